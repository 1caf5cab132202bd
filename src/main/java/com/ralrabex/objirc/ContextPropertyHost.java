package com.ralrabex.objirc;

import com.ralrabex.dynamiccontent.DynamicContentHost;

/**
 * This class handles custom dynamic content items on an instance
 * by instance basis.
 *
 */
class ContextPropertyHost implements DynamicContentHost {

    /**
     * Held but not used by either property method; all properties go to the single context.
     */
    final MainPanel owner;

    /**
     * set context properties
     */
    public void setProperty(String key, Object val) {
        // The third argument is always true for properties set through this host.
        Context.getInstance().setOption(key, val, true);
    }

    /**
     * retrieve context properties
     */
    public Object getProperty(String key) {
        return(Context.getInstance().getOption(key));
    }

    /**
     * constructor
     */
    ContextPropertyHost(MainPanel owner) {
        this.owner = owner;
    }
}
