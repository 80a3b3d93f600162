/*
 * Shared base for the call screens: it binds the contact views once the fragment view exists and
 * shows the contact's avatar inside a circular frame. onViewCreated creates one
 * CircleAvatarDrawable, puts it on the contact icon and builds a Glide target around that icon.
 * showContactAvatar then changes only that drawable's inner content, first to the initials and
 * then, when a URL is given, to the loaded image. Subclasses must let onViewCreated run before
 * calling showContactAvatar, because both the drawable and the target are created there.
 */
package com.mibevo.neomobile.features.direct_call;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.StringUtils;
import com.mibevo.neomobile.view.LetterAvatarDrawable;

public abstract class BaseCallFragment
    extends Fragment {
  protected ImageView contactIcon;
  protected TextView contactName;
  protected TextView errorMessage;
  protected SwitchCompat cameraSwitch;
  protected SwitchCompat micSwitch;
  protected View loadingDots;

  private AvatarTarget avatarTarget;
  protected CircleAvatarDrawable avatarDrawable;

  /**
   * Glide target that never replaces the ImageView's drawable; each loaded result or placeholder
   * becomes the content of the circle drawable, so the ring behind the picture stays.
   */
  private final class AvatarTarget
      extends com.bumptech.glide.request.target.ImageViewTarget<Drawable> {
    @Override
    protected final void setResource(Drawable drawable) {
        avatarDrawable.setContentDrawable(drawable);
    }


    @Override
    public final void setDrawable(Drawable drawable) {
        avatarDrawable.setContentDrawable(drawable);
    }

    public AvatarTarget(ImageView imageView) {
      super(imageView);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    contactIcon = view.findViewById(R.id.contact_icon);
    contactName = view.findViewById(R.id.contact_name);
    micSwitch = view.findViewById(R.id.turn_off_mic_checkbox);
    cameraSwitch = view.findViewById(R.id.turn_off_camera_checkbox);
    errorMessage = view.findViewById(R.id.error_message);
    loadingDots = view.findViewById(R.id.loading_dots);
    avatarDrawable = new CircleAvatarDrawable();
    contactIcon.setImageDrawable(avatarDrawable);
    avatarTarget = new AvatarTarget(contactIcon);
  }

  protected final void showContactAvatar(@NonNull String contactName, @Nullable String contactAvatarUrl) {
    String initials = StringUtils.getInitials(contactName);

    // This local shadows the avatarDrawable field: the field is the circle frame, and this one is
    // only its content.
    LetterAvatarDrawable avatarDrawable = new LetterAvatarDrawable(initials);
    avatarDrawable.textPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorDirectCallDefContactIcText));
    avatarDrawable.circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorDirectCallDefContactIcBg));
    // The initials go in first, so they stay visible when the URL is empty or null, and they also
    // serve as the placeholder and fallback below.
    this.avatarDrawable.setContentDrawable(avatarDrawable);

    if (!TextUtils.isEmpty(contactAvatarUrl)) {
      // Request options that reuse the letter avatar drawable.
      RequestOptions avatarDrawableRequestOptions = new RequestOptions()
          .placeholder(avatarDrawable)
          .fallback(avatarDrawable);

      Glide.with(this)
          .load(contactAvatarUrl)
          .apply(avatarDrawableRequestOptions)
          .transition(GenericTransitionOptions.withNoTransition())
          .into(avatarTarget);

      contactIcon.setContentDescription("Custom avatar");
    }
  }
}
