package com.ralrabex.objirc;

import com.ralrabex.chataddin.AddInLoaderManger;
import com.ralrabex.chataddin.IAddInLoader;
import com.ralrabex.chataddin.IChatAddIn;
import com.ralrabex.util.Alias;
import com.ralrabex.util.ExceptionWrapper;
import com.ralrabex.util.ZipClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class PythonAddInLoader implements IAddInLoader {
    /**
     * These class references are cached the first time they are looked up and reused after that.
     */
    private static Class chatAddInClass;
    private static Class classClass;
    private static Class objectClass;
    private static Class stringClass;
    private static Class classLoaderClass;
    int[] parseIndex = new int[1];
    Method pythonGet;
    Method pythonExec;
    Method pythonSet;
    Method pythonExecFile;
    Object interpreter;
    boolean initialized;

    static {
        // Registers itself when the class is loaded, so simply loading this class makes Python
        // add-ins available.
        AddInLoaderManger.registerAddInLoader(new PythonAddInLoader());
    }

    static int loadCount = 0;

    /**
     * Only the first word of newName is used as the Python class. It is instantiated into the
     * interpreter variable "__addin" and then fetched back as an IChatAddIn.
     */
    public IChatAddIn createAddIn(String newName, ZipClassLoader loader) {
        String className;
        parseIndex[0] = 0;
        className = Alias.spWord(Alias.convertToCharArray(newName), parseIndex);
        if (className == null || className.length() == 0) {
            throw ExceptionWrapper.getInstance ("No Python class specified");
        }
        try {
            // Interpreter setup runs on first use by either createAddIn or loadAddIn. The flag is
            // set only after every method lookup succeeds.
            if (!initialized) {
                initPython(loader);
            }
            Object[] exec = new Object[] {
                new StringBuffer().append("__addin = ").append(className).append("()").toString()};
            pythonExec.invoke(interpreter, exec);
            Object[] get = new Object[] {"__addin", chatAddInClass != null ? chatAddInClass : (chatAddInClass = classForName("com.ralrabex.chataddin.IChatAddIn"))
            };
            return (IChatAddIn) pythonGet.invoke(interpreter, get);
        } catch (InvocationTargetException ie) {
            throw ExceptionWrapper.getInstance("Failed running Python addin", ie.getTargetException());
        } catch (Throwable c) {
            throw ExceptionWrapper.getInstance("Failed running addin", c);
        }
    }

    void initPython(ZipClassLoader loader) {
        try {
            // The Python classes are reached only through the given loader and reflection, so no
            // compile-time dependency on them exists. The loader is also handed to Python's sys
            // for its own imports.
            Class cls = loader.loadClass("org.python.core.sys");
            Method setClass = cls.getMethod("setClassLoader", classLoaderClass != null ? classLoaderClass : (classLoaderClass = classForName("java.lang.ClassLoader")));
            setClass.invoke(null, loader);

            cls = loader.loadClass("org.python.util.PythonInterpreter");
            interpreter = cls.newInstance();
            pythonExecFile = cls.getMethod("execfile", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            pythonSet = cls.getMethod("set", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object")));
            pythonGet = cls.getMethod("get", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), classClass != null ? classClass : (classClass = classForName("java.lang.Class")));
            pythonExec = cls.getMethod("exec", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            initialized = true;
        } catch (ClassNotFoundException ce) {
            throw ExceptionWrapper.getInstance ("Could not find the Python classes required to run this addin.  Put the python.jar file (from http://www.jpython.com) in the classpath before starting Objirc Chat or run '/load J jpython.jar' to load it", ce);
        } catch (Throwable c) {
            throw ExceptionWrapper.getInstance("Failed initaialising Python libraries", c);
        }
    }

    /**
     * A missing core class is turned into an error, because these names should always resolve.
     */
    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cce) {
            throw new NoClassDefFoundError(cce.getMessage());
        }
    }

    public void loadAddIn(String className, ZipClassLoader loader) {
        try {
            if (!initialized) {
                initPython(loader);
            }
            File file = new File(className);
            // Relative paths that don't exist as given are looked up again through Context. An
            // absolute path that doesn't exist is passed on unchanged.
            if (!file.exists() && !file.isAbsolute()) {
                File useLocalFile = Context.instance.resolveFile(file.getPath());
                if (!useLocalFile.exists()) {
                    throw ExceptionWrapper.getInstance("Could not find '" + file.getAbsolutePath() + "' or '" + useLocalFile.getAbsolutePath());
                }
                file = useLocalFile;
                useLocalFile = null;
            }
            Object[] args = new Object[] {file.getAbsolutePath()};
            pythonExecFile.invoke(interpreter, args);
        } catch (InvocationTargetException e) {
            throw ExceptionWrapper.getInstance("Failed loading Python addin", e.getTargetException());
        } catch (Throwable c) {
            throw ExceptionWrapper.getInstance("Failed loading Python addin", c);
        }
    }

    /**
     * Accepts names starting with "PY" in any letter case, for example "python foo" or
     * "Py.MyAddIn".
     */
    public boolean acceptsAddIn(String className) {
        if (className.toUpperCase().indexOf("PY") != 0) {
            return false;
        }
        return true;
    }
}
