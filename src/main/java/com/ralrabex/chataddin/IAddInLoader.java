package com.ralrabex.chataddin;

import com.ralrabex.util.ZipClassLoader;

/**
 * Interface for adding an AddIn
 * 
 */
public interface IAddInLoader {

	/**
	 * Create an addin
	 * @param mainSrc describes the addin source
	 * @param zipClassLoader
	 */
	public IChatAddIn createAddIn(String mainSrc, ZipClassLoader zipClassLoader);

	/**
	 * Load and run an addin
	 * @param mainSrc describes the addin source
	 * @param zipClassLoader
	 */
	public void loadAddIn(String mainSrc, ZipClassLoader zipClassLoader);

	/**
	 * Decides whether this loader handles the given addin type string.
	 */
	public boolean acceptsAddIn(String type);
}
