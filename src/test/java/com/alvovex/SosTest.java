package com.alvovex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.service.quicksettings.Tile;
import android.telephony.SmsManager;

import com.alvovex.BroadCasts.SOSCanceller;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.LocationService.LocationSenderLoop;
import com.alvovex.LocationService.TrackingService;
import com.alvovex.QSTiles.AlvovexQSTileService;
import com.alvovex.Trigger.BleThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The SOS: countdown, channels, tracking, cancel from the notification and the quick settings tile. */
@RunWith(RobolectricTestRunner.class)
public class SosTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The flags are static: give each test the values a fresh process starts with
        LocationSenderLoop.isCancelled = true;
        TrackingService.isRunning = false;
        BleThread.isCancelled = false;
        AlvovexQSTileService.isCancelled = false;
        NetworkJobsTest.locate(23.81, 90.41);
        // Earlier tests' screens still redraw from their threads, and each frame they ask for would
        // move the clock under the countdowns asserted here
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    /**
     * For a test that starts the SOS without waiting for its pushes: they are NetworkJobsTest's,
     * and one still on its way would land in the next test's start-up.
     */
    private static void noPushes() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
    }

    static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void countdownTextsEveryTrustedNumberAndStopsOnCancel() throws Exception {
        String uid = NetworkJobsTest.signIn();
        OfflineDBHelper.createUser(app, "Mina", 0, 0, 30, "A+", "01700000000", "mina@example.com", "en");
        new OfflineDBHelper(app).addContact("01711111111", "Ana");
        new OfflineDBHelper(app).addContact("01722222222", "Bob");

        ServiceController<LocationSenderLoop> loop = Robolectric.buildService(LocationSenderLoop.class).create().startCommand(0, 1);
        assertEquals(1, OfflineDBHelper.getTriggerCount(app));
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(getMainLooper()).idle();
        Notification countdown = shadowOf(loop.get()).getLastForegroundNotification();
        assertEquals("channel1", countdown.getChannelId());
        assertEquals("Sending SOS in 30 seconds...", text(countdown));
        assertEquals("Cancel SOS", countdown.actions[0].title.toString());

        // The countdown ends without holding the main thread; the sent notice stays 5 s, then the next one starts
        long start = System.nanoTime();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(System.nanoTime() - start < 4_000_000_000L);
        assertEquals("SOS sent to emergency contacts", text(shadowOf(loop.get()).getLastForegroundNotification()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowSmsManager sms = shadowOf(app.getSystemService(SmsManager.class));
        assertEquals("01722222222", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("I need help! My location: https://maps.google.com/?q=23.81,90.41", sms.getLastSentTextMessageParams().getText());
        assertEquals(2, ShadowLog.getLogsForTag("LocationSender").stream().filter(l -> l.msg.startsWith("sendLocation: SMS sent to")).count());
        assertEquals("Sending SOS in 149 seconds...", text(shadowOf(loop.get()).getLastForegroundNotification()));

        LocationSenderLoop.isCancelled = true;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(loop.get()).isStoppedBySelf());
        assertFalse(TrackingService.isRunning);
        loop.destroy();
        assertEquals("SOS Cancelled", text(loop.get().notification));
        // The immediate SOS, sent at the start, reached the push and Pub/Sub replacements
        NetworkJobsTest.await(() -> NetworkJobsTest.sent("victim", uid).toString().contains("\"latitude\":\"23.81\",\"longitude\":\"90.41\"")
                && NetworkJobsTest.records().getJSONObject("pubsub").toString().contains(uid));
    }

    @Test
    public void countdownSendsElevenTimesAndEndsAtTheLast() {
        noPushes();
        new OfflineDBHelper(app).addContact("01711111111", "Ana");
        ServiceController<LocationSenderLoop> loop = Robolectric.buildService(LocationSenderLoop.class).create().startCommand(0, 1);
        // 30 s, then ten more rounds of a 150 s countdown and the 5 s pause
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30 + 10 * 155 + 1));
        assertEquals(11, SosTriggerTest.sends("01711111111"));
        assertTrue(shadowOf(loop.get()).isStoppedBySelf());
    }

    @Test
    public void appCreatesBothChannels() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("channel1"));
        assertNotNull(manager.getNotificationChannel("channel2"));
    }

    @Test
    public void trackingSharesEachNewLocationWhileRunning() throws Exception {
        String uid = NetworkJobsTest.signIn();
        ServiceController<TrackingService> tracking = Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
        assertTrue(TrackingService.isRunning);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).simulateLocation(DashboardScreensTest.fix(23.9, 90.5));
        NetworkJobsTest.await(() -> NetworkJobsTest.sent("tracking-" + uid, uid).toString().contains("\"latitude\":\"23.9\",\"longitude\":\"90.5\""));
        tracking.destroy();
        assertFalse(TrackingService.isRunning);
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void cancelActionRaisesEveryCancelFlag() {
        noPushes();
        ServiceController<LocationSenderLoop> loop = Robolectric.buildService(LocationSenderLoop.class).create().startCommand(0, 1);
        Robolectric.buildService(TrackingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
        Notification.Action cancel = shadowOf(loop.get()).getLastForegroundNotification().actions[0];

        new SOSCanceller().onReceive(app, shadowOf(cancel.actionIntent).getSavedIntent());
        assertEquals("Cancel SOS", ShadowToast.getTextOfLatestToast());
        assertTrue(LocationSenderLoop.isCancelled && BleThread.isCancelled && AlvovexQSTileService.isCancelled);
        assertFalse(TrackingService.isRunning);
    }

    @Test
    public void tileStartsAndStopsTheSos() {
        noPushes();
        // The tile's sync thread would flip the tile under the clicks; a placeholder keeps it from starting
        AlvovexQSTileService.tileThread = new Thread();
        AlvovexQSTileService service = Robolectric.buildService(AlvovexQSTileService.class).create().get();
        service.onTileAdded();
        Tile tile = service.getQsTile();

        service.onClick();
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationSenderLoop.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationSenderLoop.class, started).create().startCommand(0, 1);
        Robolectric.buildService(TrackingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        service.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        assertTrue(LocationSenderLoop.isCancelled && AlvovexQSTileService.isCancelled);
        assertFalse(TrackingService.isRunning);
    }

    @Test
    public void tileRealignsWithTrackingInMixedStates() {
        AlvovexQSTileService.tileThread = new Thread();
        AlvovexQSTileService service = Robolectric.buildService(AlvovexQSTileService.class).create().get();
        Tile tile = service.getQsTile();

        // Inactive tile while tracking runs: the tile turns active and tracking goes on
        tile.setState(Tile.STATE_INACTIVE);
        TrackingService.isRunning = true;
        service.onClick();
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertTrue(TrackingService.isRunning);
        assertFalse(AlvovexQSTileService.isCancelled);

        // Active tile with no tracking: the tile turns inactive and nothing is started
        TrackingService.isRunning = false;
        service.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        assertTrue(AlvovexQSTileService.isCancelled);
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
