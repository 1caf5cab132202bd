/*
 * Sends add-in creation and loading to registered loaders: the first loader, in registration
 * order, whose acceptsAddIn returns true for the type handles the request. If no loader accepts
 * the type, whatever ExceptionWrapper.getInstance returns is thrown. Loaders live in one static
 * list shared by all callers.
 */
package com.ralrabex.chataddin;

import com.ralrabex.util.ExceptionWrapper;
import com.ralrabex.util.ZipClassLoader;

import java.util.Vector;

public final class AddInLoaderManger {
    /**
     * Registering the same loader twice stores it twice, and deregistering removes only its first
     * occurrence, as Vector.removeElement does.
     */
    static Vector loaders = new Vector();

    public static IChatAddIn createAddIn(String type, String url,
            ZipClassLoader zipClassLoader) {

        int max = loaders.size();
        for (int k = 0; k < max; k++) {
            IAddInLoader curAddInLoader = (IAddInLoader) loaders
                    .elementAt(k);

            if (curAddInLoader.acceptsAddIn(type))
                return curAddInLoader.createAddIn(url, zipClassLoader);
        }

        throw ExceptionWrapper
                .getInstance("Could not load addin.  No suitable addin loader found");
    }

    public static void registerAddInLoader(IAddInLoader loader) {
        loaders.addElement(loader);
    }

    public static void deregisterAddInLoader(IAddInLoader loader) {
        loaders.removeElement(loader);
    }

    /**
     * Unlike createAddIn this returns nothing, because the chosen loader both loads and runs the
     * add-in.
     */
    public static void loadAddIn(String type, String url,
            ZipClassLoader zipClassLoader) {

        int max = loaders.size();
        for (int k = 0; k < max; k++) {
            IAddInLoader curAddInLoader = (IAddInLoader) loaders
                    .elementAt(k);

            if (curAddInLoader.acceptsAddIn(type)) {
                curAddInLoader.loadAddIn(url, zipClassLoader);
                return;
            }
        }

        throw ExceptionWrapper
                .getInstance("Could not run addin.  No suitable addin loader found");
    }
}
