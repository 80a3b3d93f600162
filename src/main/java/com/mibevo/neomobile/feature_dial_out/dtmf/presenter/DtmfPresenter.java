/*
 * Keypad presenter contract that handles tone presses and close requests for a DtmfView bound
 * through setup and teardown.
 */
package com.mibevo.neomobile.feature_dial_out.dtmf.presenter;

import com.mibevo.neomobile.modules.ModuleLifecycle;
import com.mibevo.neomobile.feature_dial_out.dtmf.view.DtmfView;

public interface DtmfPresenter extends ModuleLifecycle<DtmfView> {

    void onTonePerformed(char symbol);

    void onCloseButtonClicked();

}
