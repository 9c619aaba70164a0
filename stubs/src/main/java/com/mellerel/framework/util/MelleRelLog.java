// Stand-in for the game's SDK framework (not served by any registry): its log, written to Android's.
package com.mellerel.framework.util;

import android.util.Log;

public class MelleRelLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
