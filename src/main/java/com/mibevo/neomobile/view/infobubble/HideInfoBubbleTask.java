/*
 * Runs as the controller's delayed hide callback: it marks the bubble hidden and notifies the
 * listener.
 */
package com.mibevo.neomobile.view.infobubble;

import com.mibevo.neomobile.util.LogUtils;

final class HideInfoBubbleTask implements Runnable
{
	private final InfoBubbleController controller;

	HideInfoBubbleTask( final InfoBubbleController controller )
	{
		this.controller = controller;
	}

	@Override
	public final void run()
	{
		final InfoBubbleController controller = this.controller;

		LogUtils.debug( "InfoBubbleController", "mHideInfoBubbleRunnable, t = " + System.currentTimeMillis() );

		// Writes the state directly instead of calling hide(), since this task is the callback
		// that hide() would cancel.
		controller.state = InfoBubbleController.State.HIDDEN;
		controller.listener.onHide();
	}
}
