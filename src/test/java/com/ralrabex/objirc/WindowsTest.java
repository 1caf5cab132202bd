/*
 * Drives the running chat client through its menus and dialogs to check help browsing, refusal of
 * bad unlock codes, MDI window switching, the news ticker option, saving messages and mapping a
 * scroll drag to the caret. Each test first brings the client up with Harness.start or
 * Harness.connected. It then acts on the event dispatch thread, through Harness.edt or, where the
 * action opens a dialog, through SwingUtilities.invokeLater, and polls for the outcome with
 * Harness.waitFor. All tests share Context.instance, so the help test restores the browser option
 * and the MDI test returns to tab layout in finally blocks.
 */
package com.ralrabex.objirc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralrabex.gui.MDIPane;
import com.ralrabex.gui.MessagePanel;

public class WindowsTest {
    /** The item of the main menu bar's menu whose text starts with the given text. */
    static JMenuItem menuItem(String menu, String text) {
        // Searches every menu of the main frame's bar, but only a menu whose text equals menu
        // exactly; items are matched by prefix and the first match is returned.
        JMenuBar bar = Context.instance.frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu m = bar.getMenu(i);
            // The menu-name check sits in the loop condition, so a menu with another name ends its
            // inner loop before any item is looked at.
            for (int j = 0; m.getText().equals(menu) && j < m.getMenuComponentCount(); j++)
                if (m.getMenuComponent(j) instanceof JMenuItem
                        && ((JMenuItem) m.getMenuComponent(j)).getText().startsWith(text)) return (JMenuItem) m.getMenuComponent(j);
        }
        // Null when no matching item exists; click would then throw a NullPointerException inside
        // its runnable.
        return null;
    }

    static void click(final String menu, final String text) throws Exception {
        // The item must exist, since doClick is called on the result of menuItem without a null
        // check.
        Harness.edt(new Runnable() { public void run() { menuItem(menu, text).doClick(); } });
    }

    /** Help > Objirc Chat Help runs the browser command ("d", %1 = the page) on the help.htm in the home folder. */
    @Test(timeout = 60000)
    public void helpMenuRunsBrowserCommandOnHelpPage() throws Exception {
        Harness.start();
        // The script writes its first argument to url.txt, so the test can read which page the
        // browser command was given.
        File dir = Files.createTempDirectory("win17").toFile();
        final File got = new File(dir, "url.txt");
        File rec = new File(dir, "rec.sh");
        Files.write(rec.toPath(), ("#!/bin/sh\necho \"$1\" > " + got + "\n").getBytes());
        rec.setExecutable(true);
        // The old value is kept so the finally block can put it back for later tests.
        Object browser = Context.instance.getOption("d");
        // The %1 in the command becomes the help page path, which the script receives as $1.
        Context.instance.setOption("d", rec + " %1", false);
        // The option is applied after each change, here and in the finally block.
        Context.instance.applySystemProperties();
        try {
            click("Help", "Objirc Chat Help");
            // Polls until the script has written something; the trim below drops the newline that
            // echo adds.
            Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return got.length() > 0; } });
            File help = new File(Harness.home, "help.htm");
            assertEquals(help.getPath(), new String(Files.readAllBytes(got.toPath())).trim());
            assertTrue(new String(Files.readAllBytes(help.toPath())).contains("<html>"));
        } finally {
            Context.instance.setOption("d", browser, false);
            Context.instance.applySystemProperties();
        }
    }

    /** Help > Registration Info: an empty, wrong or non-numeric unlock code leaves Register disabled with its reason; Continue hides the dialog. */
    @Test(timeout = 60000)
    public void wrongUnlockCodeRefused() throws Exception {
        Harness.start();
        // The click is queued rather than run through Harness.edt, so this thread goes on to poll
        // for the dialog instead of waiting on the click.
        SwingUtilities.invokeLater(new Runnable() { public void run() { menuItem("Help", "Registration Info").doClick(); } });
        final RegisterDialog rd = Context.instance.dialogManager;
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return rd.registerDialog.isShowing(); } });
        final AbstractButton register = Harness.button(rd.registerDialog, "Register");
        // The three codes are empty, one digit and a non-numeric word; each must leave Register
        // disabled with the same tooltip.
        for (final String code : new String[] { "", "1", "win17" }) {
            Harness.edt(new Runnable() { public void run() { rd.unlockField.setText(code); } });
            assertFalse(code, register.isEnabled());
            assertEquals(code, "Disabled: correct registration code not entered", register.getToolTipText());
        }
        // Continuing unregistered must hide the dialog and leave PROPREGISTERED false.
        Harness.edt(new Runnable() { public void run() { Harness.button(rd.registerDialog, "Continue Unregistered").doClick(); } });
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return !rd.registerDialog.isShowing(); } });
        assertFalse((Boolean) Context.instance.getOption("PROPREGISTERED"));
    }

    /** In the MDI layout (Window menu) each window is a frame: picking one from the Window menu selects it, Close closes it and leaves the room. */
    @Test(timeout = 60000)
    public void windowMenuActivatesAndClosesFramesInMdiLayout() throws Exception {
        Harness.connected();
        final MDIPane pane = Context.instance.desktop;
        Harness.type(Context.instance.messageArea.inputPanel, "/join #win17");
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return Context.instance.rooms.get("#win17") != null; } });
        // The frame count before the switch; closing the room should leave one fewer.
        final int n = pane.getInternalCount();
        click("Window", "Change to MDI Layout");
        try {
            for (final String title : new String[] { "#win17", "Server" }) {
                JMenuItem item = null;
                // Window menu entries start with a number and the title, so prefixes 1 to 9 are
                // tried until one matches.
                for (int i = 1; i < 10 && item == null; i++) item = menuItem("Window", i + " " + title);
                click("Window", item.getText());
                Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
                    // The click counts only when the selected frame carries the expected title.
                    return pane.getSelectedIndex() > -1 && pane.getTitleAt(pane.getSelectedIndex()).equals(title);
                } });
                // Only the room is closed, so after the loop the Server frame is the selected one.
                if (title.equals("#win17")) click("Window", "Close");
            }
        } finally {
            click("Window", "Change to Tab Layout");
        }
        assertEquals(n - 1, pane.getInternalCount());
        // Closing the frame also left the room, so rooms no longer maps its name.
        assertEquals(null, Context.instance.rooms.get("#win17"));
        assertEquals("Server", pane.getTitleAt(pane.getSelectedIndex()));
    }

    /** The content server's news ticker sits in the status bar while "t" is on; unticking it in Options takes it out, ticking brings it back. */
    @Test(timeout = 60000)
    public void tickerFollowsOption() throws Exception {
        Harness.start();
        final AppletHolder holder = AppletHolder.getInstance();
        // The ticker applet arrives from the content server, so the test waits until the holder
        // has one.
        Harness.waitFor(new Callable<Boolean>() { public Boolean call() { return holder.applet != null; } });
        // The count with the ticker in the status bar; unticking should remove exactly one
        // component.
        int bar = holder.container.getComponentCount();
        // Off first, then on, so the ticker is back in place when the test ends.
        for (final boolean on : new boolean[] { false, true }) {
            SwingUtilities.invokeLater(new Runnable() { public void run() { MainMenu.getInstance().optionsAction.actionPerformed(null); } });
            Harness.waitFor(new Callable<Boolean>() { public Boolean call() {
                return Context.instance.optionsPanel != null && Context.instance.optionsPanel.dialog.isShowing();
            } });
            // The panel is read afresh on each round, after its dialog is showing.
            final OptionsPanel p = Context.instance.optionsPanel;
            Harness.edt(new Runnable() { public void run() {
                p.tickerCheckBox.setSelected(on);
                Harness.button(p.dialog.getContentPane(), "OK").doClick();
            } });
            assertEquals(on ? bar : bar - 1, holder.container.getComponentCount());
            assertEquals(on, holder.visible);
        }
    }

    /** Save Messages writes the panel's text as UTF-8, so non-Latin chat text reads back as shown. */
    @Test(timeout = 60000)
    public void savedMessagesKeepNonLatinText() throws Exception {
        Harness.start();
        final MessagePanel panel = Context.instance.messageArea.messagePanel;
        final File f = new File(Files.createTempDirectory("win28").toFile(), "saved.txt");
        Harness.edt(() -> panel.addMsg("\u041f\u0440\u0438\u0432\u0435\u0442 \u4f60\u597d", 1));
        // Saving opens a file dialog, so the call is queued while this thread searches for that
        // dialog.
        SwingUtilities.invokeLater(() -> panel.onSave());
        // A one-element array lets the lambda hand back the dialog it finds.
        final FileDialog[] d = new FileDialog[1];
        Harness.waitFor(() -> {
            for (Window w : Window.getWindows()) if (w instanceof FileDialog && w.isShowing()) d[0] = (FileDialog) w;
            return d[0] != null;
        });
        Harness.edt(() -> {
            d[0].setDirectory(f.getParent());
            d[0].setFile(f.getName());
            // The last child of the dialog is taken as a container whose children are all Buttons;
            // the one labelled Save gets an ActionEvent.
            for (java.awt.Component c : ((java.awt.Container) d[0].getComponent(d[0].getComponentCount() - 1)).getComponents())
                if ("Save".equals(((Button) c).getLabel())) c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Save"));
        });
        // The confirmation text shows the file is written before it is read back as UTF-8.
        Harness.waitForText(panel, "Messages saved in");
        assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("\u041f\u0440\u0438\u0432\u0435\u0442 \u4f60\u597d"));
    }

    /** Releasing the dragged scroll bar far down a long log puts the caret at the same share of the text. */
    @Test(timeout = 60000)
    public void scrollDragInLongLogMovesCaret() throws Exception {
        Harness.start();
        Harness.edt(() -> {
            // A separate panel with flashing off and 4000 lines, sized and laid out, so its scroll
            // bar has a real range.
            MessagePanel panel = new MessagePanel("win28");
            panel.setFlash(false);
            for (int i = 0; i < 4000; i++) panel.addMsg("line " + i + " of a long log of chat in the room", 1);
            panel.setSize(400, 300);
            panel.doLayout();
            panel.getViewport().doLayout();
            javax.swing.JScrollBar bar = panel.getVerticalScrollBar();
            // Setting the bar to adjusting and back acts as a drag and release; the caret should
            // move on the release.
            bar.setValueIsAdjusting(true);
            bar.setValue(bar.getMaximum() * 3 / 4);
            // The value is read back because the bar may clamp it below maximum minus extent.
            int value = bar.getValue(), max = bar.getMaximum();
            bar.setValueIsAdjusting(false);
            JTextArea text = (JTextArea) panel.getViewport().getView();
            // The expected caret is computed in long so length times value cannot overflow; a
            // length of 200000 with value 3000 of 4000 gives 150000.
            assertEquals((int) ((long) text.getDocument().getLength() * value / max), text.getCaretPosition());
        });
    }
}
