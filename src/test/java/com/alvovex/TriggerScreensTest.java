package com.alvovex;

import static com.alvovex.DashboardScreensTest.grant;
import static com.alvovex.DashboardScreensTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.Fragments.BluetoothFragmnet;
import com.alvovex.QSTiles.AlvovexQSTileService;
import com.alvovex.Trigger.BleJobService;
import com.alvovex.Trigger.BleThread;
import com.clj.fastble.data.BleDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

/** The Trigger tab, TriggerActivity and the BleThread countdown it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TriggerScreensTest {
    static final String MAC = "AA:BB:CC:DD:EE:FF";
    private Application app;
    private BluetoothAdapter adapter;
    private BluetoothDevice trigger;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        app = RuntimeEnvironment.getApplication();
        grant(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headphones = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(headphones).setName("Headphones");
        trigger = adapter.getRemoteDevice(MAC);
        shadowOf(trigger).setName("ALVOVEX");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(headphones, null, -60, 0L));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(trigger, null, -50, 0L));
    }

    @After
    public void tearDown() {
        BluetoothFragmnet.connectedDevice = null;
        BleJobService.device = null;
        AlvovexQSTileService.connectedDevice = null;
        BleThread.isCancelled = false;
    }

    /** The trigger answers: its service is found and the link is up. */
    private void triggerConnects() {
        BluetoothGatt gatt = shadowOf(trigger).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("4fafc201-1fb5-459e-8fcc-c5c9c331914b"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("beb5483e-36e1-4688-b7f5-ea07361b26a8"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(MAC);
        idle();
    }

    private String notice() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification last = shadowOf(manager).getNotification(989);
        return last == null ? null : last.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void triggerTabAsksForBluetoothThenConnectsTheTrigger() {
        shadowOf(adapter).setEnabled(false);
        Dashboard dashboard = DashboardScreensTest.signUp();
        DashboardScreensTest.tab(dashboard, R.id.trigger);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, shadowOf(trigger).getBluetoothGatts().size());

        // Bluetooth on, the user comes back to the tab: it scans and connects to the trigger.
        dialog.dismiss();
        shadowOf(adapter).setEnabled(true);
        DashboardScreensTest.tab(dashboard, R.id.dashboard);
        DashboardScreensTest.tab(dashboard, R.id.trigger);
        assertEquals(0, shadowOf(adapter.getRemoteDevice("11:22:33:44:55:66")).getBluetoothGatts().size());
        BleDevice device = BluetoothFragmnet.connectedDevice;
        assertEquals(MAC, device.getMac());
        assertEquals(device, BleJobService.device);
        assertEquals(device, AlvovexQSTileService.connectedDevice);
        triggerConnects();
        assertEquals("Connected With Alvovex", ShadowToast.getTextOfLatestToast());
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(123);
        assertEquals(BleJobService.class.getName(), job.getService().getClassName());
        assertEquals(MAC, OfflineDBHelper.getMacAddress(app));
        View tab = DashboardScreensTest.shown(dashboard).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.connected_text).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ble_conncected_layout).getVisibility());
    }

    @Test
    public void triggerTabAsksForScanAndConnectTogetherAndConnectBeforeTurningBluetoothOn() {
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter).setEnabled(false);
        Dashboard dashboard = DashboardScreensTest.signUp();
        DashboardScreensTest.tab(dashboard, R.id.trigger);
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);

        // Yes on the prompt: turning Bluetooth on needs the connect permission, so that is asked.
        shadowOf(dashboard).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void triggerConnectingAfterTheTabIsLeftIsStillKept() {
        Dashboard dashboard = DashboardScreensTest.signUp();
        DashboardScreensTest.tab(dashboard, R.id.trigger);
        DashboardScreensTest.tab(dashboard, R.id.dashboard);
        triggerConnects();
        assertEquals("Connected With Alvovex", ShadowToast.getTextOfLatestToast());
        assertEquals(MAC, OfflineDBHelper.getMacAddress(app));
        assertNotNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(123));
    }

    @Test
    public void triggerActivityListsDevicesAndConnectStartsTheCountdown() throws Exception {
        TriggerActivity activity = Robolectric.buildActivity(TriggerActivity.class).setup().get();
        idle();
        assertEquals("Started to Scan", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        RecyclerView list = activity.findViewById(R.id.recycler_trigger);
        assertEquals(2, list.getAdapter().getItemCount());
        View headphones = DashboardScreensTest.row(list, 0);
        View alvovex = DashboardScreensTest.row(list, 1);
        assertEquals("Headphones", DashboardScreensTest.text(headphones, R.id.device_name));
        assertEquals(MAC, DashboardScreensTest.text(alvovex, R.id.device_mac_address));
        int launcher = R.mipmap.ic_launcher_round;
        assertEquals(launcher, shadowOf(((ImageView) alvovex.findViewById(R.id.device_icon)).getDrawable()).getCreatedFromResId());
        assertNotEquals(launcher, shadowOf(((ImageView) headphones.findViewById(R.id.device_icon)).getDrawable()).getCreatedFromResId());

        alvovex.findViewById(R.id.button_connect).performClick();
        triggerConnects();
        assertEquals("Device Connected", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        DashboardScreensTest.await(() -> notice() != null); // the BleThread's countdown has begun
    }

    @Test
    public void bleThreadSendsSosAtTheEndAndRepeatsUntilCancelled() throws Exception {
        ShadowChoreographer.setFrameDelay(Duration.ZERO); // as in SosTest: no other screen's frame moves the clock
        NetworkJobsTest.locate(23.7806, 90.4070);
        new OfflineDBHelper(app).addContact("01711000003", "Farhana Rahman");
        new Thread(new BleThread(new BleDevice(trigger), app)).start(); // as TriggerAdapter starts it
        DashboardScreensTest.await(() -> notice() != null);
        assertEquals("Sending SOS in 30 seconds...", notice());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Sending SOS in 20 seconds...", notice());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ShadowSmsManager.TextSmsParams sms = shadowOf(app.getSystemService(SmsManager.class)).getLastSentTextMessageParams();
        assertEquals("01711000003", sms.getDestinationAddress());
        assertEquals("I need help! My location: https://maps.google.com/?q=23.7806,90.407", sms.getText());
        assertEquals("SOS sent to your emergency contacts", notice());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Sending another SOS in 150 seconds...", notice());

        BleThread.isCancelled = true; // as the notification's "Cancel SOS" (SOSCanceller) sets it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Operation Cancelled", notice());

        // Left to run, each of the three countdowns sends, and the third ends the loop
        BleThread.isCancelled = false;
        new Thread(new BleThread(new BleDevice(trigger), app)).start();
        DashboardScreensTest.await(() -> notice().startsWith("Sending SOS"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30 + 2 * 155));
        assertEquals("Sent SOS 3 times to your emergency contacts", notice());
        assertEquals(4, SosTriggerTest.sends("01711000003"));
    }
}
