/*
 * A round contact avatar: initials over a placeholder, an optional presence badge, and a Glide
 * photo on top. Every setContact overload converts its input to Contact2 and goes through
 * bindContact. That method updates initials and presence, clears the old photo if the contact
 * changed, then calls loadPhoto directly or after Contact2.refresh reports back. loadPhoto starts
 * the Glide request only on the main thread, otherwise reposting itself to the static handler.
 * Window visibility pauses and resumes the Glide requests.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.MibevoClient.Endpoint.Contact;
import com.mibevo.MibevoClient.Endpoint.ContactInfo;
import com.mibevo.MibevoClient.Endpoint.Participant;
import com.mibevo.neomobile.model.Contact2;
import com.mibevo.neomobile.contacts.ParticipantInfo;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.StringUtils;

public class ContactView extends FrameLayout {

	//==============================================================================================
	// Statics

	private static final Handler mainHandler = new Handler();

	//==============================================================================================
	// Members

	private boolean refreshOnRequest;
	private boolean shouldAnalyzePresence;
	private int placeholderResId;
	private int textSizeResId;
	private int avatarSize;

	private Contact2 contact;
	private com.bumptech.glide.RequestManager requestManager;

	private View presenceView;
	private ImageView avatarView;
	private TextView nameView;
	private View nameHolder;

	//==============================================================================================
	// Constructors

	public ContactView(Context context) {
		super(context);
		applyAttributes(null);
	}

	public ContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public ContactView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(attrs);
	}

	public ContactView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		applyAttributes(attrs);
	}

	//==============================================================================================
	// Initialization

	private void applyAttributes(AttributeSet attrs) {
		// In the layout editor no RequestManager is created, so requestManager stays null there.
		if (!isInEditMode()) {
			requestManager = Glide.with(this);
		}

		// Children are looked up once here, and every later method works through these fields.
		View view = inflate(getContext(), R.layout.contact_view, this);
		presenceView = view.findViewById(R.id.contact_view_presence);
		avatarView = (ImageView) view.findViewById(R.id.contact_view_image);
		nameHolder = view.findViewById(R.id.contact_view_name_holder);
		nameView = (TextView) view.findViewById(R.id.contact_view_name);

		TypedArray styledAttributes =
				getContext().obtainStyledAttributes(attrs, R.styleable.ContactView);

		refreshOnRequest = styledAttributes.getBoolean(2, false);
		shouldAnalyzePresence = styledAttributes.getBoolean(3, false);
		placeholderResId = styledAttributes.getResourceId(0, R.drawable.contact_initials_without_presence_round);
		textSizeResId = styledAttributes.getResourceId(1, R.dimen.general_text_size);
		styledAttributes.recycle();

		TypedArray layoutAttrs = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});
		// avatarSize is the larger of the declared layout width and height in pixels, each -1
		// unless given as a dimension: width 48dp at density 3 with wrap_content height gives
		// max(144, -1) = 144.
		avatarSize = Math.max(dimensionOrDefault(layoutAttrs, 0), dimensionOrDefault(layoutAttrs, 1));
		layoutAttrs.recycle();

		nameHolder.setBackgroundResource(placeholderResId);
		// getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeResId));
	}

	/**
	 * Returns -1 when the attribute is missing or holds a non-dimension value such as match_parent
	 * or wrap_content.
	 */
	private static int dimensionOrDefault(TypedArray array, int index) {
		TypedValue value = array.peekValue(index);
		return value != null && value.type == TypedValue.TYPE_DIMENSION ? array.getDimensionPixelSize(index, -1) : -1;
	}

	//==============================================================================================
	// API

	public void setContact(Contact2 contact) { bindContact(contact); }

	private void bindContact(Contact2 contact) {
		LogUtils.debug("ContactView", ">> setContact, getSimpleName " + getContext().getClass().getSimpleName());
		// True when nothing was bound before or the new contact differs from the old one by
		// Contact2.equals.
		boolean changed = this.contact == null || !this.contact.equals(contact);
		this.contact = contact;

		// contact must be non-null: its name is read here, and the instance is kept for loadPhoto.
		nameView.setText(StringUtils.getInitials(this.contact.name));
		LogUtils.debug("ContactView", "analyzeContactPresence, mShouldAnalyzeContactPresence[" + shouldAnalyzePresence + "], this[" + this + "], contactName[" + this.contact.name + "]");
		if (!shouldAnalyzePresence) {
			presenceView.setVisibility(INVISIBLE);
		} else {
			presenceView.setVisibility(VISIBLE);
			setCustomBackgroundForPresence(this.contact.presence);
		}

		if (changed) {
			// Clearing only on change keeps the current photo when the same contact is rebound,
			// and stops the previous contact's photo showing while the new one loads.
			avatarView.setImageDrawable(null);
		}

		// With refreshOnRequest the photo waits for the refresh callback; loadPhoto checks the
		// thread itself, so the callback need not come on the main thread.
		if (refreshOnRequest) {
			this.contact.refresh(new ParticipantInfo.OnRefreshListener() {
				@Override
				public void onRefreshed() {
					LogUtils.verbose("ContactView", "onRefreshed");
					loadPhoto();
				}
			});
		} else {
			loadPhoto();
		}
	}

	private void setAvatarContentDescription(Contact2 contact) {
		LogUtils.debug("ContactView", "setAvatarContentDescription: id = " + contact.id + ", photo = " + contact.photo);
		// A null, empty or "0" photo counts as the default avatar; anything else is described as
		// custom.
		if (TextUtils.isEmpty(contact.photo) || contact.photo.equals("0")) {
			avatarView.setContentDescription("default");
		} else {
			avatarView.setContentDescription("custom");
		}
	}

	public void setContact(Participant participant) { bindContact(new Contact2(participant)); }

	public void setContact(Contact contact) { bindContact(new Contact2(contact)); }

	public void setContact(ContactInfo contactInfo) { bindContact(new Contact2(contactInfo)); }

	/**
	 * Reads this.contact when it runs, so a reposted or delayed call loads whichever contact is
	 * bound at that moment.
	 */
	final void loadPhoto() {
		LogUtils.verbose("ContactView", ">> loadPhoto");
		boolean isUiThread = Looper.getMainLooper().getThread() == Thread.currentThread();
		LogUtils.verbose("ContactView", "loadPhoto isMainThread " + (isUiThread));

		if (isUiThread) {
			LogUtils.verbose("ContactView", ">> loadImage");

			// The contact id is the request signature, so cached images are keyed per contact id
			// as well as by photo. DiskCacheStrategy.ALL keeps both the source and the
			// circle-cropped result on disk.
			requestManager
					.load(contact.photo)
					.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()
							.signature(new com.bumptech.glide.signature.ObjectKey(contact.id))
							.skipMemoryCache(false)
							.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
							.signature(new com.bumptech.glide.signature.ObjectKey(contact.id))
					).transition(com.bumptech.glide.GenericTransitionOptions.withNoTransition())

					.into(avatarView);

			setAvatarContentDescription(contact);
			LogUtils.verbose("ContactView", "<< loadImage");
		} else {
			// Off the main thread the call is reposted to mainHandler and retried there.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					LogUtils.verbose("ContactView", ">> run, loadPhoto");
					loadPhoto();
					LogUtils.verbose("ContactView", "<< run, loadPhoto");
				}
			});
			LogUtils.verbose("ContactView", "<< loadPhoto");
		}
	}

	private void setCustomBackgroundForPresence(int presenceStatus) {
		int presenceIcon;
		// Status 2 selects the busy icon, 0 the online icon, and 5 or any other value the offline
		// icon. Only 2, 0 and 5 set a content description, so other values keep whatever
		// description was set before.
		switch (presenceStatus) {
			case 2:
				presenceView.setContentDescription("2");
				presenceIcon = R.drawable.contact_busy_empty;
				break;
			case 0:
				presenceView.setContentDescription("0");
				presenceIcon = R.drawable.contact_online_empty;
				break;
			case 5:
				presenceView.setContentDescription("5");
				// falls through to the offline icon
			default:
				presenceIcon = R.drawable.contact_offline_empty;
		}

		presenceView.setBackgroundResource(presenceIcon);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// INVISIBLE pauses and VISIBLE resumes the requests of the RequestManager from
		// Glide.with(this). GONE changes nothing, so requests paused earlier stay paused.
		switch (visibility) {
			case View.VISIBLE:
				LogUtils.debug("ContactView", "onWindowVisibilityChanged, VISIBLE");
				LogUtils.debug("ContactView", "onWindowVisibilityChanged, resume request for image");
				requestManager.resumeRequests();
				break;
			case View.INVISIBLE:
				LogUtils.debug("ContactView", "onWindowVisibilityChanged, INVISIBLE");
				LogUtils.debug("ContactView", "onWindowVisibilityChanged, pause request for image");
				requestManager.pauseRequests();
				break;
			case View.GONE:
				LogUtils.debug("ContactView", "onWindowVisibilityChanged, GONE");
				break;
		}
	}
}
