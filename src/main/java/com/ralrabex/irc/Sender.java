package com.ralrabex.irc;

import com.ralrabex.util.Alias;
import com.ralrabex.util.Debug;
import com.ralrabex.util.Util;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.Timer;

public final class Sender {
    Object lock;
    static int floodWindowMillis;
    static int floodDelayMillis;
    public static int BANMASK_MIRC_9;
    public static int BANMASK_MIRC_8;
    public static int BANMASK_MIRC_7;
    public static int BANMASK_MIRC_6;
    public static int BANMASK_MIRC_5;
    public static int BANMASK_MIRC_4;
    public static int BANMASK_MIRC_3;
    public static int BANMASK_MIRC_2;
    public static int BANMASK_MIRC_1;
    public static int BANMASK_MIRC_0;
    public static int BANMASK_DOMAIN;
    public static int BANMASK_HOST;
    public static int BANMASK_SIMUSER;
    public static int BANMASK_USER;
    public static int BANMASK_NICK = 1;
    ConnectRequest joinListener;
    SentDataListener sentDataListener;
    boolean sendImmediately;
    FloodQueueReader floodThread;
    EventQueue eventQueue = new EventQueue(this);
    long nextSendTime = System.currentTimeMillis();
    boolean dcc;
    OutputStreamLocator streamLocator;
    IRCController controller;
    public static final char CTCP_CHAR = '\u0001';

    static {
        BANMASK_USER = 2;
        BANMASK_SIMUSER = 4;
        BANMASK_HOST = 8;
        BANMASK_DOMAIN = 16;
        // the mIRC ban mask types 0-9 as combinations of the flags above
        BANMASK_MIRC_0 = BANMASK_USER | BANMASK_HOST | BANMASK_DOMAIN;
        BANMASK_MIRC_1 = BANMASK_SIMUSER | BANMASK_HOST | BANMASK_DOMAIN;
        BANMASK_MIRC_2 = BANMASK_HOST | BANMASK_DOMAIN;
        BANMASK_MIRC_3 = BANMASK_SIMUSER | BANMASK_DOMAIN;
        BANMASK_MIRC_4 = BANMASK_DOMAIN;
        BANMASK_MIRC_5 = BANMASK_NICK | BANMASK_USER | BANMASK_HOST | BANMASK_DOMAIN;
        BANMASK_MIRC_6 = BANMASK_NICK | BANMASK_SIMUSER | BANMASK_HOST | BANMASK_DOMAIN;
        BANMASK_MIRC_7 = BANMASK_NICK | BANMASK_HOST | BANMASK_DOMAIN;
        BANMASK_MIRC_8 = BANMASK_NICK | BANMASK_SIMUSER | BANMASK_DOMAIN;
        BANMASK_MIRC_9 = BANMASK_NICK | BANMASK_DOMAIN;
        floodDelayMillis = 2500;
        floodWindowMillis = 8000;
    }

    public interface OutputStreamLocator {
        public OutputStream getOutputStream() throws IOException;
    }

    public interface SentDataListener extends java.util.EventListener {
        public void sentData(String message, String originalMessage);
    }

    public void sendPong() {
        controller.sender.sendMsg("PONG "+controller.getHostName());
    }

    public void sendQuit() {
        sendQuit("Bye.  I use Relay Chat.  Download it FREE from http://chatclient.example");
    }

    public void sendQuit(String message) {
        controller.sender.writeLine("QUIT :"+(message == null ? "" : message));
    }

    public void addSentDataListener(SentDataListener l) {
        sentDataListener = l;
    }

    public void setIsDCC(boolean dcc) {
        this.dcc = dcc;
        sendImmediately = dcc;
    }

    public void sendCtcpPingReply(boolean isNotice, String to,
            String param) {
        sendCtcp(isNotice, to, "PING " + param);
    }

    public void sendCtcp(boolean isNotice, String to,
            String message) {
        if (dcc) {
            sendMsg(new StringBuffer().append(CTCP_CHAR).append(message)
                    .append(CTCP_CHAR).toString());
            return;
        }
        sendMsg((isNotice ? "NOTICE " : "PRIVMSG ")+to+" :"
                +CTCP_CHAR+message+CTCP_CHAR);
    }

    public void removeSentDataListener(SentDataListener l) {
        sentDataListener = null;
    }

    public void sendPongWithForward(String forward) {
        controller.sender.sendMsg("PONG "+controller.getHostName()+" "+forward);
    }

    public void sendPart(String channel) {
        controller.sender.sendMsg("PART " + channel);
    }

    public void sendGetInfo(String nickname) {
        controller.sender.sendMsg("WHOIS " + nickname);
        controller.sender.sendMsg("WHO " + nickname);
    }

    public void sendCtcpUserInfoReply(boolean isNotice,
            String to, String userInfo) {
        sendCtcp(isNotice, to, "USERINFO "+userInfo);
    }

    public void sendCtcpTimeReply(boolean isNotice, String to) {
        sendCtcp(isNotice, to, "TIME "+
                DateFormat.getTimeInstance(DateFormat.SHORT)
                .format(new Date()));
    }

    public void sendBan(boolean isTo, String channel, String address) {
        String msg = "MODE "+channel+' '+(isTo ? '+' : '-')+"b "+address;
        controller.sender.sendMsg(msg);
    }

    public Sender(IRCController controller,
            OutputStreamLocator locator) {
        floodThread = new FloodQueueReader(this);
        lock = new Object();
        this.controller = controller;
        this.streamLocator = locator;
        floodThread.start();
    }

    public void sendJoinWithPassword(String channel, String password) {
        controller.sender.sendMsg("JOIN "+channel+' '+password);
    }

    public void sendCtcpSourceReply(boolean isNotice, String to) {
        sendCtcp(isNotice, to, "SOURCE "+"http://www.chatclient.example:"+":");
    }

    public void sendCtcpClientInfoReply(boolean isNotice,
            String to, String param) {
        sendCtcp(isNotice, to, "CLIENTINFO "+param);
    }

    synchronized void writeLine(String message) {
        OutputStream stream = null;
        try {
            stream = streamLocator.getOutputStream();
        } catch (IOException e) {
        } finally {
            if (stream == null) {
                controller.postMessage("Could not send message '"
                        +message+"'.  You are not connected."
                        + "  You may have lost your connection, "
                        + "if so try reconnecting.",
                        IRCMessage.ERRORLEVEL);
                return;
            }
        }
        try {
            stream.write(message.getBytes());
            stream.write(IRCController.CRLF);
        } catch (Exception e) {
            controller.postMessage(Debug.getErrorDetail(
                    "Could not send message + '"
                    +message+'\'', e),
                    IRCMessage.ERRORLEVEL);
        }
    }


    public void sendJoin(String channel) {
        controller.sender.sendMsg("JOIN " + channel);
    }

    public void sendCtcpErrMsg(boolean isNotice,
            String newNick, String errMsg) {
        sendCtcp(isNotice, newNick, "ERRMSG " + errMsg);
    }

    public void sendCtcpVersionReply(boolean isNotice,
            String to, String version) {
        sendCtcp(isNotice, to, version);
    }

    public void sendCtcpFingerReply(boolean isNotice,
            String to, long lastSpoke) {
        StringBuffer idle;
        long seconds = (System.currentTimeMillis()-lastSpoke)/1000;
        if (seconds < 60) {
            idle = new StringBuffer().append(seconds).append(" seconds ago");
        } else {
            idle = new StringBuffer().append(seconds / 60).append(" minutes ago");
        }
        sendCtcp(isNotice, to, "FINGER "+
                "Last said something " + idle);
    }

    public synchronized void sendMsg(String message) {
        if (sentDataListener != null) {
            sentDataListener.sentData(message, message);
        }
        if (sendImmediately) {
            writeLine(message);
        } else {
            // write at once while the flood limit allows it, else queue for the flood thread
            boolean append = true;
            if (eventQueue.peekEvent() == null) {
                for (;;) {
                long saveNextSendTime;
                synchronized (lock) {
                  saveNextSendTime = nextSendTime;
                }
                long now0;
                if (saveNextSendTime < (now0 = System.currentTimeMillis())) {
                    synchronized (lock) {
                        nextSendTime = now0 + floodDelayMillis;
                    }
                    writeLine(message);
                    append = false;
                    break;
                } else if (saveNextSendTime < now0+floodWindowMillis-floodDelayMillis) {
                    synchronized (lock) {
                        nextSendTime += floodDelayMillis;
                    }
                    writeLine(message);
                    append = false;
                    break;
                }
                break;
                }
            }
            if (append) {
                eventQueue.postEvent(new ActionEvent(floodThread, 2000,
                    message));
            }
        }
    }

    public void sendPrivMsg(String to, String message) {
        if (dcc) {
            sendMsg(message);
            return;
        }

        sendMsg("PRIVMSG "+to+" :"+message);
    }

    public void partRoom(String roomName) {
        sendMsg("PART " + roomName);
    }

    public void sendList(String matchName, int minUsers,
            int maxUsers) {
        if (controller.networkType == IRCController.NETWORK_DALNET) {
            if (matchName.length()<1) {
                controller.sender.sendMsg("LIST");
            } else {
                controller.sender.sendMsg("LIST *"+matchName+'*');
            }
        } else if (controller.networkType == IRCController.NETWORK_UNDERNET) {
            controller.sender.sendMsg("LIST <"+(maxUsers+1)+",>"+Math.max(0,minUsers-1));
        } else {
            controller.sender.sendMsg("LIST");
        }
    }

    public void sendCtcpAction(boolean isNotice, String to,
            String action) {
        sendCtcp(isNotice, to, "ACTION "+action);
    }

    public void sendNotice(String to, String message) {
        if (dcc) {
            sendMsg(message);
            return;
        }

        sendMsg("NOTICE "+to+" :"+message);
    }

    public void doMaskedBanWithOptionalTime(String name,
            String channel, int maskFlags,
            int timeoutSeconds) {
        if ((maskFlags & ~BANMASK_NICK) == 0) {
            sendBan(true, channel, name);
            if (timeoutSeconds < 1) {
                return;
            }
            UnbanListener listener = new UnbanListener(this, channel, name);
            Timer unbanTimer = new Timer(timeoutSeconds*1000, listener);
            unbanTimer.start();
            return;
        }
        // the address is needed for the mask, so ban once the WHO reply arrives
        MaskBanListener listener = new MaskBanListener(this, name, channel, maskFlags,
                timeoutSeconds);
        controller.addIRCMessageListener(listener);
        sendMsg("WHO "+name);
    }

    public static String getMaskedAddress(String nickname,
            String username, String host, int mask) {
        if (nickname == null) {
            nickname = "";
        }
        if (username == null) {
            username = "";
        }
        if (host == null) {
            host = "";
        }
        if ((mask & ~BANMASK_NICK) == 0) {
            return nickname;
        }
        StringBuffer address = new StringBuffer(50);
        if ((mask & BANMASK_NICK) != 0) {
            address.append(nickname);
        } else {
            address.append('*');
        }
        address.append('!');
        if ((mask & BANMASK_SIMUSER) != 0) {
            address.append('*').append(username);
        } else if ((mask & BANMASK_USER) != 0) {
            address.append(username);
        } else {
            address.append('*');
        }
        address.append('@');
        if ((mask & BANMASK_HOST) != 0) {
            address.append(host);
        } else {
            char[] charArray = Alias.convertToCharArray(host);
            int[] index = new int[1];
            String[] domTop;
            try {
                domTop = IRCParser.parseHostAndDomain(charArray, index);
            } catch (ParseException pe) {
                domTop = new String[2];
                domTop[1] = host;
            }
            address.append("*.").append(domTop[1]);
        }
        return address.toString();
    }

    public void sendLogin(String nickname, String password, String host, String realName) {
        if (realName == null || realName.length() < 1) {
            realName = nickname;
        }
        String user = nickname;
        if (password != null && password.length() > 0) {
            controller.sender.sendMsg("PASS " + password);
        }
        sendNick(nickname);
        controller.sender.sendMsg("USER "+user+" \""+controller.hostName+"\" \""+
                host+"\" :"+realName);
    }

    public void sendNick(String nickname) {
        controller.setNick(nickname);
        String msg = "NICK " + nickname;
        controller.sender.sendMsg(msg);
    }

    public void sendAway(String message) {
        if (message == null || message.length() == 0) {
            controller.sender.sendMsg("AWAY");
        } else {
            controller.sender.sendMsg("AWAY :" + message);
        }
    }

    public void joinServer(String host, int port, boolean confirmDisconnect, String proxyHost,
        int proxyPort, File logFile, String localHostName) {
        if (controller.isConnected()) {
            if (confirmDisconnect && 1 == Util.getInstance().showOptionDialog(null,
                    "You are already connected to a server, proceeding will disconnect you, OK?",
                    "Disconnect?", 0, 3,
                    null, null, null)) {
                return;
            }
            // connect to the new server once the current session has ended
            if (joinListener == null || joinListener.done) {
                joinListener = new ConnectRequest(this);
                controller.addIRCMessageListener(joinListener);
            }
            joinListener.port = port;
            joinListener.host = host;
            joinListener.localHostName = localHostName;
            joinListener.logFile = logFile;
            joinListener.proxyPort = proxyPort;
            joinListener.proxyHost = proxyHost;
            sendQuit();
            controller.disconnect();
        } else {
            controller.connect(host, port, proxyHost != null, proxyHost, proxyPort,
                logFile, localHostName);
        }
    }

}//class
