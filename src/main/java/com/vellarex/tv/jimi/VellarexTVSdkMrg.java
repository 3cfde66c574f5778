/*
 * Singleton that sends intents on behalf of the host through a stored Context. The first
 * getInstance call builds the instance, whose constructor starts a keep-alive thread; init then
 * supplies the context used by openSettings, openMainAct and that thread. Each sender checks the
 * context for null and catches exceptions, logging through EasylogUtils instead of throwing.
 */
package com.vellarex.tv.jimi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class VellarexTVSdkMrg {

    private static final String TAG = "VellarexTVSdkMrg";

    private boolean isLog = true;

    /**
     * Changes the static flag, so it switches logging for every EasylogUtils caller; isLog is left
     * as is.
     */
    public void setLog(boolean log) {
        EasylogUtils.mIsOpenLog = log;
    }

    /**
     * The JVM initializes this holder lazily and once, on the first getInstance call, so the
     * instance and its keep-alive thread are created then.
     */
    private static class VellarexTVSdkMrgInstance {
        private final static VellarexTVSdkMrg instance = new VellarexTVSdkMrg();
    }

    private VellarexTVSdkMrg() {
        keepAliveTask();
    }


    public static VellarexTVSdkMrg getInstance() {
        return VellarexTVSdkMrgInstance.instance;
    }


    /**
     * Volatile so the keep-alive thread sees the context that init stores from the caller's
     * thread; it stays null until init runs.
     */
    private volatile Context mContext;
    private Intent intentKeepAlive;
    private Intent intentStart;
    private Intent intentSettings;
    private Intent intentMainAct;

    /**
     * Stores the context for later calls, then broadcasts vellarex.start once. A null context is only
     * logged, and later calls log it the same way.
     */
    public void init(final Context context) {
        mContext = context;
        intentStart = new Intent("vellarex.start");
        if (null != mContext) {
            try {
                mContext.sendBroadcast(intentStart);
                EasylogUtils.d(TAG, "sendBroadcast");
            } catch (Exception e) {
                e.printStackTrace();
                EasylogUtils.e(TAG, e.toString());
            }

        } else {
            EasylogUtils.e(TAG, "mContext==null");
        }

    }

    public void openSettings() {
        intentSettings = new Intent("vellarex.tv.setting");
        if (null != mContext) {
            try {
                mContext.sendBroadcast(intentSettings);
                EasylogUtils.d(TAG, "sendBroadcast intentSettings");
            } catch (Exception e) {
                e.printStackTrace();
                EasylogUtils.e(TAG, e.toString());
            }

        } else {
            EasylogUtils.e(TAG, "mContext==null");
        }

    }

    public void openMainAct() {
        intentMainAct = new Intent();
        ComponentName componentName = new ComponentName("com.vellarex.module_lvteng_tv",
                "com.vellarex.module_lvteng_tv.MainActivity");
        intentMainAct.setComponent(componentName);
        // The flag is needed to start an activity from a non-activity context, such as an
        // application context.
        intentMainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (null != mContext) {
            try {
                mContext.startActivity(intentMainAct);
                EasylogUtils.d(TAG, "startActivity");
            } catch (Exception e) {
                e.printStackTrace();
                EasylogUtils.e(TAG, e.toString());
            }

        } else {
            EasylogUtils.e(TAG, "mContext==null");
        }

    }


    private boolean IsRun = true;

    /**
     * Every 15000 ms (15 s) the loop sends an explicit broadcast to the fixed receiver, or logs if
     * no context is set yet. Exceptions from one send are caught inside the loop so it keeps
     * going; an InterruptedException ends the loop.
     */
    private void keepAliveTask() {
        intentKeepAlive = new Intent("vellarex.keepalive");
        ComponentName componentName = new ComponentName("com.vellarex.tvbox", "com.vellarex.tvbox.receiver.KeepAliveReceiver");
        intentKeepAlive.setComponent(componentName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (IsRun) {
                        if (null != mContext) {
                            try {
                                mContext.sendBroadcast(intentKeepAlive);
                                EasylogUtils.d(TAG, "sendBroadcast KeepAliveReceiver");
                            } catch (Exception e) {
                                e.printStackTrace();
                                EasylogUtils.e(TAG, e.toString());
                            }
                        } else {
                            EasylogUtils.e(TAG, "mContext==null");
                        }
                        Thread.sleep(15000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }
        }).start();
    }

}
