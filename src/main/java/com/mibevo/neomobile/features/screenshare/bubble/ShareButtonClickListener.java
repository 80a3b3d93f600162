package com.mibevo.neomobile.features.screenshare.bubble;

/**
 * Click listener of the share button
 */
public interface ShareButtonClickListener {
    /**
     * Called on button click event
     */
    void onClick();
}
