/*
 * Groups the integer ids of the animator resources used for bubble and trash animations;
 * TrashLayout passes the trash shown and hide ids to AnimatorInflater through playAnimator.
 */
package com.mibevo.neomobile.bubbles;

/**
 * provides the animator resources
 */
public final class BubbleResources {

    /**
     * Each id is loaded and cast to AnimatorSet in TrashLayout.playAnimator, so an id used there
     * must name a set animator.
     */
    public static final class AnimatorIds {
        public static final int bubble_down_click_animator = 2130837504;
        public static final int bubble_shown_animator = 2130837505;
        public static final int bubble_trash_hide_animator = 2130837506;
        public static final int bubble_trash_hide_magnetism_animator = 2130837507;
        public static final int bubble_trash_shown_animator = 2130837508;
        public static final int bubble_trash_shown_magnetism_animator = 2130837509;
        public static final int bubble_up_click_animator = 2130837510;
    }
}
