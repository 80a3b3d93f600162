/*
 * Starts a screen share from the call screen, answering the capture consent with a projection
 * granted in-process, then stops the activity so the app is in the background and the floating
 * bubble is added to the window manager. A tap on the bubble is dispatched as a down and an up
 * touch, the activity is restarted as the bubble's return brings it back, and the stop-share
 * dialog's positive button ends the capture. bubble() finds the bubble among the window manager
 * shadow's views and returns null once it is removed.
 */
package com.mibevo.neomobile.features.screenshare.bubble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.bubbles.BubbleLayout;
import com.mibevo.neomobile.activity.CallScreenRig;
import com.mibevo.neomobile.features.screenshare.ScreenShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Proxy;

/** While the app shares its screen in the background, a stop-share bubble floats; tapping it brings the call back to stop the share. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShareBubbleViewTest {

    /** What the system's screen-capture consent returns: an intent carrying the granted projection. */
    private static Intent projectionGrant() {
        // The Binder answers queryLocalInterface with a dynamic IMediaProjection proxy, so code
        // that reads the extra's binder gets the projection back as a local object without any
        // system service.
        Binder token = new Binder() {
            final IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                        Class<?> type = method.getReturnType();
                        // asBinder returns the enclosing Binder, so the proxy and the token
                        // resolve to each other; every other method returns false, 0 or null
                        // according to its return type.
                        if (method.getName().equals("asBinder")) return this;
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                    });

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        };
        Bundle extras = new Bundle();
        // The binder goes under the extra key that MediaProjectionManager reads from a consent
        // result.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    private static BubbleLayout bubble(Context context) {
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof BubbleLayout) return (BubbleLayout) view;
        }
        return null;
    }

    @Test
    public void bubbleTapStopsTheShare() throws Exception {
        // The bubble is added as an overlay window, which needs the draw-over-apps permission
        // granted before the share starts.
        ShadowSettings.setCanDrawOverlays(true);
        CallScreenRig call = new CallScreenRig();
        call.join("room-alice");
        ScreenShareManager share = call.service.screenShareManager;

        CallScreenRig.click(call.activity.findViewById(R.id.more_button));
        CallScreenRig.click(call.activity.findViewById(R.id.share_button));
        ShadowActivity screen = shadowOf(call.activity);
        ShadowActivity.IntentForResult consent = screen.getNextStartedActivityForResult();
        // The consent activity started by Share is answered with RESULT_OK and the grant intent,
        // the same path a user's accept takes.
        screen.receiveResult(consent.intent, Activity.RESULT_OK, projectionGrant());
        CallScreenRig.idle();
        assertTrue(share.isCapturing());

        // Sharing sends the app to the home screen: the call screen stops (and unbinds; as on a device, the
        // service stays connected) and the bubble shows.
        shadowOf(call.activity.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        // Pausing and then stopping through the controller takes the call screen out of the
        // foreground; the bubble is looked for only after that.
        call.controller.pause().stop();
        CallScreenRig.idle();
        BubbleLayout bubble = bubble(call.activity);
        assertNotNull(bubble);

        long now = SystemClock.uptimeMillis();
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The up event comes 50 ms after the down at the same point, so the pair is meant to read
        // as a tap, not a drag.
        bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        CallScreenRig.idle();
        // The bubble brings the call screen back, which asks to confirm stopping the share.
        call.controller.restart().resume();
        CallScreenRig.idle();
        DialogFragment confirm = (DialogFragment) call.activity.getSupportFragmentManager().findFragmentByTag("STOP_SHARE_DIALOG_TAG");
        assertNotNull(confirm);
        ((android.support.v7.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        CallScreenRig.idle();
        assertFalse(share.isCapturing());
        // After the capture ends, the bubble must be gone from the window manager's views.
        assertTrue(bubble(call.activity) == null);
    }
}
