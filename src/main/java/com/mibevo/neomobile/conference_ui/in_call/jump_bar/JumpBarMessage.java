/*
 * Jump bar notice texts, where each constant looks up its own localized string from a Context at
 * call time. The battery and network voice-only messages share one format string, filled with a
 * reason string and then the generic voice-content-only string.
 */
package com.mibevo.neomobile.conference_ui.in_call.jump_bar;

import android.content.Context;

import com.etisatlat.cloudtalk.meeting.R;

/**
 * Enum which represents JumpBar messages.
 */

public enum JumpBarMessage {
    CAMERA_ERROR {
        @Override
        public final String getMessage(Context context) {
            return context.getString(R.string.CONFERENCE__camera_error_notice);
        }
    },
    VOICE_ONLY_GENERIC_ACTIVATED {
        @Override
        public final String getMessage(Context context) {
            return context.getString(R.string.MESSAGE__voice_content_only_enabled);
        }
    },
    VOICE_ONLY_BATTERY_ACTIVATED {
        @Override
        public final String getMessage(Context context) {
            return context.getString(R.string.MESSAGE__voice_only_mode_battery_network_format,
                    context.getString(R.string.MESSAGE__battery_low),
                    context.getString(R.string.MESSAGE__voice_content_only_enabled));
        }
    },
    VOICE_ONLY_NETWORK_ACTIVATED {
        @Override
        public final String getMessage(Context context) {
            return context.getString(R.string.MESSAGE__voice_only_mode_battery_network_format,
                    context.getString(R.string.MESSAGE__using_cellular_data),
                    context.getString(R.string.MESSAGE__voice_content_only_enabled));
        }
    },
    VOICE_ONLY_DEACTIVATED {
        @Override
        public final String getMessage(Context context) {
            return context.getString(R.string.MESSAGE__voice_content_only_disabled);
        }
    };

    /**
     * Fallback that returns null. Each of the five constants above overrides it, so null comes
     * back only for a constant added without its own override.
     */
    public String getMessage(Context context) {
        return null;
    }
}
