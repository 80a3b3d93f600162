/*
 * Base type for an action offered on a participant, carrying an int type and an int status taken
 * from the nested constant holders.
 */
package com.mibevo.neomobile.features.participants.action;

public abstract class ParticipantAction {
    private final int actionStatus;
    public final int actionType;

    public ParticipantAction(int actionType, int actionStatus) {
        this.actionType = actionType;
        this.actionStatus = actionStatus;
    }

    /**
     * ParticipantActionsManager sorts actions by these numbers in ascending order. Pin and unpin
     * (1, 2) therefore come before the snapshot actions (3, 4) in any menu built from that list.
     */
    public static final class ActionType {
        public static final int SNAPSHOT_CAMERA = 3;
        public static final int SNAPSHOT_SHARE = 4;

        //region Pin/Unpin
        public static final int PIN_PARTICIPANT = 1;                // pinning participant
        public static final int UNPIN_PARTICIPANT = 2;              // unpinning participant

        private static final int[] VALUES = {PIN_PARTICIPANT, UNPIN_PARTICIPANT, SNAPSHOT_CAMERA, SNAPSHOT_SHARE};

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return (int[]) VALUES.clone();
        }

        protected ActionType() {
        }
    }

    public static final class ActionStatus {
        public static final int ACTIVE = 1;
        public static final int INACTIVE = 2;

        private static final int[] VALUES = {ACTIVE, INACTIVE};

        protected ActionStatus() {
        }
    }
}
