package com.mibevo.neomobile.feature_dial_out.dtmf.view;

/**
 * View side of the DTMF keypad screen.
 */
public interface DtmfView {

    void addSymbolToCommandEdit(char symbol);

    void closeDtmfScreen();

}
