/*
 * Contract to show a clickable share button and remove it.
 */
package com.mibevo.neomobile.features.screenshare.bubble;

public interface ShareBubbleDisplay {
    void addButton(ShareButtonClickListener clickListener);
    void removeButton();
}
