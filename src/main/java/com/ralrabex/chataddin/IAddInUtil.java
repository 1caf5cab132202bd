package com.ralrabex.chataddin;

import java.io.File;

/**
 * Interface to objirc's functionality that addins have access to
 * 
 */
public interface IAddInUtil {
	/**
	 * Offers a local file to the target.
	 */
	public void offerFile(String target, File f);
}
