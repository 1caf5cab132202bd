package com.ralrabex.objirc;

final class ChatListMenu
implements Runnable
{

	/**
	 * index must be set before run is called.
	 */
	public void run()
	{
		Context.getInstance().desktop.setSelectedComponent(index, true);
	}

	final ActiveChatsList owner;

	ChatListMenu(ActiveChatsList activechatspanel)
	{
		owner = activechatspanel;
	}

	int index;
}
