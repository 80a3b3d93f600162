/*
 * Shows one room's public chat history in a bottom-anchored list and sends typed messages through
 * the host activity. onAttach injects dependencies and obtains a ChatPresenter kept in
 * ComponentRegistry, and onCreateView wires the input, the list and the toolbar. onResume loads
 * the room's messages, redraws the list on each status emission and starts the presenter, which
 * reports connectivity back through onConnectionChanged; onPause undoes both. The send button is
 * enabled only when the trimmed input is non-empty and the connection is up.
 */
package com.mibevo.neomobile.fragment.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.ComponentRegistry;
import com.mibevo.neomobile.MibevoApplication;
import com.mibevo.neomobile.adapter.ChatMessageAdapter;
import com.mibevo.neomobile.call.ChatFragmentListener;
import com.mibevo.neomobile.managers.providers.RoomManagerProvider;
import com.mibevo.neomobile.managers.room.RoomCallbackManager;
import com.mibevo.neomobile.model.ConnectionInfo;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.ToastHelper;
import com.mibevo.neomobile.analytics.AnalyticsTracker;
import com.mibevo.neomobile.model.types.ScreenTypes.Screen;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The group chat fragment which shows messages from Public Chat.
 */
public final class ChatFragment extends Fragment implements TextWatcher, View.OnClickListener,
    ChatView {

  /**
   * Current chat fragment tag.
   */
  private static final String TAG = "GroupChatFragment";

  /**
   * Bundle key for the parameter room id.
   */
  private static final String KEY_ROOM_ID = "KEY_ROOM_ID";

  /**
   * The room id of the particular chat.
   */
  private String roomId;

  /**
   * Package-visible so ChatFragmentMembersInjector can assign it during onAttach.
   */
  AnalyticsTracker analytics;

  /**
   * Looked up in ComponentRegistry under TAG, so a recreated fragment reuses the existing
   * presenter rather than building a new one.
   */
  private ChatPresenter presenter;

  private RoomCallbackManager roomStore;

  /**
   * Input field for the message text.
   */
  private EditText inputField;

  /**
   * Send button for send messages.
   */
  View sendButton;

  /**
   * Messages will be shown in this view.
   */
  private RecyclerView historyView;

  private LinearLayoutManager layoutManager;

  private ToastHelper errorToaster;

  private ChatMessageAdapter messageAdapter;

  /**
   * Created in each onResume and disposed in the matching onPause, so there is at most one live
   * status subscription.
   */
  private Disposable subscription;

  /**
   * Listener for ChatFragment.
   */
  ChatFragmentListener listener;

  /**
   * Create new chat instance.
   * @param roomId room id
   * @return fragment instance
   */
  public static ChatFragment newInstance(final String roomId) {
    // The room id travels in the arguments Bundle, which onCreateView reads back; a fragment built
    // without this factory has no arguments.
    final Bundle arguments = new Bundle();
    arguments.putString(KEY_ROOM_ID, roomId);

    final ChatFragment fragment = new ChatFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public void onAttach(final Context context) {
    LogUtils.debug(TAG, "onAttach");

    super.onAttach(context);
    // Injection must run before onResume, which calls analytics.trackScreen.
    MibevoApplication.getComponent(context).inject(this);

    // The host context must implement ChatFragmentListener, or this cast throws ClassCastException
    // at attach time.
    listener = (ChatFragmentListener) context;

    presenter = (ChatPresenter) ComponentRegistry.from(context).getPresenter(TAG);
    // Only the first attach creates and stores a presenter; later attaches reuse the stored one.
    if (presenter == null) {
      presenter = new ChatPresenter();
      ComponentRegistry.from(context).storePresenter(TAG, presenter);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    LogUtils.debug(TAG, "onDetach");

    listener = null;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    LogUtils.debug(TAG, "onCreateView");

    errorToaster = new ToastHelper(getContext());

    final View fragmentView = inflater.inflate(R.layout.group_chat_frg, container, false);
    roomStore = RoomManagerProvider.getInstance();
    roomId = getArguments().getString(KEY_ROOM_ID);

    LogUtils.debug(TAG, "setupInput");

    inputField = (EditText) fragmentView.findViewById(R.id.chat_text_input);
    inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's send action obeys the same enabled rule as the button, and returns
            // true so the action counts as handled even when nothing is sent; other actions return
            // false and get default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
              if (sendButton.isEnabled()) {
                sendMessage();
              }
              return true;
            }
            return false;
          }
        });
    inputField.addTextChangedListener(this);

    historyView = (RecyclerView) fragmentView.findViewById(R.id.chat_history);

    layoutManager = new LinearLayoutManager(getContext());
    // Stacking from the end keeps a short history next to the input field instead of at the top of
    // the screen.
    layoutManager.setStackFromEnd(true);
    historyView.setLayoutManager(layoutManager);
    historyView.setItemAnimator(new DefaultItemAnimator());

    sendButton = fragmentView.findViewById(R.id.chat_send_message);
    sendButton.setOnClickListener(this);

    LogUtils.debug(TAG, "setupToolbar");

    final Toolbar toolbar =
        (Toolbar) fragmentView.findViewById(R.id.conference_toolbar);
    final TextView titleView = (TextView) fragmentView.findViewById(R.id.chat_toolbar_title);

    // The title is the name in the room properties for the roomId just read from the arguments.
    titleView.setText(roomStore.getRoomProperties(roomId).name);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            LogUtils.verbose(TAG, "onClick");
            listener.closeChat();
          }
        });

    return fragmentView;
  }

  @Override
  public void onResume() {
    LogUtils.debug(TAG, "onResume");
    super.onResume();

    analytics.trackScreen(Screen.PUBLIC_CHAT);

    // The button state is recomputed here, but presenter.setup below calls onConnectionChanged
    // right away, so the final enabled state follows connectivity until the next text change.
    updateSendButton();

    final List<ConnectionInfo> messages = roomStore.getChatMessages(roomId);
    // A new adapter is built on every resume from the room's current message list.
    messageAdapter = new ChatMessageAdapter(messages);
    historyView.setAdapter(messageAdapter);

    subscription = roomStore
        .observeUserStatus(roomId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Object>() {
              @Override
              public void accept(Object item) {
                LogUtils.debug(TAG, ">> accept, "
                    + "messageInChat, itemCount [" + messageAdapter.getItemCount() + "]");
                // notify the adapter's observers that the data set changed
                messageAdapter.notifyDataSetChanged();
                scrollToBottom();
                LogUtils.debug(TAG, "<< accept, "
                    + "messageInChat, itemCount [" + messageAdapter.getItemCount() + "]");
              }
            });

    presenter.setup(this);
  }

  @Override
  public void onPause() {
    LogUtils.debug(TAG, "onPause");
    super.onPause();

    // Disposing here pairs with the subscribe in onResume, so no updates reach a paused fragment's
    // views.
    subscription.dispose();
    presenter.teardown();
  }

  @Override
  public void onClick(final View view) {
    sendMessage();
  }


  @Override
  public void beforeTextChanged(final CharSequence text, final int start, final int count,
      final int after) {
  }

  @Override
  public void onTextChanged(final CharSequence text, final int start, final int before,
      final int count) {
    // Runs on every edit, so the button tracks whether the input has any non-whitespace character.
    updateSendButton();
  }

  @Override
  public void afterTextChanged(final Editable text) {
  }

  /**
   * Update the send button.
   */
  private void updateSendButton() {
    final Editable text = inputField.getText();
    // The trim check disables the button for whitespace-only input such as "   ".
    sendButton.setEnabled(!TextUtils.isEmpty(text)
        && !TextUtils.isEmpty(text.toString().trim()));
  }

  /**
   * Send message and update UI.
   */
  final void sendMessage() {
    final String text = inputField.getText().toString().trim();

    // Trimmed text is checked, so "  hi " is sent as "hi"; whitespace-only text becomes empty and
    // is neither sent nor reported.
    final boolean canSend = !TextUtils.isEmpty(text) && isWithinLimit(text);
    if (canSend) {
      listener.sendChatMessage(text);
    } else if (!isWithinLimit(text)) {
      errorToaster.showToast(getString(R.string.CONFERENCE__LESS_CHARACTERS));
    }
    // The input is cleared in every case, so over-limit text is dropped after the toast.
    inputField.setText("");

    // notify the adapter's observers that the data set changed
    messageAdapter.notifyDataSetChanged();

    scrollToBottom();
  }

  /**
   * Checking text with limitation.
   * @param text the text
   * @return true if within limit
   */
  private static boolean isWithinLimit(final String text) {
    // Strictly less than, so at most 9999 characters are accepted.
    return text.length() < 10000;
  }

  /**
   * Scrolling to bottom.
   */
  private void scrollToBottom() {
    // With an empty adapter the position passed here is -1.
    layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, 0);
  }

  @Override
  public void onConnectionChanged(final boolean isConnected) {
    LogUtils.debug(TAG, "onConnectivityChanged, isConnected[" + isConnected + "]");

    // Clearing focusability along with enabled keeps the field from taking focus or the keyboard
    // while offline.
    inputField.setEnabled(isConnected);
    inputField.setFocusable(isConnected);
    inputField.setFocusableInTouchMode(isConnected);
    sendButton.setEnabled(isConnected);
  }
}
