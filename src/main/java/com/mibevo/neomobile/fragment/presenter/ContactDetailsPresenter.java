/*
 * Runs a contact-details screen: it holds one Contact2, keeps it current and decides whether the
 * call button is active. The constructor subscribes to the session's connection-status and
 * contact-result streams, both observed on the main thread. setup attaches a ContactsView and,
 * when online, starts an executor that asks the session for the contact every 5 seconds. The
 * answers return through the contact stream into onUpdateContact. teardown stops polling and drops
 * the view, while onViewRemoved disposes both subscriptions. The injected fields must be set
 * before setup, and init should run first or setup sees default false flags.
 */
package com.mibevo.neomobile.fragment.presenter;

import android.os.Bundle;
import android.view.MenuItem;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.modules.Settings;
import com.mibevo.neomobile.managers.providers.StateProvider;
import com.mibevo.neomobile.session.ClientSession;
import com.mibevo.neomobile.settings.UserSettings;
import com.mibevo.neomobile.camera.UserCallbacks.GetContactEvent;
import com.mibevo.neomobile.camera.UserCallbacks.ConnectionStatus;
import com.mibevo.neomobile.features.connection.ConnectionManager;
import com.mibevo.neomobile.features.direct_call.outgoing_call.OutgoingCallData;
import com.mibevo.neomobile.features.direct_call.outgoing_call.model.OutgoingCallModel;
import com.mibevo.neomobile.fragment.contract.ContactsView;
import com.mibevo.neomobile.fragment.DetailsFragment.EntranceReason;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.conferencestate.ConferenceStateManager;
import com.mibevo.neomobile.view.infobubble.InfoBubbleController;
import com.mibevo.neomobile.view.infobubble.IntValues;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ContactDetailsPresenter extends ContactPresenterBase implements
      ContactDetailsContract {
   /**
    * Null while detached; stream callbacks can fire then, so the handlers check it before use.
    */
   ContactsView view;
   Settings preferences;
   ConnectionManager connectivityChecker;
   ConferenceStateManager callManager;
   OutgoingCallModel outgoingCallController;
   /**
    * Non-null only while polling; startPeriodicRefresh replaces it and stopPeriodicRefresh clears
    * it.
    */
   private ScheduledExecutorService refreshExecutor;
   /**
    * Drives the info bubble through VoiceContentListener, which calls the view directly.
    */
   private final InfoBubbleController voiceContentHelper;
   private Disposable internetSubscription;
   private Disposable contactSubscription;
   Contact2 contactDetails;
   /**
    * Copied from isVoiceContentOnlyAlwaysActive in init; gates the bubble in setup, teardown and
    * onResume.
    */
   private boolean liveUpdatesEnabled;
   /**
    * These two flags start from the camera and microphone mute defaults in init, can be changed by
    * the setters, and are copied into OutgoingCallData when a call starts.
    */
   private boolean videoEnabled;
   private boolean audioEnabled;
   private EntranceReason navigator;
   /**
    * The same StateProvider singleton the constructor subscribes to; ContactDetailsRefreshTask
    * also reads it through this field.
    */
   ClientSession contactRepository;

   /**
    * Subscriptions start here, before injection and setup, so events can arrive while view is
    * null; the handlers guard the view or only touch contactDetails.
    */
   public ContactDetailsPresenter(Contact2 contactDetails,
         EntranceReason navigator) {
      this.contactDetails = contactDetails;
      this.navigator = navigator;
      this.contactRepository = StateProvider.getInstance();
      this.voiceContentHelper = new InfoBubbleController(new ContactDetailsPresenter.VoiceContentListener());
      LogUtils.debug("ContactDetailsPresenter", "registerInternetListener");
      this.internetSubscription = StateProvider.getInstance().observeConnectionStatus()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
               @Override
               public final void accept(Object o) {
                  ConnectionStatus status = (ConnectionStatus) o;
                  LogUtils.debug("ContactDetailsPresenter", "internet connection changed");
                  switch (status) {
                     case STATUS_OK:
                        LogUtils.debug("ContactDetailsPresenter", "accept, internet status changed to STATUS_OK");
                        onInternetEnabled();
                        return;
                     case ERROR:
                        LogUtils.debug("ContactDetailsPresenter", "accept, internet status changed to ERROR");
                        onInternetDisabled();
                        break;
                     // Any other status leaves polling and the view unchanged.
                     default:
                        break;
                  }
               }
            });
      LogUtils.debug("ContactDetailsPresenter", "registerContactChanges");
      this.contactSubscription = this.contactRepository.observeContactResults()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer() {
               @Override
               public final void accept(Object o) {
                  Contact2 updated = ((GetContactEvent) o).contact;
                  LogUtils.debug("ContactDetailsPresenter", "registerContactChanges, accept. Contact presence state = " + updated.presence);
                  // Presence states 0 and 4 allow calling, every other state does not.
                  switch (updated.presence) {
                     case 0:
                     case 4:
                        onContactAvailable();
                        break;
                     default:
                        onContactUnavailable();
                        break;
                  }
                  // Runs after the call-button choice above. That choice looks only at the new
                  // presence, not at connectivity as shouldCallButtonBeActive does.
                  onUpdateContact(updated);
               }
            });
   }

   /**
    * Order: call button, the two mute toggles, then polling or offline handling, then the bubble.
    * Uses connectivityChecker, so injection must be done.
    */
   public final void setup(ContactsView view) {
      LogUtils.debug("ContactDetailsPresenter", ">> attach, view [" + view + "]");
      this.view = view;
      // Reads contactDetails.presence, so contactDetails must be non-null by attach time.
      this.updateCallButtonState();
      this.view.setFavoritesVisible(this.videoEnabled);
      this.view.setSelectionEnabled(this.audioEnabled);
      this.view.openDialer();
      // Online starts polling at once; offline goes through onInternetDisabled, which stops any
      // executor and hides progress.
      boolean connectionAvailable = this.connectivityChecker.isConnectionAvailable();
      LogUtils.debug("ContactDetailsPresenter", "attach, isConnectionAvailable[" + connectionAvailable + "]");
      if (connectionAvailable) {
         this.startPeriodicRefresh();
      } else {
         this.onInternetDisabled();
      }
      if (this.liveUpdatesEnabled) {
         this.voiceContentHelper.onAttached();
         this.view.showProgress();
      }
      LogUtils.debug("ContactDetailsPresenter", "<< attach, view [" + view + "]");
   }

   public final void init() {
      LogUtils.debug("ContactDetailsPresenter", "init");
      // Settings are read once, so later changes apply only when init runs again.
      UserSettings settings = this.preferences.getUserSettings();
      this.liveUpdatesEnabled = settings.isVoiceContentOnlyAlwaysActive();
      this.videoEnabled = settings.getCameraMuteDefaultState();
      this.audioEnabled = settings.getMicrophoneMuteDefaultState();
   }

   /**
    * Stops polling before clearing view. Subscriptions stay live until onViewRemoved, so a
    * reattached view still gets updates.
    */
   public final void teardown() {
      LogUtils.debug("ContactDetailsPresenter", "detach");
      if (this.liveUpdatesEnabled) {
         this.voiceContentHelper.onDetached();
      }

      this.stopPeriodicRefresh();
      this.view = null;
   }

   public final void onResume() {
      if (this.liveUpdatesEnabled) {
         this.voiceContentHelper.show();
      }

   }

   public final void onPause() {
      // Hides the bubble whatever liveUpdatesEnabled holds, unlike onResume, which checks it.
      this.voiceContentHelper.hide();
   }

   public final void onInfoBubbleClicked() {
      this.voiceContentHelper.hide();
   }

   public final void saveState(String prefix, Bundle bundle) {
      LogUtils.debug("ContactDetailsPresenter", "onSaveInstanceState");
      // Only the contact is saved; the flags come from init and the subscriptions from the
      // constructor.
      bundle.putSerializable(prefix + "EXTRA_CONTACT_DETAILS", this.contactDetails);
   }

   public final void restoreState(String prefix, Bundle bundle) {
      LogUtils.debug("ContactDetailsPresenter", "onRestoreInstanceState");
      // The key must be present, since a null contact here reaches setup's presence check.
      this.contactDetails = (Contact2)bundle.getSerializable(prefix + "EXTRA_CONTACT_DETAILS");
   }

   /**
    * openSettings is the active-button case and openHelp the inactive one, matching
    * onContactAvailable and onContactUnavailable. view must be non-null.
    */
   final void updateCallButtonState() {
      LogUtils.debug("ContactDetailsPresenter", "updateCallButtonState, isCallButtonShouldBeActive [" + this.shouldCallButtonBeActive() + "]");
      if (this.shouldCallButtonBeActive()) {
         this.view.openSettings();
      } else {
         this.view.openHelp();
      }

   }

   private boolean shouldCallButtonBeActive() {
      LogUtils.debug("ContactDetailsPresenter", "isCallButtonShouldBeActive, presence state [" + this.contactDetails.presence + "], isInternetAvailable [" + this.connectivityChecker.isConnectionAvailable() + "]");
      // Example: presence 4 with a connection gives true; presence 4 offline, or presence 1
      // online, gives false.
      return (this.contactDetails.presence == 0 || this.contactDetails.presence == 4) && this.connectivityChecker.isConnectionAvailable();
   }

   public final void onCallButtonClicked() {
      LogUtils.debug("ContactDetailsPresenter", "callButtonPressed");
      this.view.showContacts();
      this.callManager.onOutgoingCallStarted();
      // The booleans are copied now, so setter calls after this point do not change the call
      // already being set up.
      OutgoingCallData callData = new OutgoingCallData(this.contactDetails, this.audioEnabled, this.videoEnabled, this.navigator);
      this.outgoingCallController.init(callData);
      this.outgoingCallController.startCall();
   }

   public final void fillViews() {
      LogUtils.debug("ContactDetailsPresenter", ">> fillContactDetailsViews");
      Contact2 contact = contactDetails;
      LogUtils.debug("ContactDetailsPresenter", "fillContactViews");
      // Primary numbers fill up to two slots and phone numbers up to three more, through
      // ContactPresenterBase, before the name and the whole contact are shown.
      bindPrimaryNumbers(contact, this.view);
      bindSecondaryNumbers(contact, this.view);
      this.view.editContact(contact.displayName);
      this.view.showContact(contact);
   }

   public final void onFavoriteButtonClicked() {
      LogUtils.debug("ContactDetailsPresenter", "favoriteButtonPressed, isFavorite " + this.contactDetails.isFavorite);
      // Flips isFavorite locally as soon as the session is asked to change the roster, without
      // waiting for a result. Example: true leads to removeRosterContact, then false, then
      // setLoadingEnabled(false).
      if (this.contactDetails.isFavorite) {
         this.contactRepository.removeRosterContact(this.contactDetails.id);
         this.contactDetails.isFavorite = false;
      } else {
         this.contactRepository.addRosterContact(this.contactDetails.id);
         this.contactDetails.isFavorite = true;
      }

      this.view.setLoadingEnabled(this.contactDetails.isFavorite);
   }

   public final void bindFavoriteMenuItem(MenuItem favorite) {
      LogUtils.debug("ContactDetailsPresenter", "onFavoriteMenuItemLoaded, isInternetAvailable [" + this.connectivityChecker.isConnectionAvailable() + "]");
      // While detached the menu item is left untouched; otherwise it is enabled only while
      // connected.
      if (this.view == null) {
         LogUtils.debug("ContactDetailsPresenter", "onFavoriteMenuItemLoaded, mContactDetailsView is null, return");
      } else {
         this.view.setLoadingEnabled(this.contactDetails.isFavorite);
         favorite.setEnabled(this.connectivityChecker.isConnectionAvailable());
      }
   }

   private void onInternetEnabled() {
      LogUtils.debug("ContactDetailsPresenter", "onInternetEnabled");
      // Ignored while detached, so a reconnect then starts no polling; setup checks connectivity
      // itself on the next attach.
      if (this.view != null) {
         this.startPeriodicRefresh();
         this.view.showEmptyState();
         this.updateCallButtonState();
      }
   }

   public final void onInternetDisabled() {
      LogUtils.debug("ContactDetailsPresenter", "onInternetDisabled, mContactDetailsView [" + this.view + "]");
      // Runs even when detached; repeated calls only log, because stopPeriodicRefresh skips a null
      // executor.
      this.stopPeriodicRefresh();
      if (this.view != null) {
         this.view.hideProgress();
      }
   }

   private void onContactAvailable() {
      LogUtils.debug("ContactDetailsPresenter", "onContactAvailable, mContact.getPresenceState() [" + this.contactDetails.presence + "]");
      if (this.view != null) {
         this.view.openSettings();
      }
   }

   private void onContactUnavailable() {
      LogUtils.debug("ContactDetailsPresenter", "onContactUnavailable, mContact.getPresenceState() [" + this.contactDetails.presence + "]");
      if (this.view != null) {
         this.view.openHelp();
      }
   }

   private void onUpdateContact(Contact2 updated) {
      LogUtils.debug("ContactDetailsPresenter", "onUpdateContact, mContact.getPresenceState() [" + this.contactDetails.presence + "]");
      // A null number list in the update leaves the stored numbers alone; otherwise they are
      // copied into the existing list, which must therefore be non-null.
      if (updated.phoneNumbers != null) {
         LogUtils.debug("ContactDetailsPresenter", "telephones: " + updated.phoneNumbers);
         this.contactDetails.phoneNumbers.clear(); this.contactDetails.phoneNumbers.addAll(updated.phoneNumbers);
         if (this.view != null) {
            this.view.showContact(this.contactDetails);
         }
      }
      // Example: stored presence 2 and update presence 0 set presence to 0 and redraw. If numbers
      // also changed, showContact runs twice.
      if (this.contactDetails.presence != updated.presence) {
         this.contactDetails.presence = updated.presence;
         if (this.view != null) {
            this.view.showContact(this.contactDetails);
         }
      }
   }

   /**
    * Makes a new executor each call, stopping any earlier one first. The first refresh runs at
    * once, then every 5 seconds.
    */
   final void startPeriodicRefresh() {
      LogUtils.debug("ContactDetailsPresenter", "invokeContactDetailsPeriodically, isInternetAvailable [" + this.connectivityChecker.isConnectionAvailable() + "]");
      // Stopping first keeps at most one executor and one polling thread alive.
      this.stopPeriodicRefresh();
      this.refreshExecutor = Executors.newSingleThreadScheduledExecutor();
      // The task holds this presenter and reads contactDetails on the executor thread, not the
      // main thread.
      this.refreshExecutor.scheduleAtFixedRate(new ContactDetailsRefreshTask(this), 0L, 5L, TimeUnit.SECONDS);
   }

   private void stopPeriodicRefresh() {
      LogUtils.debug("ContactDetailsPresenter", "cancelInvokeContactDetailsPeriodically, [" + this.refreshExecutor + "]");
      if (this.refreshExecutor != null) {
         // shutdownNow cancels the repeating schedule and interrupts a run in progress. Nulling
         // the field is how both methods tell that polling is off.
         this.refreshExecutor.shutdownNow();
         this.refreshExecutor = null;
      }
   }

   public final void onViewRemoved() {
      LogUtils.debug("ContactDetailsPresenter", "viewRemoved");
      // The constructor is the only place that subscribes, so after this the presenter gets no
      // more connection or contact events.
      if (this.internetSubscription != null && !this.internetSubscription.isDisposed()) {
         this.internetSubscription.dispose();
      }

      if (this.contactSubscription != null && !this.contactSubscription.isDisposed()) {
         this.contactSubscription.dispose();
      }

   }

   public final void setVideoEnabled(boolean enabled) {
      // Affects only calls started later; the view is not updated here.
      this.videoEnabled = enabled;
   }

   public final void setAudioEnabled(boolean enabled) {
      this.audioEnabled = enabled;
   }

   /**
    * Shows the two-string voice-content-only message and hides it, both through view, so a view
    * must be attached when the controller calls them.
    */
   private final class VoiceContentListener implements
         InfoBubbleController.Listener {

      @Override
      public final void onShow() {
         ContactDetailsPresenter.this.view.showDialog(new IntValues(R.string.MESSAGE__voice_content_only_enabled, R.string.MESSAGE__go_to_prefs_to_change_it));
      }

      @Override
      public final void onHide() {
         ContactDetailsPresenter.this.view.hideInfoBubble();
      }
   }
}
