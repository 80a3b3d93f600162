/*
 * Holds the jump bar's button model: an ordered list of nine elements, from END_CALL to
 * SWITCH_CAMERA, built once in the constructor. Each setter looks up its element by type through
 * findElement and changes flags on that shared object in place. Anyone holding the list therefore
 * sees the change, with no copy made. Nothing here notifies a view that the content changed.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class JumpBarContent {
    /**
     * This list is public and mutable, so code that replaces or edits it changes what every lookup
     * below finds.
     */
    public List<JumpBarElement> elements;
    int messageCount;

    /**
     * Init Jump Bar view elements
     */
    JumpBarContent() {
        LogUtils.debug("JumpBarContent", "initJumpBarViewElements");
        // The order of the adds below fixes the order of elements in the list.
        List<JumpBarElement> list = new LinkedList<>();

        list.add(new JumpBarElement(ElementType.END_CALL, R.drawable.end_call_button));
        // CONTACTS uses the icon-less constructor, so its hasIcon is false.
        list.add(new JumpBarElement(ElementType.CONTACTS));
        list.add(new JumpBarElement(ElementType.MICROPHONE, R.drawable.mic_mute_check));
        list.add(new JumpBarElement(ElementType.CAMERA, R.drawable.camera_mute_check));
        list.add(new JumpBarElement(ElementType.VOICE_CONTENT_ONLY, R.drawable.ic_voice_content_only_selector));
        list.add(new JumpBarElement(ElementType.CHAT, R.drawable.chat_icon));
        list.add(new JumpBarElement(ElementType.DTMF, R.drawable.dialout_icon));
        list.add(new JumpBarElement(ElementType.SHARE, R.drawable.screen_share_state));
        list.add(new JumpBarElement(ElementType.SWITCH_CAMERA, R.drawable.flip_camera_button));

        this.elements = list;
    }

    final void setDtmfVisible(boolean isVisible) {
        LogUtils.debug("JumpBarContent", "setDtmfState, isVisible[" + isVisible + "]");
        findElement(ElementType.DTMF).visible = isVisible;
    }

    final void setChatVisible(boolean isVisible) {
        LogUtils.debug("JumpBarContent", "setChatState, isVisible[" + isVisible + "]");
        findElement(ElementType.CHAT).visible = isVisible;
    }

    final void setShareActive(boolean isActive) {
        LogUtils.debug("JumpBarContent", "setShareButtonState, active[" + isActive + "]");

        JumpBarElement shareElement = findElement(ElementType.SHARE);

        // Turning sharing on both checks the button and makes it alwaysVisible; turning it off
        // clears both flags.
        shareElement.checked = isActive;
        shareElement.alwaysVisible = isActive;
    }

    final void setChatMessageCount(int count) {
        LogUtils.debug("JumpBarContent", "setChatMessageCount, messageCount[" + count + "]");
        JumpBarElement element = findElement(ElementType.CHAT);

        // Any positive count makes chat alwaysVisible. A count of 3 gives alwaysVisible true and
        // counter 3; 0 or a negative count clears alwaysVisible but still stores the number.
        element.alwaysVisible = count > 0;
        element.counter = count;
    }

    /**
     * Muted shows the button checked. Only a mute the user did not choose (soft flag unset)
     * disables it, so a moderator mute cannot be undone from the bar.
     */
    final void setMicState(boolean isMuted, boolean isSoft) {
        LogUtils.debug("JumpBarContent", "setMicState, muted[" + isMuted + "], soft[" + isSoft + "]");
        setMuteState(findElement(ElementType.MICROPHONE), isMuted, isSoft);
    }

    final void setCameraState(boolean isMuted, boolean isSoft) {
        LogUtils.debug("JumpBarContent", "setCameraState, muted[" + isMuted + "], soft[" + isSoft + "]");
        setMuteState(findElement(ElementType.CAMERA), isMuted, isSoft);
    }

    /**
     * enabled = isSoft || !isMuted. Muted and soft gives checked and enabled. Muted and not soft
     * gives checked and disabled. Unmuted gives unchecked and enabled, whatever isSoft is.
     */
    private static void setMuteState(JumpBarElement element, boolean isMuted, boolean isSoft) {
        element.checked = isMuted;
        element.enabled = isSoft || !isMuted;
    }

    final void setCameraSwitchState(boolean isVisible) {
        LogUtils.debug("JumpBarContent", "setCameraSwitchState, isVisible[" + isVisible + "]");
        findElement(ElementType.SWITCH_CAMERA).visible = isVisible;
    }

    final void setVoiceContentOnlyState(boolean isActive) {
        LogUtils.debug("JumpBarContent", "setVoiceContentOnlyState, active[" + isActive + "]");
        findElement(ElementType.VOICE_CONTENT_ONLY).checked = isActive;
    }

    /** The participants count is shown as the counter of the contacts button. */
    final void setParticipantsCount(int count) {
        LogUtils.debug("JumpBarContent", "setParticipantsCount, count[" + count + "]");
        findElement(ElementType.CONTACTS).counter = count;
    }

    final int getParticipantsCount() {
        // Returns 0 when no CONTACTS element is in the list, because findElement then hands back a
        // fresh placeholder.
        return findElement(ElementType.CONTACTS).counter;
    }

    /**
     * Scans the whole list with no early exit, so if a type appears twice the last match wins.
     * When nothing matches, it returns a new UNKNOWN element with icon 0. That element belongs to
     * no list, so setters that write to it change nothing shown and do not throw.
     */
    final JumpBarElement findElement(ElementType elementType) {
        JumpBarElement result = new JumpBarElement(ElementType.UNKNOWN, 0);
        Iterator
                iterator = this.elements.iterator();

        while (iterator.hasNext()) {
            JumpBarElement element = (JumpBarElement) iterator.next();

            if (element.elementId.equals(elementType)) {
                result = element;
            }
        }

        return result;
    }

    @Override
    public final String toString() {
        return "JumpBarContent{mJumpBarViewElements=" + this.elements + '}';
    }

    /**
     * Each type carries the view id of its button in mId; UNKNOWN carries 0.
     */
    public enum ElementType {
        END_CALL(R.id.end_call_button),
        CONTACTS(R.id.contacts_button),
        MICROPHONE(R.id.microphone_button),
        CAMERA(R.id.camera_button),
        VOICE_CONTENT_ONLY(R.id.voice_content_only_button),
        CHAT(R.id.chat_button),
        DTMF(R.id.dtmf_button),
        SHARE(R.id.share_button),
        SWITCH_CAMERA(R.id.swipe_camera_button),
        UNKNOWN(0);

        int mId;

        ElementType(int id) {
            this.mId = id;
        }
    }
}
