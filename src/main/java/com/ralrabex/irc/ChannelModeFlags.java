/*
 * Builds a 256-entry lookup table that turns a channel mode character into its bit flag, so mode
 * letters can be OR-ed into one int mask. Any character without an entry maps to 0, and a char
 * code above 255 would fall outside the table.
 */
package com.ralrabex.irc;

/**
 * <code>ChannelModeFlags</code> maps character flag representations to
 * actual flag values.
 */
final class ChannelModeFlags
{
  /** The mode flags lookup table. */
  static final int[] MODE_FLAGS = new int[256];

  /**
   * Each flag is a distinct single bit from 0x0001 to 0x0400, so flags combine without overlap:
   * 'o' and 'v' together give 0x0201.
   */
  static final int OPERATOR_FLAG  = 0x0001;
  static final char OPERATOR_MODE = 'o';

  static final int PRIVATE_FLAG = 0x0002;
  static final char PRIVATE_MODE = 'p';

  static final int SECRET_FLAG = 0x0004;
  static final char SECRET_MODE = 's';

  static final int INVITE_FLAG = 0x0008;
  static final char INVITE_MODE = 'i';

  static final int TOPIC_FLAG = 0x0010;
  static final char TOPIC_MODE = 't';

  static final int NO_EXTERNAL_FLAG = 0x0020;
  static final char NO_EXTERNAL_MODE = 'n';

  static final int MODERATED_FLAG = 0x0040;
  static final char MODERATED_MODE = 'm';

  static final int LIMIT_FLAG = 0x0080;
  static final char LIMIT_MODE = 'l';

  static final int BAN_FLAG = 0x0100;
  static final char BAN_MODE = 'b';

  static final int VOICE_FLAG = 0x0200;
  static final char VOICE_MODE = 'v';

  static final int KEY_FLAG = 0x0400;
  static final char KEY_MODE = 'k';

  static
  {
    // Each char constant widens to its character code as the index, so 'o' fills slot 111.
    MODE_FLAGS[OPERATOR_MODE] = OPERATOR_FLAG;
    MODE_FLAGS[PRIVATE_MODE] = PRIVATE_FLAG;
    MODE_FLAGS[SECRET_MODE] = SECRET_FLAG;
    MODE_FLAGS[INVITE_MODE] = INVITE_FLAG;
    MODE_FLAGS[TOPIC_MODE] = TOPIC_FLAG;
    MODE_FLAGS[NO_EXTERNAL_MODE] = NO_EXTERNAL_FLAG;
    MODE_FLAGS[MODERATED_MODE] = MODERATED_FLAG;
    MODE_FLAGS[LIMIT_MODE] = LIMIT_FLAG;
    MODE_FLAGS[BAN_MODE] = BAN_FLAG;
    MODE_FLAGS[VOICE_MODE] = VOICE_FLAG;
    MODE_FLAGS[KEY_MODE] = KEY_FLAG;
  }
}
