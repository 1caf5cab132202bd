/*
 * An add-in loader that registers itself with AddInLoaderManger when the class initializes, and
 * accepts arguments starting with J in either case. loadAddIn hands a file to the ZipClassLoader,
 * trying the path as given first and then as resolved by the context. createAddIn then reads a
 * class name from the argument and instantiates it through the same loader. Every failure is
 * rethrown wrapped by ExceptionWrapper.
 */
package com.ralrabex.objirc;

import com.ralrabex.chataddin.AddInLoaderManger;
import com.ralrabex.chataddin.IAddInLoader;
import com.ralrabex.chataddin.IChatAddIn;
import com.ralrabex.util.Alias;
import com.ralrabex.util.ExceptionWrapper;
import com.ralrabex.util.ZipClassLoader;

import java.io.File;

final class DefaultAddInLoader implements IAddInLoader {
    DefaultAddInLoader() {
    }

    /**
     * Single-slot cursor that Alias.spWord reads and advances; it is shared by all calls on this
     * loader.
     */
    int[] argIndex = new int[1];
    static int loaderCount = 0;
    public IChatAddIn createAddIn(String addinArgument, ZipClassLoader classLoader) {
        // Reset so each call parses from the start of the argument.
        argIndex[0] = 0;
        String addinName = Alias.spWord(Alias.convertToCharArray(addinArgument),
                                              argIndex);
        if(addinName == null || addinName.length() == 0) {
            throw ExceptionWrapper.getInstance("No Java class specified");
        }
        try {
            // The class needs a public no-argument constructor, and it must implement IChatAddIn
            // or the cast fails; any such error is wrapped with the name.
            return (IChatAddIn) classLoader.loadClass(addinName).newInstance();
        } catch (Throwable t) {
            throw ExceptionWrapper.getInstance("Failed running '" + addinName +
                    '\'', t);
        }
    }

    static {
        AddInLoaderManger.registerAddInLoader(new DefaultAddInLoader());
    }

    public void loadAddIn(String path, ZipClassLoader classLoader) {
        try {
            File target = new File(path);
            // A path that exists, or is absolute even when missing, is loaded as given; only a
            // relative path that doesn't exist is tried through resolveFile.
            if(target.exists() || target.isAbsolute()) {
                classLoader.load(target.getAbsolutePath());
                return;
            }
            File targetUsingCurrentDirectory = Context.instance.resolveFile(target.getPath());
            if(!targetUsingCurrentDirectory.exists()) {
                // The message names both locations that were tried.
                throw ExceptionWrapper.getInstance("Could not find '" +
                        target.getAbsolutePath() + "' or '" +
                        targetUsingCurrentDirectory.getAbsolutePath());
            } else {
                target = targetUsingCurrentDirectory;
            }
            classLoader.load(target.getAbsolutePath());
        } catch(Throwable t) {
            throw ExceptionWrapper.getInstance("Failed loading addin", t);
        }
    }

    public boolean acceptsAddIn(String addinArgument) {
        // Only a J at index 0 qualifies: "java Foo" gives 0 and is accepted, while "xj" gives 1
        // and is rejected.
        if(addinArgument.toUpperCase().indexOf("J") != 0) {
            return false;
        }
        return true;
    }
}
