/*
 * Owns one looping MediaPlayer that plays the outgoing-call tone read from the app's assets.
 * initializeTonePlayer must run before startPlayTone or stopPlayTone, because those use the player
 * without a null check. releaseTonePlayer frees the player and does nothing on a second call,
 * since it checks for null.
 */
package com.mibevo.neomobile.features.direct_call;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.mibevo.neomobile.util.LogUtils;

import java.io.IOException;

public abstract class BaseDirectCallModel {
  private MediaPlayer tonePlayer;

  protected final void initializeTonePlayer(AssetManager assetManager) {
    LogUtils.debug("DirectCallBaseModel", "initializeTonePlayer");
    tonePlayer = new MediaPlayer();
    tonePlayer.setLooping(true);
    try {
      AssetFileDescriptor assetFileDescriptor = assetManager.openFd("audio_outgoing_call.mp3");
      tonePlayer.setDataSource(
          assetFileDescriptor.getFileDescriptor(),
          assetFileDescriptor.getStartOffset(),
          assetFileDescriptor.getLength()
      );
      tonePlayer.prepare();
    } catch (IOException e) {
      LogUtils.logException("DirectCallBaseModel", e);
    }
  }

  protected final void releaseTonePlayer() {
    LogUtils.debug("DirectCallBaseModel", "releaseTonePlayer");
    if(tonePlayer != null) {
      tonePlayer.stop();
      tonePlayer.release();
      tonePlayer = null;
    }
  }

  protected final void startPlayTone() {
    LogUtils.debug("DirectCallBaseModel", "startPlayTone");
    tonePlayer.start();
  }

  protected final void stopPlayTone() {
    LogUtils.debug("DirectCallBaseModel", "stopPlayTone");
    if(tonePlayer.isPlaying()) {
      // Rewinding before pausing makes the next startPlayTone play the tone from its beginning.
      tonePlayer.seekTo(0);
      tonePlayer.pause();
    }
  }
}
