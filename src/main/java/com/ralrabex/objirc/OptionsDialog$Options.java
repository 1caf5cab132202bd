package com.ralrabex.objirc;

import java.io.File;
import java.io.Serializable;

/**
 * A simple, serializable holder for the options dialog values.
 */
public class OptionsDialog$Options implements Serializable
{
		/**
		 * Every field here is written when an instance is serialized.
		 */
		String nick;
		String realName;
		String server;
		String password;
		String quitMessage;
		public File uploadDir;
		public File downloadDir;
		boolean autoJoin;
		boolean showTimestamps;
}
