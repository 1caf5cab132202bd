package com.ralrabex.util;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
* Static helper methods that deal with UI and other generic tasks.
*/
public final class Util {

    /** 
     * SFMODE_FILES_AND_DIRECTORIES setting  for user selectable things in file dialogs<br>
     * e.g. used as setting in {@link #selectFiles}()
     */
    public static final int SFMODE_FILES_AND_DIRECTORIES = 2;
    /** 
     * SFMODE_DIRECTORIES_ONLY setting  for user selectable things in file dialogs<br>
     * e.g. used as setting in {@link #selectFiles}()
     */
    public static final int SFMODE_DIRECTORIES_ONLY = 1;
    /** 
     * SFMODE_FILES_ONLY setting  for user selectable things in file dialogs<br>
     * e.g. used as setting in {@link #selectFiles}()
     */
    public static final int SFMODE_FILES_ONLY = 0;
    
    /**
    * Reusable helper object to handle dialog related tasks.
    */
    OptionPaneDialog dialogHelper = new OptionPaneDialog(this);
    
    /**
     * Created eagerly at class load, so getInstance normally returns this shared object.
     */
    static Util instance = new Util();

    /**
    * Get a Util object that can be used to access modal dialogs and other things.
    */
    public static Util getInstance() {
        if (instance == null)
            instance = new Util();
        return instance;
    }
    
    PrintWriter writer;
    StringWriter stringWriter;

    boolean disabled = false;

    /**
     * Package-private so the shared instance is the usual way in.
     */
    Util() {
        stringWriter = new StringWriter();
        writer = new PrintWriter(stringWriter);
    }
    
    /**
    * Shows a modal option dialog and returns the index of the chosen option,
    * or -1 when the dialog was closed.
    */
    public int showOptionDialog(final Component owner, final Object msg,
                                        final String title, final int optionType, 
                                        final int messageType, final Icon icon, 
                                        final Object[] options, final Object initialValue) {
        return dialogHelper.showOptionDialog(owner, msg, title, optionType, messageType,
                                                         icon, options, initialValue);
    }
    
    /**
    * JOption dialog showInputDialog() method without extra layout code.<br>
    */
    public Object showInputDialog(final Component owner, final Object msg,
                                        final String title, final int messageType,
                                        final Icon icon, final Object[] values, 
                                        final Object initialVal) {
        return dialogHelper.showInputDialog(owner, msg, title, messageType,
                                                        icon, values, initialVal);
    }
    
    /**
     * Public and non-final, so any code may repoint which system property is read.
     */
    public static String SYS_PROP_BROWSER_COMMAND = "com.ralrabex.browser_command";
    
    /**
    * Opens the URL by running the browser command from the system property.<br>
    * A "%1" in the command is replaced by the URL, otherwise the URL is appended.
    */
    public void showURL(final String s) {
        final String browserText = System.getProperty(SYS_PROP_BROWSER_COMMAND, "iexplore.exe");
        int idx = browserText.indexOf("%1");
        String command;
        // Any "%1", also one at the start of the command, is substituted.
        if (idx >= 0) {
            command = new StringBuffer().append(browserText.substring(0, idx))
                                        .append(s).append(browserText.substring(idx + 2))
                                        .toString();
        } else {
            command = new StringBuffer().append(browserText).append(' ')
                                        .append(s).toString();
        }
        
        // Runs on a separate thread because the runner waits for the browser process to exit.
        new Thread(new CommandRunner(command, "Use View|Options to enter the FULL path of your browser.\n" +
                                      "In the mean time you can copy this URL to your browser:",
                                      s)).start();
    }

    /**
    * Select one file using the AWT file dialog.
    */
    public File[] selectFiles(Component parentFrame, String title, File startDirectory,
                                      int fileSelectionFlags, boolean multiSelect, final String buttonText) {
        // When disabled, no dialog is shown and the result is the same empty array as a cancel.
        if (disabled)
            return new File[0];
        // A null result means the dialog gets no owner frame.
        Frame fr = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parentFrame);
        FileDialog dialog = new FileDialog(fr, title);
        // A directory start opens inside it; a file start opens in its parent with the file name
        // preselected.
        if (startDirectory.isDirectory()) {
            dialog.setDirectory(startDirectory.getAbsolutePath());
        } else {
            dialog.setDirectory(startDirectory.getParent());
        }
        dialog.setFile(startDirectory.isDirectory() ? null : startDirectory.getName());
        // Only button text beginning with "Save" switches to a save dialog; anything else opens
        // for loading.
        if (buttonText.indexOf("Save") == 0) {
            dialog.setMode(FileDialog.SAVE);
        }
        // Blocks until the user confirms or cancels; a cancel leaves getFile null.
        dialog.show();
        String dir = dialog.getDirectory();
        String file = dialog.getFile();
        // In directory mode only the directory is returned, even when a file was also chosen.
        if (fileSelectionFlags == SFMODE_DIRECTORIES_ONLY) {
            if (dir == null)
                return new File[0];
            return new File[]{new File(dir)};
        } else if (fileSelectionFlags == SFMODE_FILES_ONLY) {
            if (file == null)
                return new File[0];
            return new File[]{new File(dir, file)};
        }
        // Files-and-directories mode needs both parts, so a missing directory also counts as
        // cancelled.
        if ((file == null) || (dir == null))
            return new File[0];
        return new File[]{new File(dir, file)};
    }

    /** 
    * Dynamically resize the passed array to the given size.<br>
    * New elements are zero.
    */
    public final static char[] resizeArray(final char[] array, int expectedSize) {
        // The same array is returned when the size already matches, so callers must not assume a
        // copy.
        if (expectedSize == array.length) {
            return array;
        }
        char[] newElements = new char[expectedSize];
        // Copies min(old, new) elements; resizing length 5 to 3 keeps the first 3, to 8 leaves 3
        // trailing zeros.
        System.arraycopy(array, 0, newElements, 0, (array.length > expectedSize? expectedSize : array.length));
        return newElements;
    }
    
    /** 
    * Dynamically resize the passed array to the given size.<br>
    * New elements are zero.
    */
    public final static int[] resizeArray(final int[] array, int expectedSize) {
        if (expectedSize == array.length) {
            return array;
        }
        int[] newElements = new int[expectedSize];
        System.arraycopy(array, 0, newElements, 0, (array.length > expectedSize? expectedSize : array.length));
        return newElements;
    }
    
    /**
    * Dynamically resize the passed array to the given size.<br>
    * New elements are null.
    */
    public final static String[] resizeArray(final String[] array, int expectedSize) {
        // Same contract as the char version; shrinking drops trailing references, growing pads
        // with null.
        if (expectedSize == array.length) {
            return array;
        }
        String[] newElements = new String[expectedSize];
        System.arraycopy(array, 0, newElements, 0, (array.length > expectedSize? expectedSize : array.length));
        return newElements;
    }
    
    /** 
    * Dynamically resize the passed array to the given size.<br>
    * New elements are null.
    */
    public final static Object[] resizeArray(final Object[] array, int expectedSize) {
        if (expectedSize == array.length) {
            return array;
        }
        Object[] newElements = new Object[expectedSize];
        System.arraycopy(array, 0, newElements, 0, (array.length > expectedSize? expectedSize : array.length));
        return newElements;
    }
    
}
// end of class Util
