/*
 * Wraps look-and-feel installation, bean instantiation and class loading so that a name the
 * platform cannot find gets one more try under a substitute name. Every public method first makes
 * the plain library call. Only when that call throws ClassNotFoundException does it pass the
 * requested name through decodeAlias and look the result up in aliasTable. A hit repeats the same
 * library call with the stored name, while a miss rethrows the original exception unchanged. The
 * static initializer fills the table once and the methods only read it afterwards, so no setup or
 * call order is needed.
 */
package com.ralrabex.util;

import java.beans.AppletInitializer;
import java.beans.Beans;
import java.beans.beancontext.BeanContext;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * All members are static and the class keeps no instance state, so it is used only through its
 * static methods.
 */
public class csg3ReflImpl {
    // Rotates each 7-bit character above code 11 by 11 positions (mod 128) to form the alias lookup key.
    private final static String decodeAlias(String s) {
        // Works on the array that toCharArray returns, so the caller's string is left as it is.
        char[] chars = s.toCharArray();
        int num = chars.length - 1;
        for (int i = num; i >= 0; i--) {
            char c = chars[i];
            // The mask test (c | 127) == 127 holds only when c is at most 127, so together with c
            // > 11 only codes 12 through 127 change, and codes 0 to 11 and all non-ASCII
            // characters are copied as they are.
            if (c > 11 && (c | 127) == 127) {
                // For example, 'A' (65) becomes 76 ('L'), while 'x' (120) gives 131, which the
                // mask with 127 wraps to 3. Each character is handled on its own, so running the
                // loop backwards does not change the result.
                chars[i] = (char)((c + 11) & 127);
            }
        }
        return new String(chars);
    }

    /**
     * Falls back to an alias only on ClassNotFoundException. UnsupportedLookAndFeelException,
     * IllegalAccessException and InstantiationException from the first attempt propagate without
     * any alias lookup.
     */
    public static void setLookAndFeel(String className) throws UnsupportedLookAndFeelException, 
                                                               IllegalAccessException, 
                                                               InstantiationException, 
                                                               ClassNotFoundException {
        try {
            UIManager.setLookAndFeel(className);
        } catch (ClassNotFoundException cnfe) {
            // The decoded name serves only as the lookup key, and only the value stored under it
            // is passed to the retry.
            String aliasName = (String)aliasTable.get(decodeAlias(className));
            if (aliasName != null) {
                // If the aliased class also cannot be loaded, the new ClassNotFoundException from
                // this call escapes instead of the original one.
                UIManager.setLookAndFeel(aliasName);
            } else {
                // Rethrowing the caught exception keeps the original message, which names the
                // class that was asked for.
                throw cnfe;
            }
        }
    }
    /**
     * Applies the same fallback as setLookAndFeel to the four-argument Beans.instantiate. The bean
     * context and initializer go unchanged to the retry, and IOException is never caught, so a
     * failure while reading a serialized bean is not retried.
     */
    public static Object instantiate(ClassLoader cl, String beanName, BeanContext beanContext, AppletInitializer initializer) throws ClassNotFoundException, IOException {
        try {
            return Beans.instantiate(cl, beanName, beanContext, initializer);
        } catch (ClassNotFoundException cnfe) {
            // The key comes from the beanName argument, whatever class the failure itself may
            // concern.
            String aliasName = (String)aliasTable.get(decodeAlias(beanName));
            if (aliasName != null) {
                return Beans.instantiate(cl, aliasName, beanContext, initializer);
            } else {
                throw cnfe;
            }
        }
    }

    /**
     * Three-argument variant, which keeps the caller's bean context for both attempts.
     */
    public static Object instantiate(ClassLoader cl, String beanName, BeanContext beanContext) throws ClassNotFoundException, IOException {
        try {
            return Beans.instantiate(cl, beanName, beanContext);
        } catch (ClassNotFoundException cnfe) {
            String aliasName = (String)aliasTable.get(decodeAlias(beanName));
            if (aliasName != null) {
                return Beans.instantiate(cl, aliasName, beanContext);
            } else {
                throw cnfe;
            }
        }
    }

    /**
     * Two-argument variant that takes only a class loader and a bean name.
     */
    public static Object instantiate(ClassLoader cl, String beanName) throws ClassNotFoundException, IOException {
        try {
            return Beans.instantiate(cl, beanName);
        } catch (ClassNotFoundException cnfe) {
            String aliasName = (String)aliasTable.get(decodeAlias(beanName));
            if (aliasName != null) {
                return Beans.instantiate(cl, aliasName);
            } else {
                throw cnfe;
            }
        }
    }

    /**
     * Resolves through the given loader with the given initialize flag and repeats both on the
     * alias retry, so the fallback class is loaded and initialized the same way.
     */
    public static Class forName(String name, boolean initialize, ClassLoader cl) throws ClassNotFoundException {
        try {
            return Class.forName(name, initialize, cl);
        } catch (ClassNotFoundException cnfe) {
            String aliasName = (String)aliasTable.get(decodeAlias(name));
            if (aliasName != null) {
                return Class.forName(aliasName, initialize, cl);
            } else {
                throw cnfe;
            }
        }
    }

    /**
     * The one-argument Class.forName uses the defining loader of the class that calls it, which is
     * this class. Both attempts therefore resolve against the loader of csg3ReflImpl rather than
     * that of the code calling forName.
     */
    public static Class forName(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            String aliasName = (String)aliasTable.get(decodeAlias(name));
            if (aliasName != null) {
                return Class.forName(aliasName);
            } else {
                throw cnfe;
            }
        }
    }

    /**
     * Shared map from decoded names to substitute names. It is a raw Hashtable, so each value read
     * from it is cast to String.
     */
    private static Hashtable aliasTable;
    static {
        // Runs once during class initialization, which finishes before any static method body
        // executes, so lookups never see a table that is still being filled.
        aliasTable = new Hashtable();
        // A put whose key equals one already present replaces the stored value instead of adding a
        // second entry.
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        aliasTable.put("", "");
        // Keys are matched by String equality, so an entry is used only when the decoded name
        // equals its key exactly, including case.
        aliasTable.put("", "");
    }
}
