package com.ralrabex.objirc;

import com.ralrabex.chataddin.AddInLoaderManger;
import com.ralrabex.chataddin.IChatAddIn;
import com.ralrabex.gui.MessagePanel;
import com.ralrabex.irc.IRCController;
import com.ralrabex.irc.InfoListener;
import com.ralrabex.irc.Sender;
import com.ralrabex.util.Alias;
import com.ralrabex.util.Debug;
import com.ralrabex.util.ExceptionWrapper;
import com.ralrabex.util.Sorting;
import com.ralrabex.util.ZipClassLoader;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

final class CommandHandler {
    private int[] tokenPos;
    Hashtable aliases;
    FetchInputDialog aliasExpander;
    String commandListText;
    Hashtable cache;
    Hashtable helpTexts;
    Vector addins;
    static final String syntaxErrorPrefix = "Syntax error.  Use the format: ";
    Hashtable reserved;
    long lastInputTime;
    String[] aliasArgs;

    void loadAddin(String language,String loc){
      try {
          AddInLoaderManger.loadAddIn  (language,loc,ZipClassLoader.getInstance());
          }catch (Throwable th) {
              throw ExceptionWrapper.getInstance("Failed loading addin", th);
          }
    }
    void runAddin(String language,String cl){
            AddInApp app = new AddInApp(cl);
            IChatAddIn ica = null;
            Component ma =Context.getInstance().getFrame();
            ma.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try{
                ica = AddInLoaderManger.createAddIn(language, cl, ZipClassLoader.getInstance());
            if (ica != null){
                addins.addElement(app);
            }
            app.chatAddIn = ica;
            ica.init(app);
        }catch (Throwable th) {
            try{
                app.unload();
            }catch (Throwable th2){
                Context.instance.controller.postMessage(Debug.getErrorDetail("Error while removing addin", th2), 5);
            }
            addins.removeElement(app);
            throw ExceptionWrapper.getInstance("Failed running addin", th);
        }finally{
            ma.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    static CommandHandler instance = new CommandHandler();

    void processInput(Hashtable args, String aliasName, String shortName, String text) {
        if (text == null || text.length() == 0) return;
        int selectedIndex = Context.instance.desktop.getSelectedIndex();
        JComponent component = Context.instance.desktop.getComponentAt(selectedIndex);
        Sender sender = null;
        boolean addTargetInfo = true;
        // slash commands other than /me are passed on as typed
        boolean isCommand = text.indexOf('/') == 0 && text.toLowerCase().indexOf("/me") != 0;
        MessagePanel panel;
        if (component instanceof PrivateChatPanel) {
            PrivateChatPanel chat = (PrivateChatPanel) component;
            panel = chat.messagePanel;
            if (!isCommand) {
                String nick = chat.nick;
                text = instance.addressTo(text, nick);
                if (chat.dccConnection != null && chat.dccConnection.isConnected()) {
                    sender = chat.dccConnection.getSender();
                }
                if (nick.equalsIgnoreCase((String) args.get("nick"))) {
                    addTargetInfo = false;
                }
            }
        } else if (component instanceof ChatWindow) {
            ChatWindow cw = (ChatWindow) component;
            panel = cw.messagePanel;
            if (!isCommand) {
                String room = cw.roomName;
                text = instance.addressTo(text, room);
                if (room.equalsIgnoreCase((String) args.get("room"))) {
                    addTargetInfo = false;
                }
            }
        } else {
            if (component instanceof ConsoleTab) {
                ConsoleTab console = (ConsoleTab) component;
                console.messagePanel.addMsg(text, 5);
                console.inputPanel.sendInput(text);
                return;
            }
            panel = Context.instance.messageArea.messagePanel;
            if (text.indexOf('/') != 0) {
                text = '/' + text;
            }
        }
        if (sender == null) {
            sender = Context.instance.controller.getSender();
        }
        parseAndRun(aliasName, shortName, text, sender, args, panel, addTargetInfo);
    }

    private void parseAndRun(String aliasName, String shortName, String text, Sender s, Hashtable args, InfoListener frame, boolean addTargetInfo) {
        Alias.ParsedAlias parsed;
        try {
            char[] C = Alias.convertToCharArray(text);
            tokenPos[0] = 0;
            parsed = Alias.parseAlias(aliasName, shortName, C, tokenPos);
        } catch (ParseException e) {
            if(frame!=null)frame.addMsg(Debug.getErrorDetail("Parsing exception",e),3);
            return;
        }
        if (parsed.text == null) {
            if(frame!=null)frame.addMsg("Alias '" + parsed.rawAlias + "' has no body and will not be added", 3);
            return;
        }
        // a short name means the text defines an alias rather than running it
        if (shortName != null && shortName.length() > 0) {
            aliases.put(parsed.shortAliasName.toLowerCase(), parsed);
            if(frame!=null)frame.addMsg("Added alias '" + parsed.shortAliasName + "' as:\n" + text, 1);
            return;
        }
        String[] cmds;
        try {
            args.put("me", Context.instance.controller.getNick());
            cmds = Alias.expand(aliasArgs, parsed, args, aliasExpander);
        } catch (ParseException e) {
            if(frame!=null)frame.addMsg(Debug.getErrorDetail("Parsing exception",e),3);
            return;
        }
        if (cmds == null) {
            return;
        }
        for (int i = 0; i < cmds.length; ++i) {
            processLine(s, args, cmds[i], frame, addTargetInfo);
        }
    }

    /** Turns plain text into a /query, and /me into a CTCP action, for the given target. */
    String addressTo(String text, String target) {
        String lower = text.toLowerCase();
        if (text.indexOf('/') == 0 && lower.indexOf("/me") != 0) {
            return text;
        }
        if (lower.indexOf("/me") == 0) {
            char[] C = Alias.convertToCharArray(text);
            int[] pos = new int[1];
            Alias.spWord(C, pos);
            String action = Alias.spRemainder(C, pos);
            if (action == null) {
                action = "";
            }
            return "/ctcp " + target + " ACTION " + action;
        }
        return "/query " + target + ' ' + text;
    }

    void processLine(Sender s,Hashtable args, String line,InfoListener frame,boolean addTargetInfo) {
        processCommand(s, args, line, frame, addTargetInfo,0);
    }
    private void processCommand(Sender s, Hashtable args,String line,InfoListener frame,boolean addTargetInfo,int recurse){
        IRCController r = Context.instance.controller;
        if(line==null || line.length()==0)return;
        lastInputTime=System.currentTimeMillis();
        if(line.length()>510) {
            line=line.substring(0,510);
        }
        if(frame!=null) frame.onUserInput();
        int len=line.length();
        char[] C = new char[len];
        tokenPos[0]=0;
        line.getChars(0,len,C,0);
        String firstWord = Alias.spWord(C,tokenPos);
        if(firstWord==null)return;
        // guard against aliases that keep expanding into each other
        if(recurse>50){
            if(frame!=null)frame.addMsg("Objirc Chat stopped expanding the alias.  It may causing an infinite loop.  Stopped at '"+line+'\'',1);
            return;
        }
        Alias.ParsedAlias parsed = (Alias.ParsedAlias)aliases.get(firstWord.toLowerCase().substring(1));
        if(parsed!=null){
            String[] cmds;
            try {
                tokenPos[0] = 0;
                String[] tokens = Alias.tokenize(C,tokenPos,true);
                args.put("me", r.getNick());
                cmds = Alias.expand(tokens,parsed,args, aliasExpander);
            }catch (ParseException pe) {
                if(frame!=null)frame.addMsg(syntaxErrorPrefix+pe.toString(),3);
                return;
            }
            if (cmds == null) {
                return;
            } else {
                for(int i=0;i<cmds.length;++i){
                    processCommand(s,args,cmds[i],frame,addTargetInfo,recurse+1);
                }
                return;
            }
        }

        firstWord = firstWord.toUpperCase();
        if(firstWord.equals("/MSG")){
            String target = Alias.spWord(C,tokenPos);
            if(target==null){
                if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("msg"),3);
                return;
            }
            String text = Alias.spRemainder(C,tokenPos);
            if(text==null){
                if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("msg"),3);
                return;
            }else{
                s.sendPrivMsg(target,text);
                if(frame!=null)frame.addPrivMsg(r.getNick()+" to "+target,text);
                return;
            }
        }else if(firstWord.equals("/QUERY")){
            String target = Alias.spWord(C,tokenPos);
            if(target==null){
                if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("query"),3);
            }else{
                InfoListener targetPanel;
                String text = Alias.spRemainder(C,tokenPos);
                char c = target.charAt(0);
                if(c=='#' || c=='&'){
                    ChatWindow cw=ChatWindow.forRoom(target,false);
                    if(cw.parted)r.getSender().sendJoin(cw.roomName);
                    targetPanel=cw.messagePanel;
                    if(text==null)return;
                }else{
                    PrivateChatPanel pcw=PrivateChatPanel.openChat(target,true);
                    targetPanel=pcw.messagePanel;
                    if(text==null)return;
                }
                s.sendPrivMsg(target,text);
                if(targetPanel!=frame)targetPanel.addPrivMsg(r.getNick(),text);
                if(frame!=null)frame.addPrivMsg(!addTargetInfo ? r.getNick() : r.getNick()+" to "+target, text);
            }
            return;
        }else if(firstWord.equals("/NOTICE")){
            String target = Alias.spWord(C,tokenPos);
            if(target==null){
                if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("notice"),3);
                return;
            }
            String text = Alias.spRemainder(C,tokenPos);
            if(text==null){
                if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("notice"),3);
                return;
            }else{
                s.sendNotice(target,text);
                if(frame!=null)frame.addNotice(addTargetInfo ? r.getNick()+" sends notice to "+target : r.getNick(), text);
                return;
            }
        }else if(firstWord.equals("/CTCP")){
            String target = Alias.spWord(C,tokenPos);
            if(target==null){
                if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("ctcp"),3);
                return;
            }
            String cmd = Alias.spWord(C,tokenPos);
            if(cmd==null || cmd.length()==0){
                if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("ctcp"),3);
                return;
            }
            String text = Alias.spRemainder(C,tokenPos);
            String msg=null;
            if(text!=null){
                msg=cmd+' '+text;
            }else msg=cmd;
            s.sendCtcp(false,target,msg);
            if(cmd.toLowerCase().equals("action")){
                if(frame!=null)frame.addAction(!addTargetInfo ? r.getNick() : target+": "+r.getNick(),text);
            }else{
                if(frame!=null)frame.addMsg(line.substring(1),5);
            }
            return;
        }else {
            if(frame!=null)frame.addMsg(line.substring(1),5);
            if(firstWord.equals("/NICK") && !((Boolean)Context.instance.getOption("PROPREGISTERED")).booleanValue() ){
                if(frame!=null)frame.addMsg("The NICK command is disabled.  You need to register Objirc Chat before you can change your nickname",1);
                return;
            }else if(firstWord.equals("/TOPIC")){
                String target = Alias.spWord(C,tokenPos);
                if(target==null){
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("topic"),3);
                    return;
                }
                String text = Alias.spRemainder(C,tokenPos);
                if(text==null){
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("topic"),3);
                    return;
                }else{
                    s.sendMsg("TOPIC "+target+' '+':'+text);
                    return;
                }
            }else if(firstWord.equals("/KICK")){
                String target = Alias.spWord(C,tokenPos);
                if(target==null){
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("kick"),3);
                    return;
                }
                String nick = Alias.spWord(C,tokenPos);
                if(nick==null){
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("kick"),3);
                    return;
                }
                String text = Alias.spRemainder(C,tokenPos);
                if(text==null || text.length()==0){
                    text="";
                }else{
                    text=" :"+text;
                }
                s.sendMsg("KICK "+target+' '+nick+text);
                return;
            }else if(firstWord.equals("/AWAY")){
                String text = Alias.spRemainder(C,tokenPos);
                s.sendAway(text);
                if(frame!=null)frame.addMsg(r.getNick()+ ((text == null || text.length() == 0) ? " is no longer 'away'" : " is marked as 'away'"), 1);
                return;
            }else if(firstWord.equals("/DCC")){
                String temp = Alias.spWord(C,tokenPos);
                if(temp!=null && temp.equalsIgnoreCase("SEND")){
                    String nick=Alias.spWord(C,tokenPos);
                    if(nick==null || nick.length()==0){
                        if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("dcc send"),3);
                        return;
                    }
                    String path = Alias.spRemainder(C,tokenPos);
                    if(path==null || path.length()==0){
                        if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("dcc send"),3);
                        return;
                    }else{
                        if(frame!=null)
                            frame.addMsg("Offering '"+path+"' to "+nick,1);
                        AddInUtil.instance.offerFile(nick,new File(path));
                        return;
                    }
                }else if(temp!=null && temp.equalsIgnoreCase("CHAT")){
                    String nick=Alias.spWord(C,tokenPos);
                    if(nick==null || nick.length()==0){
                        if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("dcc chat"),3);
                        return;
                    }
                    PrivateChatPanel pc = PrivateChatPanel.openChat(nick,true);
                    pc.startDccChat();
                    return;
                }else{
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("dcc"),3);
                    return;
                }
            }else if(firstWord.equals("/PART")){
                boolean neededChannels=true;
                while(true){
                    String channel = Alias.spWord(C,tokenPos);
                    // no room named: leave the current room
                    if(channel==null && neededChannels && !"".equals(args.get("room")))channel=(String)args.get("room");
                    if(channel==null){
                        if(neededChannels){
                            if(frame!=null)frame.addMsg(syntaxErrorPrefix+helpTexts.get("part"),3);
                        }
                        return;
                    }else{
                        s.partRoom(channel);
                        neededChannels=false;
                    }
                }
            }else if (firstWord.equals("/QUOTE") || firstWord.equals("/RAW")) {
                String text = Alias.spRemainder(C, tokenPos);
                if (text!=null && text.toLowerCase().indexOf("nick") == 0 && !((Boolean)Context.instance.getOption("PROPREGISTERED")).booleanValue()) {
                    if(frame!=null)frame.addMsg("The NICK command is disabled.  You need to register Objirc Chat before you can change your nickname",1);
                    return;
                }else if (text == null) {
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix + this.helpTexts.get("quote"), 3);
                    return;
                } else {
                    r.getSender().sendMsg(text);
                    return;
                }
            }else if (firstWord.equals("/QUIT")) {
                String text = Alias.spRemainder(C, tokenPos);
                r.getSender().sendQuit(text);
                return;
            }else if (firstWord.equals("/J")) {
                String ch = Alias.spRemainder(C, tokenPos);
                if (ch == null || ch.length()==0) {
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix + this.helpTexts.get("join"), 3);
                    return;
                } else {
                	if(ch.charAt(0)!='#' && ch.charAt(0)!= '&'){
                		ch = '#' + ch;
                	}
                	r.getSender().sendMsg ("Join " + ch);
                    return;
                }
            }else if(firstWord.equals("/?")){
                String cmdOnly = Alias.spWord(C,tokenPos);
                if(cmdOnly!=null && cmdOnly.length()>0){
                    String detail = (String)helpTexts.get(cmdOnly.toLowerCase());
                    if(detail==null){
                        if(frame!=null)frame.addMsg("No such command, type /? for a list of available commands",3);
                        return;
                    }
                    if(frame!=null)frame.addMsg(detail,1);
                    return;
                }
                if(commandListText==null){
                    StringBuffer sb = new StringBuffer(600);
                    String[] texts = new String[helpTexts.size()];
                    Enumeration enumeration = helpTexts.elements();

                    int count=0;
                    while(enumeration.hasMoreElements()){
                        texts[count++]=(String)enumeration.nextElement();
                    }
                    Sorting.sort(texts,Sorting.getInstance().getComparer(String.class));
                    for(int i=0;i<texts.length;++i){
                        sb.append('\n');
                        sb.append(texts[i]);
                    }
                    commandListText=sb.toString();
                }
                if(frame!=null)frame.addMsg("Available command (see the help file for more information):"+this.commandListText,1);
                return;
            }else if(firstWord.equals("/LOAD")){
                String language=Alias.spWord(C,tokenPos);
                if(language!=null){
                    language=language.toUpperCase();
                }
                if(language==null){
                    if(frame!=null)frame.addMsg("Syntax error, see :"+this.helpTexts.get("load"),3);
                    return;
                }
                String loc=Alias.spRemainder(C,tokenPos);
                if(loc == null){
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix + this.helpTexts.get("load"), 3);
                    return;
                }else{
                    try {
                        loadAddin(language,loc);
                    }catch(Exception e){
                        if(frame!=null)frame.addMsg(Debug.getErrorDetail("Load failed",e),3);
                         return;
                    }
                    if(frame!=null)frame.addMsg("Load succeeded",1);
                    return;
                }
            }else if(firstWord.equals("/RUN")){
                String language=Alias.spWord(C,tokenPos);
                if(language!=null){
                    language=language.toUpperCase();
                }
                if(language==null){
                    if(frame!=null)frame.addMsg("Syntax error, see :"+this.helpTexts.get("run"),3);
                    return;
                }
                String cl=Alias.spRemainder(C,tokenPos);
                if(cl == null){
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix + this.helpTexts.get("run"), 3);
                    return;
                }else{
                    String msg;
                    try {
                        runAddin(language,cl);
                    }catch(Exception e){
                        if(frame!=null)frame.addMsg(Debug.getErrorDetail("Run addin failed",e),3);
                        return;
                    }
                    try{
                        AddInApp addin=(AddInApp)addins.lastElement();
                        msg="Addin run successfully.\nPosition: "+addins.size()+"\n"+
                            "Name: "+addin.chatAddIn.getName()+'\n'+
                            "Purpose: "+addin.chatAddIn.getPurpose()+ '\n'+
                            "Help: "+addin.chatAddIn.getHelp()+'\n'+
                            "Author: "+addin.chatAddIn.getAuthorInfo();
                        if(frame!=null)frame.addMsg(msg,1);
                    }catch(Exception e){
                        if(frame!=null)frame.addMsg(Debug.getErrorDetail("Error while getting add in information",e),5);
                        if(frame!=null)frame.addMsg("Addin run successfully.\nPosition: "+addins.size(),1);
                        return;
                    }
                }
            } else if (firstWord.equals("/KILL")) {
                String addin = Alias.spWord(C, tokenPos);
                if (addin == null) {
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix + this.helpTexts.get("kill"), 3);
                    return;
                } else {
                    int index = 0;
                    try {
                        index = Integer.parseInt(addin);
                    }catch (NumberFormatException e) {
                        if(frame!=null)frame.addMsg(syntaxErrorPrefix + this.helpTexts.get("kill"), 3);
                        return;
                    }
                    AddInApp app = null;
                    if (index < 1 || index > addins.size() || (app = (AddInApp)addins.elementAt(index-1)) == null) {
                        if(frame!=null)frame.addMsg("No such addin exists.  Use /ADDINS to get a list of the running addins", 3);
                        return;
                    }
                    try {
                        app.unload();
                        if(frame!=null)frame.addMsg("The addin was successfully shut down", 1);
                    } catch (Exception e) {
                        if(frame!=null)frame.addMsg(Debug.getErrorDetail("Could not shut down the addin",e), 3);
                        return;
                    }
                    return;
                }
            }else if(firstWord.equals("/ADDINS")){
                int count = 0;
                StringBuffer sb = new StringBuffer(300);
                for (int i = 0, last = addins.size(); i < last; i++) {
                    AddInApp app = (AddInApp)addins.elementAt(i);
                    if(app==null)continue;
                    try{
                        if(count++>0){
                            sb.append('\n');
                        }
                        sb.append('[').append(i + 1).append("] '" + app.getChatAddIn().getName() + "', " + app.listeners.size() + " IRC listeners running");
                    }catch (Throwable t) {
                        Context.instance.controller.postMessage(Debug.getErrorDetail("Addin error",t), 5);
                    }
                }
                if(count>0){
                    sb.append('\n');
                }
                if (count == 0) {
                    sb.append("No addins are loaded");
                }else{
                    sb.append(count).append(count == 1 ? " addin is loaded" : " addins are loaded");
                }
                if(frame!=null)frame.addMsg(count > 0 ?  "Loaded addins:\n" + sb.toString() : sb.toString(), 1);
                return;
            }else if(firstWord.equals("/REMALIAS")){
                String text = Alias.spWord(C, tokenPos);
                if (text == null || text.length() == 0) {
                    if(frame!=null)frame.addMsg(syntaxErrorPrefix+this.helpTexts.get("remalias"),3);
                    return;
                }
                String shortAlias = text.toLowerCase();
                if (aliases.remove(shortAlias) != null) {
                    if(frame!=null)frame.addMsg("Alias removed", 1);
                }else{
                    if(frame!=null)frame.addMsg("There is no '" + shortAlias + "' alias to remove, type /listaliases for a list of current aliases", 3);
                }
                return;
            }else if(firstWord.equals("/ADDALIAS")){
                Alias.ParsedAlias newAlias = null;
                try {
                    if (tokenPos[0] < C.length && C[tokenPos[0]] == ' ') {
                        Alias.space(C, tokenPos);
                    }
                    String alias = Alias.word(C, tokenPos);
                    if (alias == null || alias.length() == 0) {
                        if(frame!=null)frame.addMsg(syntaxErrorPrefix + this.helpTexts.get("addalias"),3);
                        return;
                    }
                    if (tokenPos[0] < C.length && C[tokenPos[0]] == ' ') {
                        Alias.space(C, tokenPos);
                    }
                    newAlias = Alias.parseAlias(alias, alias, C, tokenPos);
                }catch (ParseException e) {
                    if(frame!=null)frame.addMsg(Debug.getErrorDetail("Parsing exception",e),3);
                    return;
                }
                if (newAlias.text == null) {
                    if(frame!=null)frame.addMsg("Alias '" + newAlias.rawAlias + "' has no body and will not be added", 3);
                    return;
                }
                this.aliases.put(newAlias.shortAliasName.toLowerCase(), newAlias);
                if(frame!=null)frame.addMsg("Added alias '" + newAlias.shortAliasName + '\'', 1);
                return;
            }else if(firstWord.equals("/LISTALIASES")){
                Enumeration e = this.aliases.keys();
                int cnt = 0;
                StringBuffer sb = new StringBuffer(100);
                while (e.hasMoreElements()) {
                    if(cnt!=0)sb=sb.append('\n');
                    String key = (String)e.nextElement();
                    Alias.ParsedAlias listed = (Alias.ParsedAlias)this.aliases.get(key);
                    sb.append(key).append('=').append(listed.rawAlias);
                    ++cnt;
                }
                if(cnt>0)sb.append('\n');
                sb.append(cnt).append(cnt == 1 ? " alias is loaded" : " aliases are loaded");
                if(frame!=null)frame.addMsg(cnt > 0 ? "Loaded aliases:\n" + sb.toString() : sb.toString(),1);
                return;
            }else{
                // anything else goes to the server without the leading slash
                String text = line.substring(1);
                r.getSender().sendMsg(text);
                return;
            }
        }
    }

    void unloadAllAddins() {
        for (int i = addins.size()-1; i>-1; i--) {
            AddInApp app = (AddInApp)addins.elementAt(i);
            if (app == null){
                continue;
            }
            app.unload();
        }
    }
    CommandHandler() {
        helpTexts=new Hashtable();
        aliases = new Hashtable();
        cache = new Hashtable();
        addins = new Vector();
        lastInputTime = System.currentTimeMillis();
        tokenPos = new int[1];
        aliasExpander=new FetchInputDialog(this);
        aliasArgs=new String[0];
        reserved = new Hashtable();

        helpTexts.put("me", "\u0002/ME <action...>\u0002 Others will see <yournick> <action...>.  Only works in room or private chat windows");
        helpTexts.put("msg","\u0002/MSG <nick> <message...>\u0002 Sends the nick a message but does not open a window for them");
        helpTexts.put("query","\u0002/QUERY <nick> <message...>\u0002 Opens a window for the nick and sends them the message");
        helpTexts.put("notice","\u0002/NOTICE <nick> <message...>\u0002 Sends the message as a notice");
        helpTexts.put("away","\u0002/AWAY [message...]\u0002 Lets everyone know you are not at your PC.  /AWAY without the message marks you as back");
        helpTexts.put("dcc","\u0002/DCC SEND <nick> <filename>\u0002 Send the file to the nick"); 
        helpTexts.put("dcc","\u0002/DCC <CHAT | SEND>  <nick> [filename]\u0002 See /DCC SStart a direct conversation with nick.  A DCC conversation does not go through an IRC server"); 
        helpTexts.put("dcc send", "\u0002/DCC SEND <nick> <filename>\u0002 Send the file to the nick");
        helpTexts.put("dcc chat","\u0002/DCC CHAT <nick>\u0002 Start a DCC conversation with nick.  A DCC conversation does not go through an IRC server");
        helpTexts.put("part","\u0002/PART [{#room}]\u0002 Leave the rooms listed.  Typing this from a room without giving any room names leaves that room");
        helpTexts.put("quote","\u0002/QUOTE <message>\u0002 Sends the message to the IRC server exactly as it is typed.  You can also use /RAW");
        helpTexts.put("join","\u0002/JOIN <#room> [key]\u0002 Joins the room with the optional key.  You can also use /J");
        helpTexts.put("load","\u0002/LOAD <PY | J> ...\u0002 Load an Objirc Chat addin.  See /LOAD PY, /LOAD J or /LOAD A for the correct syntax");
        helpTexts.put("load py", "\u0002/LOAD PY <filename>\u0002 Load the Python script");
        helpTexts.put("load j","\u0002/LOAD J <location>\u0002 Load the Java classes at the given location.  The classes may be a script (that you '/RUN J class' later) or they may be a set of library classes a script will depend on (such as jpython.jar for Python scripts).  The location can be a directory, a zip or jar file or an url like http://site/file.jar");
        helpTexts.put("run","\u0002/RUN <PY | J> <class> <args>\u0002 Run the addin with any command line arguments it needs.  The class must have been loaded before with /LOAD <PY | J> <location>");
        helpTexts.put("kill","\u0002/KILL <#>\u0002 Stop the given addin (see /ADDINS)");
        helpTexts.put("addins","\u0002/ADDINS\u0002 list all the running addins");
        helpTexts.put("?","\u0002/? [command]\u0002 displays information about Objirc Chat and IRC commands");
        helpTexts.put("remalias","\u0002/REMALIAS <aliasname>\u0002 removes the alias");
        helpTexts.put("addalias","\u0002/ADDALIAS <aliasname> <commands...>\u0002 will create an alias with the given commands.  Aliases can contain parameters.  $1 will be replaced with the first token after the alias if one exists.  $1- will substitute all tokens from the first one onward.  $-3 will subsititute up to the third token.  $$1 will prompt for input if nothing was entered.  $$1=\"A name\" prompt for input with the parameter name.");
        helpTexts.put("listaliases","\u0002/LISTALIASES\u0002 lists all loaded aliases");
        helpTexts.put("topic","\u0002/TOPIC  #room [topic for room]\u0002 Set the topic for a room");
        helpTexts.put("quit","\u0002/QUIT [reason ]\u0002 Exits your IRC session");
        helpTexts.put("kick","\u0002/KICK chan nick reason\u0002 Kick a nick out of a room");
        helpTexts.put("ctcp","\u0002/CTCP <nick> <ctcpcommand> [remainder]\u0002 Sent a Client-to-client message");

    }


}
