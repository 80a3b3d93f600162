/*
 * Builds a text bubble with a triangle-pointer background and adds it to a container view, then
 * hands positioning to InfoBubblePositioner. The Builder is an inner class that writes straight
 * into the fields of the InfoBubble created in builder(), and build() returns that same instance.
 * show() creates a new TextView each time the previous one is detached, keeps it GONE, and posts
 * the positioner on the anchor so sizes are read after layout. hide() removes the view, so it
 * needs a prior show().
 */
package com.mibevo.neomobile.view.infobubble;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.etisatlat.cloudtalk.meeting.R;
import com.mibevo.neomobile.util.LogUtils;
import com.mibevo.neomobile.view.TrianglePointerDrawable;

public final class InfoBubble
{
	// Configurable fields /////////////////////////////////////////////////////////////////////////

	public int maxLines = 3;

	// Immutable fields  ///////////////////////////////////////////////////////////////////////////

	Context context;
	View anchor;
	ViewGroup container;
	String text;
	int margin;
	View.OnClickListener clickListener;

	// Mutable fields  /////////////////////////////////////////////////////////////////////////////

	private int arrowHeight;
	TextView textView;
	TrianglePointerDrawable background;

	// Factory  ////////////////////////////////////////////////////////////////////////////////////

	public static Builder builder( final Context context, final ViewGroup container, final View anchor, final String text )
	{
		// This is an explicit throw, so it fires whether or not JVM assertions are enabled.
		if( container instanceof LinearLayout )
		{
			throw new AssertionError( "LinearLayout containers aren't supported" );
		}

		// Each call creates a fresh InfoBubble for its Builder, so bubbles built from separate
		// builder() calls share no state.
		return new InfoBubble().new Builder( context, container, anchor, text );
	}

	// Methods  ////////////////////////////////////////////////////////////////////////////////////

	public final void show()
	{
		LogUtils.debug( "InfoBubble", "show" );

		// A text view that still has a parent means the bubble is already on screen; after hide()
		// removes it, the next show() builds a new view.
		if( textView != null && textView.getParent() != null )
		{
			return;
		}

		// Recomputed on every show; InfoBubblePositioner also reads margin when it computes the
		// horizontal position.
		margin = ( int )context.getResources().getDimension( R.dimen.margin_small );
		arrowHeight = ( int )context.getResources().getDimension( R.dimen.jump_bar_info_bubble_arrow_height );

		// Create drawable  ////////////////////////////////////////////////////////////////////////

		LogUtils.debug( "InfoBubble", "createBackgroundDrawable" );

		background = new TrianglePointerDrawable( ContextCompat.getColor( context, R.color.colorInCallControlsInfoBg ),
		                                          context.getResources().getDimension( R.dimen.jump_bar_info_bubble_corner_radius ),
		                                          context.getResources().getDimension( R.dimen.jump_bar_info_bubble_arrow_width ),
		                                          context.getResources().getDimension( R.dimen.jump_bar_info_bubble_arrow_height ),
		                                          context.getResources().getDimension( R.dimen.jump_bar_info_bubble_padding ) );

		// Create text view  ///////////////////////////////////////////////////////////////////////

		LogUtils.debug( "InfoBubble", "createTextView" );

		textView = new TextView( context );
		textView.setId( R.id.voice_content_only_info_bubble );
		// Starts hidden so it never appears at an unpositioned spot; InfoBubblePositioner makes it
		// visible after setting X and Y.
		textView.setVisibility( View.GONE );
		textView.setBackground( background );
		textView.setElevation( 10.0F );
		// maxLines is read only here, so changing it affects the next show, not a bubble already
		// shown.
		textView.setMaxLines( maxLines );
		textView.setEllipsize( TextUtils.TruncateAt.END );
		textView.setTextColor( ContextCompat.getColor( context, R.color.colorInCallControlsInfoText ) );
		textView.setText( text );
		textView.setIncludeFontPadding( false );
		// The extra bottom padding equal to the arrow height leaves room beneath the text; the
		// positioner places the bubble directly above the anchor.
		textView.setPadding( margin, margin, margin, margin + arrowHeight );
		textView.setOnClickListener( clickListener );
		container.addView( textView );

		LogUtils.debug( "InfoBubble", "show, isLaidOut = " + ( container.isLaidOut() && anchor.isLaidOut() ) );

		// Posting to the anchor defers positioning until after the pending layout pass, when
		// widths and positions of the container and anchor are known.
		anchor.post( new InfoBubblePositioner( this ) );
	}

	public final void hide()
	{
		// Uses textView without a null check, so show() must have run first.
		textView.setVisibility( View.GONE );
		container.removeView( textView );
	}

	// Builder  ////////////////////////////////////////////////////////////////////////////////////

	public final class Builder
	{
		public Builder( final Context context, final ViewGroup container, final View anchor, final String text )
		{
			InfoBubble.this.context = context;
			InfoBubble.this.container = container;
			InfoBubble.this.anchor = anchor;
			InfoBubble.this.text = text;
		}

		public final Builder setOnClickListener( final View.OnClickListener clickListener )
		{
			InfoBubble.this.clickListener = clickListener;

			return this;
		}

		public final InfoBubble build()
		{
			return InfoBubble.this;
		}
	}
}
