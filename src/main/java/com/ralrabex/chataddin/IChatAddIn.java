package com.ralrabex.chataddin;

/**
 * IChatAddIn is the interface that all plugins must implement.
 * 
 */
public interface IChatAddIn {
    /**
     * Contract every addin implements; init receives the app facade, and unload releases it.
     */
    public String getHelp();

    public void init(IAddInApp app);

    public String getPurpose(); 

    public String getName();

    public String getAuthorInfo();

    public void unload();
}
