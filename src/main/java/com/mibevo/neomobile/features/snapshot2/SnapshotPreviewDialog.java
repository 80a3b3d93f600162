/*
 * Shows a captured bitmap in a title-less dialog whose preview container is sized from the screen
 * and capped by a dimension resource, and forwards taps on the save, retake and cancel buttons to
 * a SnapshotPreviewListener. The layout is built in onCreate, so retakeDisabled must be set before
 * the dialog is first shown to take effect there. The back key both cancels the dialog and reports
 * onCancel.
 */
package com.mibevo.neomobile.features.snapshot2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.SingleClickListener;

public final class SnapshotPreviewDialog extends Dialog {
    /**
     * Read only while the layout is built; after that, retakeButton has to be disabled directly.
     */
    public boolean retakeDisabled = false;
    public View retakeButton;
    private final Bitmap bitmap;
    private ImageView previewImage;
    private View cancelButton;
    private View saveButton;
    private final SnapshotPreviewListener listener;

    public SnapshotPreviewDialog(Context context, Bitmap bitmap, SnapshotPreviewListener listener) {
        super(context, R.style.SnapshotPreviewDialogStyle);
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogUtils.debug("SnapshotPreviewDialog", "onCreate");
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, and initLayout calls
        // setContentView next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLayout();
    }

    public void initLayout() {
        LogUtils.debug("SnapshotPreviewDialog", "initLayout");
        setContentView(R.layout.snapshot_preview_layout);
        final View container = findViewById(R.id.snapshot_preview_container);

        final Point size = new Point();
        final WindowManager wm = getWindow().getWindowManager();
        wm.getDefaultDisplay().getSize(size);
        //compute size to use
        float screenRatio = 0.7f;
        float maxSize = getContext().getResources().getDimension(R.dimen.snapshot_preview_max_size);
        // Example: on a 1080 x 1920 display with the maximum resolving to 900 px, the width is 756
        // px and the height 1536 capped to 900 px; each side is capped on its own, so the screen's
        // aspect ratio is not kept.
        float width = ((float)size.x) * screenRatio;
        float height = ((float)size.y) * 0.8f;

        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = (int)Math.min(width, maxSize);
        params.height = (int)Math.min(height, maxSize);
        container.setLayoutParams(params);
        previewImage = (ImageView) findViewById(R.id.snapshot_preview);
        previewImage.setImageBitmap(bitmap);
        saveButton = findViewById(R.id.save_snapshot_btn);
        // The button handlers only notify the listener; none of them dismisses the dialog.
        saveButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                listener.onSave();
            }
        });
        retakeButton = findViewById(R.id.retake_snapshot_btn);
        retakeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                listener.onRetake();
            }
        });
        if (retakeDisabled) {
            retakeButton.setEnabled(false);
        }
        cancelButton = findViewById(R.id.cancel_snapshot_btn);
        cancelButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                listener.onCancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtils.debug("SnapshotPreviewDialog", "onBackPressed");
        // The base class cancels the dialog here, as a dialog is cancelable by default, before the
        // listener hears onCancel, whereas the cancel button only notifies the listener.
        super.onBackPressed();
        listener.onCancel();
    }

    public interface SnapshotPreviewListener {
        void onCancel();
        void onRetake();
        void onSave();
    }
}
