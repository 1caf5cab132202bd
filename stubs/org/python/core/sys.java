package org.python.core;

import java.lang.reflect.Method;

/**
 * Shim for Jython 2.7, which has no class of this name: PythonAddInLoader hands the add-in class
 * loader to sys.setClassLoader, and this passes it on to Py.getSystemState().setClassLoader. Jython
 * is reached through that loader, as the caller reaches it, since it is not needed to compile.
 */
public class sys {
    public static void setClassLoader(ClassLoader loader) throws Exception {
        Object state = Class.forName("org.python.core.Py", true, loader).getMethod("getSystemState").invoke(null);
        Method setter = state.getClass().getMethod("setClassLoader", ClassLoader.class);
        setter.invoke(state, loader);
    }
}
