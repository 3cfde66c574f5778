/*
 * Robolectric tests for the VellarexTVSdkMrg singleton. setUp turns logging on and calls init with
 * the test application, and each test then drives openSettings, openMainAct, setLog or init(null).
 * The tests check the broadcasts and started activities recorded on that application's shadow, and
 * the log lines captured by ShadowLog. Two helpers collect broadcast actions and count matching
 * log lines. One test polls for the keep-alive broadcast until a time limit runs out.
 */
package com.vellarex.tv.jimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The singleton and its keep-alive thread outlive each test, so every test stores its own
 * application first and looks only at what that application got.
 */
@RunWith(RobolectricTestRunner.class)
public class VellarexTVSdkMrgTest {

    private static final String TAG = "VellarexTVSdkMrg";

    /**
     * getInstance hands every test instance the same object, so the log switch and context left by
     * an earlier test stay in place until setUp sets them again.
     */
    private final VellarexTVSdkMrg mrg = VellarexTVSdkMrg.getInstance();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        mrg.setLog(true);
        mrg.init(app);
    }

    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        // Iterates over a copy so that broadcasts recorded during the loop cannot disturb the
        // iteration.
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private int logCount(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches by substring, so a log line counts once even if the message appears in it
            // twice.
            if (item.msg.contains(message)) {
                count++;
            }
        }
        return count;
    }

    private static void logAtEveryLevel(String tag) {
        EasylogUtils.i(tag, "m");
        EasylogUtils.d(tag, "m");
        EasylogUtils.e(tag, "m");
        EasylogUtils.v(tag, "m");
        EasylogUtils.a(tag, "m");
        EasylogUtils.w(tag, "m");
    }

    @Test
    public void initBroadcastsStart() {
        assertTrue(broadcastActions().contains("vellarex.start"));
    }

    @Test
    public void openSettingsBroadcastsSetting() {
        mrg.openSettings();
        assertTrue(broadcastActions().contains("vellarex.tv.setting"));
    }

    @Test
    public void openMainActStartsActivityInNewTask() {
        mrg.openMainAct();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vellarex.module_lvteng_tv/.MainActivity",
                started.getComponent().flattenToShortString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void openMainActLogsMissingActivity() {
        // With activity checking on, starting an unresolved component throws
        // ActivityNotFoundException, so nothing should be started and the exception should be
        // logged exactly once.
        shadowOf(app).checkActivities(true);
        mrg.openMainAct();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, logCount(TAG, "ActivityNotFoundException"));
    }

    @Test
    public void nullContextLogsAndSendsNothing() {
        int sent = broadcastActions().size();
        // Clearing the log here limits the count to the three calls below. Each call is expected
        // to log the null context at least once, hence at least 3.
        ShadowLog.reset();
        mrg.init(null);
        mrg.openSettings();
        mrg.openMainAct();
        assertTrue(logCount(TAG, "mContext==null") >= 3);
        assertEquals(sent, broadcastActions().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void keepAliveReachesReceiver() throws InterruptedException {
        // 160 polls at 100 ms each give the 16 s limit named in the failure message.
        for (int i = 0; i < 160; i++) {
            for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("vellarex.keepalive".equals(intent.getAction())) {
                    assertEquals("com.vellarex.tvbox/.receiver.KeepAliveReceiver",
                            intent.getComponent().flattenToShortString());
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no vellarex.keepalive within 16 s");
    }

    @Test
    public void setLogSwitchesEveryMessage() {
        String tag = "LogTest";
        ShadowLog.reset();
        mrg.setLog(false);
        mrg.openSettings();
        logAtEveryLevel(tag);
        // Checks every tag, so the log output of openSettings must also be suppressed. After
        // logging is turned back on, each of the six levels adds one entry.
        assertTrue(ShadowLog.getLogs().isEmpty());
        mrg.setLog(true);
        logAtEveryLevel(tag);
        assertEquals(6, ShadowLog.getLogsForTag(tag).size());
    }
}
