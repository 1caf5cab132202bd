/*
 * Maps user mode letters to distinct single-bit int flags through a 256-entry table indexed by
 * character code, so flags for several letters can be combined in one mask.
 */
package com.ralrabex.irc;

final class UserModeTable {

    // flag for each user mode letter, indexed by the letter
    final static int[] modeFlags;

    final static int USER_MODE_D_FLAG = 65536;
    final static char USER_MODE_D = 'd';

    final static int USER_MODE_G_FLAG = 32768;
    final static char USER_MODE_G = 'g';

    final static int USER_MODE_O_FLAG = 16384;
    final static char USER_MODE_O = 'o';

    final static int USER_MODE_W_FLAG = 8192;
    final static char USER_MODE_W = 'w';

    final static int USER_MODE_S_FLAG = 4096;
    final static char USER_MODE_S = 's';

    final static int USER_MODE_I_FLAG = 2048;
    final static char USER_MODE_I = 'i';

    static {
        // Letters not set here stay 0 and add no bits; for example 'i' maps to 2048 and 'o' to
        // 16384.
        int[] modes = new int[256];

        modes['i'] = USER_MODE_I_FLAG;
        modes['s'] = USER_MODE_S_FLAG;
        modes['w'] = USER_MODE_W_FLAG;
        modes['o'] = USER_MODE_O_FLAG;
        modes['g'] = USER_MODE_G_FLAG;
        modes['d'] = USER_MODE_D_FLAG;

        modeFlags = modes;
    }

}
