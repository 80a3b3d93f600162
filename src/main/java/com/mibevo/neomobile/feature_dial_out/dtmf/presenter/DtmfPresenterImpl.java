/*
 * For each pressed symbol, the presenter sends the tone through a SoundTonePlayer and then echoes
 * the symbol to the bound view; close requests go straight to the view.
 */
package com.mibevo.neomobile.feature_dial_out.dtmf.presenter;

import com.mibevo.neomobile.feature_dial_out.dtmf.tone.SoundTonePlayer;
import com.mibevo.neomobile.feature_dial_out.dtmf.tone.TonePlayer;
import com.mibevo.neomobile.feature_dial_out.dtmf.view.DtmfView;
import com.mibevo.neomobile.util.LogUtils;

public class DtmfPresenterImpl implements DtmfPresenter {

    private static final String TAG = "ContentValues";

    private TonePlayer tonePlayer = new SoundTonePlayer();
    private DtmfView view;


    @Override
    public final void setup(DtmfView view) {
        this.view = view;
    }


    @Override
    public final void onTonePerformed(char symbol) {
        // Call only between setup and teardown, since the view field is used below without a null
        // check.
        LogUtils.debug(TAG, "onTonePerformed, tone[" + symbol + "]");
        tonePlayer.playTone(symbol);
        view.addSymbolToCommandEdit(symbol);
    }


    @Override
    public final void onCloseButtonClicked() {
        LogUtils.debug(TAG, "onCloseDtmfScreenButtonClicked");
        view.closeDtmfScreen();
    }


    @Override
    public final void teardown() {
        view = null;
    }

}
