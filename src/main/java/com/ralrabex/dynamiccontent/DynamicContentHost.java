package com.ralrabex.dynamiccontent;

/**
 * Generic interface implemented by whatever might want to make use of a dynamic content server
 * 
 */
public interface DynamicContentHost {
    /**
     * Untyped property bag shared with a content server.
     */
    public void setProperty(String key, Object value);

    public Object getProperty(String key);
}
