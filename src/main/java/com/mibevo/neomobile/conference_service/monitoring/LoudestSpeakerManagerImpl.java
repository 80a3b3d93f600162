/*
 * Keeps shared state for a call: the participants present, the ids of participants whose
 * microphones are unmuted, and the last reported loudest participant. onCallStarted seeds the two
 * collections from the repositories. It then subscribes five streams, whose handler classes change
 * these package-private fields and call updateSpeakerList. updateSpeakerList reports the loudest
 * participant if they are unmuted, and otherwise the first unmuted participant in call order.
 * destroy disposes every subscription, and setListener must come before an update or that update's
 * result is dropped.
 */
package com.mibevo.neomobile.conference_service.monitoring;

import com.mibevo.neomobile.conference.control.ConferenceController;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.model.Participant2;
import com.mibevo.neomobile.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LoudestSpeakerManagerImpl implements LoudestSpeakerManager {

  private final RoomCallbackManager participantRepository;
  private final ConferenceController micStateRepository;
  /**
   * Holds every subscription made in onCallStarted so that destroy can release them together; once
   * the composite is disposed, RxJava disposes any later add immediately, so this instance cannot
   * be restarted.
   */
  private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  private LoudestSpeakerListener listener;

  /**
   * ParticipantsUpdateHandler writes this list and updateSpeakerList reads it; the order of its
   * entries sets the fallback speaker order.
   */
  List<Participant2> participantsInCall = new ArrayList<>();
  /**
   * Because this is a set, repeated mic-added or resumed events for the same id leave a single
   * entry.
   */
  Set<String> unmutedParticipantIds = new HashSet<>();

  /**
   * Null until LoudestParticipantHandler sets it from the room-owner stream.
   */
  Participant2 loudestParticipant;

  public LoudestSpeakerManagerImpl(
      RoomCallbackManager participantRepository,
      ConferenceController micStateRepository
  ) {
    LogUtils.debug("LoudestSpeakerManagerImpl", "LoudestSpeakerManagerImpl");
    this.participantRepository = participantRepository;
    this.micStateRepository = micStateRepository;
  }

  @Override
  public void setListener(LoudestSpeakerListener listener) {
    LogUtils.debug("LoudestSpeakerManagerImpl", "setLoudestParticipantListener");
    this.listener = listener;
  }

  @Override
  public void onCallStarted(String mibevoRoomUrl) {
    LogUtils.debug("LoudestSpeakerManagerImpl", "onCallStarted, roomId = " + mibevoRoomUrl);

    LogUtils.debug("LoudestSpeakerManagerImpl", "getInitialValues");
    // Appends to the list's current contents rather than replacing them.
    participantsInCall.addAll(participantRepository.getSpecialMessages(mibevoRoomUrl));
    LogUtils.debug("LoudestSpeakerManagerImpl", "getInitialValues, mParticipantsInCall = "
        + participantsInCall);

    unmutedParticipantIds.addAll(micStateRepository.getDeviceNames());
    LogUtils.debug("LoudestSpeakerManagerImpl", "getInitialValues, mUnMutedParticipantIds = "
        + unmutedParticipantIds);

    LogUtils.debug("LoudestSpeakerManagerImpl", "initSubscriptions");
    // Each stream is observed on the Android main thread, so all handlers change the shared
    // collections from that one thread.
    disposables.add(participantRepository.observeParticipantsList(mibevoRoomUrl)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ParticipantsUpdateHandler(this)));

    disposables.add(participantRepository.observeRoomOwner(mibevoRoomUrl)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new LoudestParticipantHandler(this)));

    disposables.add(micStateRepository.observeShareState()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new RemoteMicAddedHandler(this)));

    disposables.add(micStateRepository.observeWindowShare()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new RemoteMicRemovedHandler(this)));

    disposables.add(micStateRepository.observeParticipantChanges()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new RemoteMicStateHandler(this)));

    // Reports a first result from the seeded values without waiting for any stream to emit.
    updateSpeakerList();
  }

  @Override
  public void onAudioOnlyModeEnabled() {
    LogUtils.debug("LoudestSpeakerManagerImpl", "onAudioOnlyModeEnabled");
    // Sends the current name to the listener again; no state changes here.
    updateSpeakerList();
  }

  @Override
  public Participant2 getLoudestParticipant() {
    LogUtils.debug("LoudestSpeakerManagerImpl", "getLoudestParticipant, mLastLoudestParticipant = "
        + loudestParticipant);
    return loudestParticipant;
  }

  @Override
  public void destroy() {
    LogUtils.debug("LoudestSpeakerManagerImpl", "destroy");
    disposables.dispose();
  }

  void updateSpeakerList() {
    LogUtils.debug("LoudestSpeakerManagerImpl", ">> updateSpeakerList");
    LogUtils.debug("LoudestSpeakerManagerImpl", "updateSpeakerList, mParticipantsInCall = "
        + participantsInCall);
    LogUtils.debug("LoudestSpeakerManagerImpl", "updateSpeakerList,"
        + " mUnMutedParticipantIds = " + unmutedParticipantIds);
    LogUtils
        .debug("LoudestSpeakerManagerImpl", "updateSpeakerList, mLastLoudestParticipant = " +
            loudestParticipant);

    // Worked example: participants A (id 1), B (id 2) and C (id 3) with unmuted ids {1, 3} give
    // [A, C].
    List<Participant2> activeSpeakers = new ArrayList<>();
    for (Participant2 participant : participantsInCall) {
      if (unmutedParticipantIds.contains(participant.id)) {
        activeSpeakers.add(participant);
      }
    }

    // Continuing the example, if C is the loudest it moves to the front, giving [C, A]. If the
    // loudest participant is muted or absent, the list keeps call order and A is reported.
    // Matching uses Participant2's equals.
    if (activeSpeakers.contains(loudestParticipant)) {
      activeSpeakers.remove(loudestParticipant);
      activeSpeakers.add(0, loudestParticipant);
    }

    LogUtils.debug("LoudestSpeakerManagerImpl", "updateSpeakerList, activeSpeakers = "
        + activeSpeakers);

    // Without a listener the list is still built and logged, but nothing is reported.
    if (listener == null) {
      LogUtils.debug("LoudestSpeakerManagerImpl", "<< updateSpeakerList, no listener, return");
      return;
    }

    // An empty list, for example when everyone is muted, reports null instead of a name.
    String loudestSpeaker = activeSpeakers.isEmpty() ? null : activeSpeakers.get(0).name;

    listener.onLoudestSpeakerChanged(loudestSpeaker);

    LogUtils.debug("LoudestSpeakerManagerImpl", "<< updateSpeakerList");
  }
}
