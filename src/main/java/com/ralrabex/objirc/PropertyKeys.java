/*
 * Option names as short string keys, read and written through Context's getOption and setOption.
 * Each name maps to its stored value only through this string, so changing a value moves the
 * setting to a different key. Some values are also written as literals elsewhere, such as "ax" in
 * WindowPositionListener.
 */
package com.ralrabex.objirc;

interface PropertyKeys {
    static final String PROP_SHOW_ADDIN_DEFAULT_YN = "bb";

    static final String PROP_MDI_NAME = "ba";

    static final String PROP_LAF_NAME = "az";

    /**
     * Holds a Rectangle of the frame's screen bounds, which WindowPositionListener stores under
     * the literal "ax".
     */
    static final String PROP_WIN_POS = "ax";

    static final String PROP_ROOM_SHOW_KICKED_YN = "aw";

    static final String PROP_ROOM_SHOW_QUIT_YN = "av";

    static final String PROP_ROOM_SHOW_NICK_YN = "au";

    static final String PROP_ROOM_SHOW_PART_YN = "at";

    static final String PROP_ROOM_SHOW_JOIN_YN = "as";

    static final String PROP_ROOM_SHOW_OPPED_YN = "ar";

    static final String PROP_ROOM_SHOW_BANNED_YN = "aq";

    static final String PROP_ROOM_SHOW_VOICED_YN = "ap";

    /**
     * Keys read in joinServerWithSettings: PROP_IS_USING_SOCKS and PROP_USE_LOCAL_HOST are cast to
     * Boolean, PROP_SOCKS_HOST and PROP_LOCAL_HOST to String, and PROP_SOCKS_PORT to Integer.
     */
    static final String PROP_CONNECT_PASSWORD = "ao";

    static final String PROP_NICK_RECEIVES_SERVER_NOTICES = "an";

    static final String PROP_NICK_IS_INVISIBLE = "am";

    static final String PROP_NICK_MESSAGE = "al";

    static final String PROP_UPLOAD_DIR = "ak";

    static final String PROP_DOWNLOAD_DIR = "aj";

    static final String PROP_ACCEPT_ALL_FILES = "ai";

    static final String PROP_SHOW_USER_DEFAULT_YN = "ah";

    static final String PROP_SHOW_ROOM_DEFAULT_YN = "ag";

    static final String PROP_LENGTH_OF_BAN = "ae";

    static final String PROP_KICK_MESSAGE_SEQ = "z";

    static final String PROP_BAN_DEFAULT_MASK = "y";

    static final String PROP_BAN_DEFAULT_YN = "x";

    static final String PROP_KICK_DEFAULT_YN = "w";

    static final String PROP_USE_LOCAL_HOST = "v";

    static final String PROP_LOCAL_HOST = "u";

    static final String PROP_SHOW_TICKER = "t";

    static final String PROP_IDENTD_NAME = "s";

    static final String PROP_RUN_IDENTD = "r";

    static final String PROP_SOCKS_PORT = "q";

    static final String PROP_SOCKS_HOST = "p";

    static final String PROP_IS_USING_SOCKS = "o";

    static final String PROPSHOWTOOLTIP = "n";

    static final String PROPLASTSERVERPORT = "m";

    static final String PROPLASTSERVERNAME = "l";

    static final String PROPRELEASEDESCRIPTION = "k";

    static final String PROPSERVERS = "j";

    static final String PROPSTARTUPROOMS_OLD = "i";

    static final String PROPSHOWADBANNER = "h";

    static final String PROPSESSIONCOUNTER = "g";

    static final String PROPBUGFIX = "f";

    static final String PROPRELEASE = "e";

    static final String PROPBROWSERCOMMAND = "d";

    static final String PROPREGISTEREDDATE = "c";

    static final String PROPREGISTEREDRELEASE = "b";

    /**
     * This key's value is the name itself, unlike the short codes above.
     */
    static final String PROPREGISTERED = "PROPREGISTERED";

    static final String PROP_ALTERNATIVE_NICKNAME = "nick2";

    static final String PROPNICKNAME = "nick";

    static final String PROPOPTIONS = "options";

    /**
     * Has the same value as PROPNICKNAME, so both names address one stored entry.
     */
    static final String PROPUSERINFO = "nick";

    static final String PROPLASTSERVER = "lastserver";

    static final String PROPSERVERS_OLD = "servers";
}
