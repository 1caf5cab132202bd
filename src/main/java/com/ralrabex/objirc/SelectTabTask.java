/*
 * Runnable that selects the desktop component at index when run; index must be set first, and it
 * is 0 if never assigned.
 */
package com.ralrabex.objirc;

final class SelectTabTask
implements Runnable
{

	public void run()
	{
		Context.getInstance().desktop.setSelectedComponent(index, true);
	}

	final ActiveChatsList owner;

	SelectTabTask(ActiveChatsList activechatspanel)
	{
		owner = activechatspanel;
	}

	int index;
}
