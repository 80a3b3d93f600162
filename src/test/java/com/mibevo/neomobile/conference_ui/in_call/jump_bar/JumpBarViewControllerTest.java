/*
 * Steps a JumpBarViewController's microphone element through a moderator mute, the user's own soft
 * mute and a moderator unmute, reading its checked and enabled flags after each. The same element
 * object is read throughout, so the controller has to update that element in place for the
 * assertions to pass.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A moderator mute locks the button; the user's own mute and a moderator unmute leave it usable. */
@RunWith(RobolectricTestRunner.class)
public class JumpBarViewControllerTest {
    @Test
    public void onlyModeratorMuteDisablesMicButton() {
        JumpBarViewController bar = new JumpBarViewController();
        JumpBarElement mic = bar.getJumpBarContent().findElement(JumpBarContent.ElementType.MICROPHONE);
        bar.muteMicByModerator();
        assertTrue(mic.checked);
        assertFalse(mic.enabled);
        bar.softMuteMic();
        assertTrue(mic.checked);
        assertTrue(mic.enabled);
        bar.unmuteMicByModerator();
        assertFalse(mic.checked);
        assertTrue(mic.enabled);
    }
}
