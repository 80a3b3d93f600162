package com.mibevo.neomobile.features.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.mibevo.neomobile.camera.ConferenceRig;
import com.mibevo.neomobile.conference.tiles.ConferenceTilesManager;
import com.mibevo.neomobile.features.InRoom;
import com.mibevo.neomobile.features.snapshot.permission.NoOpPermissionStrategy;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.model.Participant2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Snapshot of a participant's video without remote permission: taken from the tile, previewed, saved. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotManagerImplTest {

    /** The renderer's tile: its texture holds the current video frame. */
    static final class VideoTile extends TextureView {
        final Bitmap frame = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        VideoTile(Context context) { super(context); }
        @Override public Bitmap getBitmap() { return frame; }
    }

    @Test
    public void snapshotIsTakenPreviewedAndSaved() throws Exception {
        InRoom call = new InRoom();
        Participant2 bob = call.participant("bob");
        SnapshotManagerImpl snapshots = new SnapshotManagerImpl(call.rig.controller, StateProvider.getInstance(),
                new ConferenceTilesManager(call.rig.controller));
        snapshots.setPermissionStrategy(new NoOpPermissionStrategy());
        List<SnapshotManager.SnapshotState> states = new ArrayList<>();
        snapshots.start(new SnapshotManager.SnapshotCallback() {
            public void onOptionBecomeUnavailable() { states.add(null); }
            public void onStateChanged(SnapshotManager.SnapshotState state) { states.add(state); }
            public boolean canStart() { return true; }
            public boolean canSave() { return true; }
            public boolean shouldShowMediaPermissionRationale() { return false; }
        });

        snapshots.requestSnapshot(new SnapshotOption(bob, SnapshotOption.OptionType.CAMERA, bob.participantId));
        assertEquals(SnapshotManager.SnapshotState.INITIAL, snapshots.getState());

        FrameLayout tile = new FrameLayout(call.rig.activity);
        VideoTile video = new VideoTile(call.rig.activity);
        tile.addView(video);
        snapshots.takeSnapshot(tile);
        assertSame(video.frame, snapshots.getPreview());

        // The gallery behind MediaStore: the picture's row is the next one inserted.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(call.rig.activity.getContentResolver());
        resolver.setNextDatabaseIdForInserts(0);
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        snapshots.save();
        for (int i = 0; i < 100 && snapshots.getState() == SnapshotManager.SnapshotState.SAVING_SNAPSHOT; i++) {
            Thread.sleep(20);
            ConferenceRig.idle();
        }
        assertEquals(SnapshotManager.SnapshotState.SNAPSHOT_SAVED, snapshots.getState());
        assertEquals(SnapshotManager.SnapshotState.SAVING_SNAPSHOT, states.get(states.size() - 2));
        byte[] png = gallery.toByteArray();
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
    }
}
