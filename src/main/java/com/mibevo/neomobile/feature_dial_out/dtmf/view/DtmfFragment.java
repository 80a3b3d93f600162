/*
 * Keypad screen that routes button clicks to a presenter and shows what the presenter sends back.
 * The presenter is found or created when the fragment attaches and is kept in a tagged storage
 * fragment, so a later instance in the same fragment manager reuses it. It is bound to this view
 * only between onResume and onPause. A tone key passes its single character to the presenter,
 * which plays it and calls addSymbolToCommandEdit; the close key ends in the hosting activity's
 * onDtmfClosed.
 */
package com.mibevo.neomobile.feature_dial_out.dtmf.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.modules.ModuleFragment;
import com.mibevo.neomobile.feature_dial_out.dtmf.custom_view.DtmfButton;
import com.mibevo.neomobile.feature_dial_out.dtmf.presenter.DtmfPresenter;
import com.mibevo.neomobile.feature_dial_out.dtmf.presenter.DtmfPresenterImpl;
import com.mibevo.neomobile.util.LogUtils;

public final class DtmfFragment extends Fragment implements View.OnClickListener, DtmfView {

    private static final String TAG = "DtmfFragment";

    /**
     * The attaching activity, cast in onAttach; it receives the close request.
     */
    private DtmfHost host;
    private DtmfPresenter presenter;
    /**
     * Shows the dialed symbols; it is set in onCreateView, so it is null until the view exists.
     */
    private TextView commandText;


    @Override
    public final void onAttach(Activity activity) {
        LogUtils.debug(TAG, "onAttach");
        super.onAttach(activity);
        // The presenter is resolved before the host cast, so an activity that is not a DtmfHost
        // throws ClassCastException after the storage fragment may already have been added.
        initPresenter();
        host = (DtmfHost) activity;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onCreateView");
        final View root = inflater.inflate(R.layout.fragment_dtmf, container, false);
        initViews(root);
        return root;
    }


    @Override
    public final void onClick(View v) {
        LogUtils.debug(TAG, "onClick, view[" + v + "]");
        switch (v.getId()) {
            case R.id.dial_out_dtmf_tone_0:
            case R.id.dial_out_dtmf_tone_1:
            case R.id.dial_out_dtmf_tone_2:
            case R.id.dial_out_dtmf_tone_3:
            case R.id.dial_out_dtmf_tone_4:
            case R.id.dial_out_dtmf_tone_5:
            case R.id.dial_out_dtmf_tone_6:
            case R.id.dial_out_dtmf_tone_7:
            case R.id.dial_out_dtmf_tone_8:
            case R.id.dial_out_dtmf_tone_9:
            case R.id.dial_out_dtmf_tone_hash:
            case R.id.dial_out_dtmf_tone_star:
                // Each of these twelve ids must belong to a DtmfButton or the cast throws; the
                // button's single action character, such as '#', becomes the tone.
                presenter.onTonePerformed(((DtmfButton) v).getActionText());
                break;
            case R.id.dial_out_dtmf_close_screen_button:
                presenter.onCloseButtonClicked();
                break;
            default:
                // skipped view click
        }
    }


    @Override
    public final void onResume() {
        LogUtils.debug(TAG, "onResume");
        super.onResume();
        // Binding here and unbinding in onPause means presenter callbacks reach this view only
        // while it is resumed.
        presenter.setup(this);
    }


    @Override
    public final void onPause() {
        LogUtils.debug(TAG, "onPause");
        super.onPause();
        presenter.teardown();
    }


    @Override
    public final void addSymbolToCommandEdit(char symbol) {
        LogUtils.debug(TAG, "addSymbolToCommandEdit");
        // The append comes before the gravity step because applyTextGravity measures the updated
        // text.
        commandText.append(String.valueOf(symbol));
        applyTextGravity();
    }


    @Override
    public final void closeDtmfScreen() {
        LogUtils.debug(TAG, "closeDtmfScreen");
        // Closing is left to the activity; this fragment does not remove itself.
        host.onDtmfClosed();
    }


    private void initViews(View root) {
        LogUtils.debug(TAG, "initViews, rootView[" + root + "]");
        initDialedCommand(root);
        initDtmfButtons(root);
        initCloseButton(root);
    }


    private void initDialedCommand(View root) {
        commandText = root.findViewById(R.id.dial_out_dtmf_command_text);
    }


    private void initDtmfButtons(View root) {
        root.findViewById(R.id.dial_out_dtmf_tone_0).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_1).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_2).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_3).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_4).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_5).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_6).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_7).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_8).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_9).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_hash).setOnClickListener(this);
        root.findViewById(R.id.dial_out_dtmf_tone_star).setOnClickListener(this);
    }


    private void initCloseButton(View root) {
        root.findViewById(R.id.dial_out_dtmf_close_screen_button).setOnClickListener(this);
    }


    /**
     * Reuses the presenter kept in the retained storage fragment, or creates a new one and stores it.
     */
    private void initPresenter() {
        LogUtils.debug(TAG, "initPresenter");
        FragmentManager manager = getFragmentManager();
        ModuleFragment storage = (ModuleFragment) manager.findFragmentByTag("PresenterStorage");
        // A stored presenter of another DtmfPresenter type makes the cast throw, while an empty
        // slot yields null and leads to creation below.
        this.presenter = storage == null ? null : DtmfPresenterImpl.class.cast(storage.moduleCallbacks);
        if (this.presenter == null) {
            this.presenter = new DtmfPresenterImpl();
            DtmfPresenter created = this.presenter;
            // This repeats the lookup: it finds the storage whose slot was empty, or nothing, and
            // in that case a new storage fragment is added.
            ModuleFragment newStorage = (ModuleFragment) manager.findFragmentByTag("PresenterStorage");
            if (newStorage == null) {
                newStorage = new ModuleFragment();
                manager.beginTransaction().add(newStorage, "PresenterStorage").commit();
            }
            // The slot is written on the instance directly, so the reference is in place even
            // before the asynchronous commit executes.
            newStorage.moduleCallbacks = created;
        }
    }


    /**
     * Define text-gravity to keep the last appended symbol visible.
     *
     * <p>
     * Text is centered while it leaves room for another symbol in {@link #commandText}; once it
     * does not, gravity is switched to {@link Gravity#END} so the end of the text stays visible.
     */
    private void applyTextGravity() {
        final Rect textBounds = new Rect();
        commandText.getPaint().getTextBounds(commandText.getText().toString(), 0, commandText.getText().length(), textBounds);
        final int textWidth = textBounds.width();
        // The first character's width stands in for the next symbol's width; the text is never
        // empty here because a symbol was just appended.
        commandText.getPaint().getTextBounds(commandText.getText().toString(), 0, 1, textBounds);
        final int nextLetterWidth = textBounds.width() + commandText.getPaddingStart();
        // Before the view is measured this is 0, so the test below picks END.
        final int viewWidth = commandText.getMeasuredWidth();
        LogUtils.debug(TAG, "applyTextGravity, textWidth[" + textWidth + "], symbolWidth[" + nextLetterWidth + "], viewWidth[" + viewWidth + "]");
        // Example: text 180px, first glyph 20px plus start padding 10px gives 30, view 200px; 180
        // >= 170 selects END, while 120px of text stays CENTER.
        if (textWidth >= viewWidth - nextLetterWidth) {
            commandText.setGravity(Gravity.END);
        } else {
            commandText.setGravity(Gravity.CENTER);
        }
    }


    /**
     * The activity hosting this fragment must implement this, since onAttach casts to it.
     */
    public interface DtmfHost {
        void onDtmfClosed();
    }
}
