package com.ralrabex.objirc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

import com.ralrabex.gui.MessagePanel;

public class AddInsTest {
    /** Types the line in the server tab and returns what the tab shows after it, once that holds until. */
    static String say(String line, String until) throws Exception {
        return CommandsTest.say(line, until);
    }

    /** The position /run printed, for /kill. */
    static String position(String run) {
        // "Position: " is 10 characters, and the rest of that line is the position.
        return run.substring(run.indexOf("Position: ") + 10).split("\n")[0];
    }

    /**
     * A Java add-in compiled into a folder of the home folder, loaded by its relative name: a line typed in
     * its window reaches the second user, echoed there under our nick; /kill closes the window and drops its
     * IRC listener.
     */
    @Test(timeout = 90000)
    public void javaAddInAnswersItsWindow() throws Exception {
        Harness.connected();
        File dir = new File(Harness.home, "addins18");
        dir.mkdirs();
        File src = new File(dir, "Shout18.java");
        Files.write(src.toPath(), ("import com.ralrabex.chataddin.*; import com.ralrabex.irc.*;\n"
                + "public class Shout18 implements IChatAddIn, IAddInInputListener {\n"
                + "  IAddInApp app; String to;\n"
                + "  public void init(final IAddInApp app) {\n"
                + "    this.app = app; to = app.getCommandLine().split(\" \")[1];\n"
                + "    app.createAddInWindow(\"Shout18\", to).addAddInInputListener(this);\n"
                + "    app.addIRCMessageListener(new IRCMessageAdapter() { public void onNotice(IRCMessage m, String s, String r, String t) {\n"
                + "      app.getStatusWindow().addMsg(\"heard \" + t, 1); } });\n"
                + "  }\n"
                + "  public void onUserInput(IAddInWin win, String line) {\n"
                + "    app.getSender().sendPrivMsg(to, line.toUpperCase()); win.addPrivMsg(null, line.toUpperCase()); }\n"
                + "  public void onWindowClosed(IAddInWin win) {}\n"
                + "  public String getName() { return \"Shout18\"; }\n"
                + "  public String getPurpose() { return \"shouts\"; }\n"
                + "  public String getHelp() { return \"\"; }\n"
                + "  public String getAuthorInfo() { return \"\"; }\n"
                + "  public void unload() {}\n"
                + "}\n").getBytes());
        // A result of 0 means the compile succeeded. The test class path lets the source see the
        // add-in and IRC types.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), src.getPath()));
        Harness.User peer = new Harness.User("addinpeer");
        try {
            String nick = Context.instance.controller.getNick();
            MessagePanel status = Context.instance.messageArea.messagePanel;
            // The folder name is relative to the home folder.
            say("/load J addins18", "Load succeeded");
            String run = say("/run J Shout18 addinpeer", "Author:");
            // The add-in window is taken to be the last tab added.
            ConsoleTab tab = (ConsoleTab) Context.instance.desktop.getComponentAt(Context.instance.desktop.getInternalCount() - 1);
            assertEquals("Shout18", tab.name);
            Harness.type(tab.inputPanel, "hello");
            assertTrue(peer.expect("PRIVMSG addinpeer").endsWith(":HELLO"));
            // The window echoes the text under our nick even though the add-in passes null as the
            // sender.
            Harness.waitForText(tab.messagePanel, nick + "> HELLO");
            peer.send("NOTICE " + nick + " :one");
            Harness.waitForText(status, "heard one");
            // The count is the one listener added in init.
            assertTrue(say("/addins", "loaded").contains("'Shout18', 1 IRC listeners running"));
            say("/kill " + position(run), "successfully shut down");
            // -1 means the window is no longer a tab.
            assertEquals(-1, Context.instance.desktop.getComponentIndex(tab));
            // Notice two comes after /kill and must not reach the dropped listener. Waiting for
            // three, which is sent behind it, shows that two was already handled.
            peer.send("NOTICE " + nick + " :two");
            peer.send("NOTICE " + nick + " :three");
            Harness.waitForText(status, "three");
            assertFalse(Harness.text(status).contains("heard two"));
        } finally {
            peer.close();
        }
    }

    /** A Python file loaded with /load PY defines a class; /run PY makes the add-in from it and its init reaches the server. */
    @Test(timeout = 90000)
    public void pythonAddInFromAClass() throws Exception {
        Harness.connected();
        Files.write(new File(Harness.home, "addins18.py").toPath(), ("from com.ralrabex.chataddin import IChatAddIn\n"
                + "class Hello18(IChatAddIn):\n"
                + "    def init(self, app): app.getSender().sendPrivMsg('addinpy', 'hi from ' + app.getNick())\n"
                + "    def getName(self): return 'Hello18'\n"
                + "    def getPurpose(self): return 'greets'\n"
                + "    def getHelp(self): return ''\n"
                + "    def getAuthorInfo(self): return ''\n"
                + "    def unload(self): pass\n").getBytes());
        Harness.User peer = new Harness.User("addinpy");
        try {
            say("/load PY addins18.py", "Load succeeded");
            String run = say("/run PY Hello18", "Author:");
            // Name and Purpose print on consecutive lines.
            assertTrue(run.contains("Name: Hello18\nPurpose: greets"));
            assertTrue(peer.expect("PRIVMSG addinpy").endsWith(":hi from " + Context.instance.controller.getNick()));
            // Killed so the add-in does not keep running into later tests.
            say("/kill " + position(run), "successfully shut down");
        } finally {
            peer.close();
        }
    }

    /** /run and /kill say what went wrong: no class given, a class not found, a class that is no add-in, a type no loader takes, a free slot. */
    @Test(timeout = 90000)
    public void errorsSayWhatWentWrong() throws Exception {
        Harness.connected();
        say("/run J", "Syntax error");
        say("/run J NoSuch18", "ClassNotFoundException: NoSuch18");
        // String loads but is no IChatAddIn, so the cast fails.
        say("/run J java.lang.String", "ClassCastException");
        // No loader takes type X.
        say("/run X Foo18", "No suitable addin loader found");
        // Position 99 holds no add-in.
        say("/kill 99", "No such addin exists");
    }
}
