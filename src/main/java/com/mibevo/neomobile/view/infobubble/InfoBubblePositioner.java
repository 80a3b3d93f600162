/*
 * Sizes and places an InfoBubble once layout has run. It picks the text width as a fraction of the
 * container width, chosen by screen class and orientation. It measures the resulting height, puts
 * the bubble right-aligned or shifted toward the anchor just above it, and points the background
 * arrow at the anchor's centre. The bubble is made visible only at the end.
 */
package com.mibevo.neomobile.view.infobubble;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.util.UiUtils;
import com.mibevo.neomobile.util.ViewUtils;

final class InfoBubblePositioner implements Runnable
{
	private final InfoBubble bubble;

	InfoBubblePositioner( final InfoBubble bubble )
	{
		this.bubble = bubble;
	}

	@Override
	public final void run()
	{
		final InfoBubble bubble = this.bubble;

		LogUtils.debug( "InfoBubble", "show, mAnchorView.post()" );
		LogUtils.debug( "InfoBubble", "createInfoBubble" );

		final DisplayMetrics metrics = new DisplayMetrics();
		// The cast requires the bubble's context to be an Activity; any other context throws
		// ClassCastException here.
		final Display display = ( ( Activity )bubble.context ).getWindowManager().getDefaultDisplay();
		display.getMetrics( metrics );

		final int screenWidth = metrics.widthPixels;
		final int containerWidth = bubble.container.getWidth();
		final int optionalParentLeftPadding = bubble.container.getPaddingEnd();
		final int optionalParentTopPadding = bubble.container.getPaddingTop();
		final int optionalParentRightPadding = bubble.container.getPaddingEnd();

		LogUtils.debug( "InfoBubble", "createInfoBubble, containerWidth = " + containerWidth );
		LogUtils.debug( "InfoBubble", "createInfoBubble, optionalParentLeftPadding = " + optionalParentLeftPadding );
		LogUtils.debug( "InfoBubble", "createInfoBubble, optionalParentTopPadding = " + optionalParentTopPadding );
		LogUtils.debug( "InfoBubble", "createInfoBubble, optionalParentRightPadding = " + optionalParentRightPadding );
		LogUtils.debug( "InfoBubble", "calculateTextViewWidth" );

		// Container width as a percentage of the screen width
		final boolean isScreenSmall = ( containerWidth / ( screenWidth / 100 ) ) > 80;
		int infoBubbleTextViewWidth = 0;

		// The fractions are 40%/30% of the container for a 720 screen and 65%/35% otherwise, for
		// portrait and landscape; any other orientation leaves the width 0.
		if( UiUtils.isScreen720( bubble.context ) )
		{
			if( bubble.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			{
				infoBubbleTextViewWidth = ( int )( containerWidth * 0.40 );
			}
			else if( bubble.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				infoBubbleTextViewWidth = ( int )( containerWidth * 0.30 );
			}
		}
		else
		{
			if( bubble.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			{
				infoBubbleTextViewWidth = ( int )( containerWidth * 0.65 );
			}
			else if( bubble.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				infoBubbleTextViewWidth = ( int )( containerWidth * 0.35 );
			}
		}

		if( !isScreenSmall )
		{
			// Example: a landscape container of 700 on a non-720 screen gives 245, which doubles
			// to 490.
			infoBubbleTextViewWidth = infoBubbleTextViewWidth * 2;
		}

		LogUtils.debug( "InfoBubble", "createInfoBubble, infoBubbleTextViewWidth = " + infoBubbleTextViewWidth );

		final ViewGroup.LayoutParams textViewLayoutParams = bubble.textView.getLayoutParams();
		textViewLayoutParams.width = infoBubbleTextViewWidth;
		textViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;    // Vertically as large as needed
		bubble.textView.setLayoutParams( textViewLayoutParams );
		// Measuring with the exact width and an unspecified height yields the wrapped text height
		// before layout, which is needed to place the bubble above the anchor.
		bubble.textView.measure( View.MeasureSpec.makeMeasureSpec( textViewLayoutParams.width, View.MeasureSpec.EXACTLY ),
		                         View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ) );

		final int infoBubbleTextHeight = bubble.textView.getMeasuredHeight();

		LogUtils.debug( "InfoBubble", "createInfoBubble, infoBubbleTextHeight = " + infoBubbleTextHeight );

		final int containerViewId = bubble.container.getId();

		final int anchorViewX = ViewUtils.getRelativeLeft( bubble.anchor, containerViewId );
		final int anchorViewY = ViewUtils.getRelativeTop( bubble.anchor, containerViewId );

		// The default right-aligns the bubble. With container 1000, width 300, margin 16 and
		// padding 0, x is 668. An anchor at x 500 is left of that, so x becomes 500 - 180 = 320,
		// with the anchor 60% across.
		int infoBubbleX = containerWidth - infoBubbleTextViewWidth - ( bubble.margin * 2 ) - optionalParentRightPadding;

		if( ( infoBubbleX + infoBubbleTextViewWidth ) > containerWidth || infoBubbleX > anchorViewX )
		{
			infoBubbleX = ( int )( anchorViewX - infoBubbleTextViewWidth * 0.60 );
		}

		LogUtils.debug( "InfoBubble", "createInfoBubble, infoBubbleX = " + infoBubbleX );

		// Puts the bubble's bottom edge at the anchor's top, corrected for the container's top
		// padding.
		final int infoBubbleY = anchorViewY - optionalParentTopPadding - infoBubbleTextHeight;

		LogUtils.debug( "InfoBubble", "createInfoBubble, infoBubbleY = " + infoBubbleY );

		bubble.textView.setX( infoBubbleX );
		bubble.textView.setY( infoBubbleY );

		// The anchor centre measured from the bubble's left edge: anchor x 500, bubble x 320 and
		// anchor width 48 give 204, minus padding.
		final float arrowOffset = ( anchorViewX - infoBubbleX + ( bubble.anchor.getWidth() / 2 ) ) - optionalParentLeftPadding;

		bubble.background.setProgress( arrowOffset );

		LogUtils.debug( "InfoBubble", "createInfoBubble, arrowOffset = " + arrowOffset );

		bubble.textView.setVisibility( View.VISIBLE );
	}
}
