/*
 * Writes Android log messages only while the shared static flag mIsOpenLog is true, so one switch
 * silences them all.
 */
package com.vellarex.tv.jimi;

import android.util.Log;

public class EasylogUtils {
    /**
     * Public and static so that VellarexTVSdkMrg.setLog can toggle it. Logging is on by default.
     */
    public static boolean mIsOpenLog = true;

    public static void i(String tag, String message) {
        if (mIsOpenLog) {
            Log.i(tag, message);
        }
    }

    /**
     * d, e, v and a all write at info level through Log.i, not at their own levels.
     */
    public static void d(String tag, String message) {
        if (mIsOpenLog) {
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (mIsOpenLog) {
            Log.i(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (mIsOpenLog) {
            Log.i(tag, message);
        }
    }

    public static void a(String tag, String message) {
        if (mIsOpenLog) {
            Log.i(tag, message);
        }
    }

    /**
     * w is the only method that writes at warning level.
     */
    public static void w(String tag, String message) {
        if (mIsOpenLog) {
            Log.w(tag, message);
        }
    }
}
