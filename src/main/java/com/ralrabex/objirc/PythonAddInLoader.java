/*
 * Loads chat add-ins written in Python through a Jython interpreter that it reaches only by
 * reflection, so no Python classes are needed at compile time. A static initializer registers one
 * instance with the loader manager when the class loads. The first loadAddIn or createAddIn call
 * looks up the interpreter class and its methods through the supplied zip class loader. loadAddIn
 * runs a script file in that interpreter, and createAddIn then builds an instance of a class the
 * script defined. acceptsAddIn claims names that start with "PY" in any case.
 */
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
     * Parse cursor for spWord, reset to 0 on each createAddIn call.
     */
    int[] parseIndex = new int[1];
    Method pythonGet;
    Method pythonExec;
    Method pythonSet;
    Method pythonExecFile;
    /**
     * A single interpreter serves every add-in, so all scripts and instances share its namespace.
     */
    Object interpreter;
    /**
     * Set only after every lookup has succeeded, so a failed initialization is tried again on the
     * next call.
     */
    boolean initialized;

    static {
        AddInLoaderManger.registerAddInLoader(new PythonAddInLoader());
    }

    static int loadCount = 0;

    public IChatAddIn createAddIn(String newName, ZipClassLoader loader) {
        String className;
        parseIndex[0] = 0;
        // The class name is the word Alias.spWord reads from the start of newName.
        className = Alias.spWord(Alias.convertToCharArray(newName), parseIndex);
        if (className == null || className.length() == 0) {
            throw ExceptionWrapper.getInstance ("No Python class specified");
        }
        try {
            if (!initialized) {
                initPython(loader);
            }
            // Runs "__addin = ClassName()" in the interpreter; for example "MyBot" runs __addin =
            // MyBot(). The class must already exist from an earlier loadAddIn, and get then
            // returns the object as an IChatAddIn.
            Object[] exec = new Object[] {
                new StringBuffer().append("__addin = ").append(className).append("()").toString()};
            pythonExec.invoke(interpreter, exec);
            Object[] get = new Object[] {"__addin", IChatAddIn.class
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
            // Jython's class loader is set to the zip loader before the interpreter is created, so
            // Python code finds Java classes through that loader.
            Class cls = loader.loadClass("org.python.core.sys");
            Method setClass = cls.getMethod("setClassLoader", ClassLoader.class);
            setClass.invoke(null, loader);

            cls = loader.loadClass("org.python.util.PythonInterpreter");
            interpreter = cls.newInstance();
            pythonExecFile = cls.getMethod("execfile", String.class);
            pythonSet = cls.getMethod("set", String.class, Object.class);
            pythonGet = cls.getMethod("get", String.class, Class.class);
            pythonExec = cls.getMethod("exec", String.class);
            initialized = true;
        } catch (ClassNotFoundException ce) {
            throw ExceptionWrapper.getInstance ("Could not find the Python classes required to run this addin.  Put the python.jar file (from http://www.jpython.com) in the classpath before starting Objirc Chat or run '/load J jpython.jar' to load it", ce);
        } catch (Throwable c) {
            throw ExceptionWrapper.getInstance("Failed initaialising Python libraries", c);
        }
    }

    public void loadAddIn(String className, ZipClassLoader loader) {
        try {
            if (!initialized) {
                initPython(loader);
            }
            File file = new File(className);
            // A relative path that is not found from the working directory is tried again through
            // Context.resolveFile; a missing absolute path goes on to execfile and fails there.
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

    public boolean acceptsAddIn(String className) {
        // Accepts only names whose upper-cased form begins with "PY", such as "python bot.py";
        // "jpy" is rejected because the match must be at index 0.
        if (className.toUpperCase().indexOf("PY") != 0) {
            return false;
        }
        return true;
    }
}
