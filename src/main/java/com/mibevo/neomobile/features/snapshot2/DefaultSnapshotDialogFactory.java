/*
 * Builds and immediately shows non-cancelable alert dialogs in the general V2 dialog style, and on
 * screens that UiUtils reports as 720 it sets the shown window to a fixed width from a dimension
 * resource. Both factory methods go through buildDialog; the failed-snapshot dialog has fixed
 * texts and a single close button.
 */
package com.mibevo.neomobile.features.snapshot2;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.view.Window;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.UiUtils;

/**
 * Responsible for creating the dialogs for snapshot purposes.
 */
public final class DefaultSnapshotDialogFactory implements SnapshotDialogFactory {

    private Context context;
    /**
     * Computed once in the constructor; dialogWidth is set only when isTablet is true and is read
     * only under that same check, so its null value on other screens is never unboxed.
     */
    private Boolean isTablet;
    private Integer dialogWidth;

    private DefaultSnapshotDialogFactory() {

    }
    public DefaultSnapshotDialogFactory(Context context) {
        this.context = context;
        isTablet = UiUtils.isScreen720(context);
        if(isTablet) {
            dialogWidth = context.getResources().getDimensionPixelSize(R.dimen.snapshot_dialog_width);
        }
    }

    @Override
    public AlertDialog createSnapshotFailedDialog(DialogInterface.OnClickListener positiveButtonClickListener) {
        // Nulls for the negative button leave this dialog with only the close button.
        return buildDialog(R.string.SNAPSHOT__snapshot_failed_title,
                R.string.SNAPSHOT__snapshot_failed_message,
                null,
                R.string.GENERIC__close,
                null,
                positiveButtonClickListener);
    }

    @Override
    public AlertDialog createDialog(int titleResId, int messageResId, Integer negativeButtonResId, int positiveButtonResId, DialogInterface.OnClickListener negativeButtonClickListener, DialogInterface.OnClickListener positiveButtonClickListener) {
        return buildDialog(titleResId, messageResId, negativeButtonResId, positiveButtonResId, negativeButtonClickListener, positiveButtonClickListener);
    }

    private AlertDialog buildDialog(int titleResId, int messageResId, Integer negativeButtonResId, int positiveButtonResId, DialogInterface.OnClickListener negativeButtonClickListener, DialogInterface.OnClickListener positiveButtonClickListener) {
        final AlertDialog.Builder dialog =
                new AlertDialog
                    .Builder(context, R.style.GeneralV2DialogStyle)
                    .setCancelable(false)
                        .setTitle(titleResId)
                        .setMessage(messageResId)
                        .setPositiveButton(positiveButtonResId, positiveButtonClickListener)
                ;
        // A negative button needs both its text and its listener; with either one null the dialog
        // has only the positive button.
        if(negativeButtonResId!=null && negativeButtonClickListener!=null) {
            dialog
                    .setNegativeButton(negativeButtonResId, negativeButtonClickListener);
        }

        // show() both builds and displays the dialog, so every factory method returns a dialog
        // already on screen, and the width is applied to its window afterwards.
        AlertDialog createdDialog = dialog.show();
        if(isTablet){
            Window window = createdDialog.getWindow();
            // Without a window the dialog keeps its default width.
            if(window!=null) {
                window
                        .setLayout(dialogWidth,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return createdDialog;
    }

}
