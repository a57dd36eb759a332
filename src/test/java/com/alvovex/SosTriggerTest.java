package com.alvovex;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.BLUETOOTH_ADMIN;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;

import com.alvovex.BroadCasts.AlarmReciever;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.Fragments.BluetoothFragmnet;
import com.alvovex.HelperClasses.BLE;
import com.alvovex.HelperClasses.BleCallback;
import com.alvovex.LocationService.LocationSenderLoop;
import com.alvovex.LocationService.TrackingService;
import com.alvovex.QSTiles.AlvovexQSTileService;
import com.alvovex.Trigger.BleForeground;
import com.alvovex.Trigger.BleJobService;
import com.alvovex.Trigger.TriggerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.UUID;

/** The Bluetooth trigger: the minute alarm's watch, the background job and TriggerService. */
@RunWith(RobolectricTestRunner.class)
public class SosTriggerTest {
    private static final String MAC = "AA:BB:CC:DD:EE:FF";
    private static final byte[] PRESSED = {(byte) 0x8d, 0, 0, 0};
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothDevice trigger;
    private BluetoothGattCharacteristic characteristic;

    @Before
    public void setUp() {
        // Static state a fresh process starts with
        BluetoothFragmnet.connectedDevice = null;
        BleJobService.device = null;
        AlvovexQSTileService.connectedDevice = null;
        TrackingService.isRunning = false;
        shadowOf(app).grantPermissions(BLUETOOTH, BLUETOOTH_ADMIN, BLUETOOTH_SCAN, BLUETOOTH_CONNECT, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        trigger = adapter.getRemoteDevice(MAC);
        shadowOf(trigger).setName("Alvovex");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(trigger, null, -50, 0L));
        characteristic = new BluetoothGattCharacteristic(UUID.fromString("beb5483e-36e1-4688-b7f5-ea07361b26a8"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(PRESSED);
        NetworkJobsTest.locate(23.81, 90.41);
    }

    /** The trigger answers the app's scan and connection: its service is found and the link is up. */
    private BluetoothGatt acceptConnection() {
        shadowOf(getMainLooper()).idle();
        BluetoothGatt gatt = shadowOf(trigger).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("4fafc201-1fb5-459e-8fcc-c5c9c331914b"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(MAC);
        shadowOf(getMainLooper()).idle();
        return gatt;
    }

    /** The minute alarm connects the stored trigger. */
    private BluetoothGatt alarmConnects() {
        OfflineDBHelper.setMacAddress(app, MAC);
        new AlarmReciever().onReceive(app, new Intent(app, AlarmReciever.class));
        return acceptConnection();
    }

    /** Runs the BleForeground that the alarm started. */
    private ServiceController<BleForeground> startWatch() {
        Intent watch = shadowOf(app).getNextStartedService();
        assertEquals(BleForeground.class.getName(), watch.getComponent().getClassName());
        return Robolectric.buildService(BleForeground.class, watch).create().startCommand(0, 1);
    }

    @Test
    public void alarmConnectsStoredTriggerWhosePressStartsTheSos() {
        BluetoothGatt gatt = alarmConnects();
        ServiceController<BleForeground> watch = startWatch();
        assertEquals(MAC, BluetoothFragmnet.connectedDevice.getMac());
        assertSame(BluetoothFragmnet.connectedDevice, BleJobService.device);
        assertSame(BluetoothFragmnet.connectedDevice, AlvovexQSTileService.connectedDevice);

        shadowOf(getMainLooper()).idle();
        assertEquals("Connected", SosTest.text(shadowOf(watch.get()).getLastForegroundNotification()));
        assertEquals(LocationSenderLoop.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(gatt).notifyDisconnection(MAC);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Not Connected", SosTest.text(shadowOf(watch.get()).getLastForegroundNotification()));
    }

    @Test
    public void watchRestartedOrDestroyedLeavesNoTimerPolling() {
        characteristic.setValue(new byte[]{1, 0, 0, 0});
        alarmConnects();
        ServiceController<BleForeground> watch = startWatch();
        watch.startCommand(0, 2);
        watch.destroy();
        characteristic.setValue(PRESSED);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void listeningReadsOnceAndReturns() throws Exception {
        alarmConnects();
        int[] triggered = {0};
        Thread listener = new Thread(() -> BLE.startListening(BluetoothFragmnet.connectedDevice, new BleCallback() {
            @Override
            public void onTriggered() {
                triggered[0]++;
            }
        }));
        listener.setDaemon(true);
        listener.start();
        listener.join(2000);
        assertFalse(listener.isAlive());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, triggered[0]);
    }

    @Test
    public void triggerStartsNothingOnOtherValuesOrWhileTracking() {
        characteristic.setValue(new byte[]{1, 0, 0, 0});
        alarmConnects();
        startWatch();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedService());

        characteristic.setValue(PRESSED);
        TrackingService.isRunning = true;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void jobReconnectsStoredTriggerAndTextsOnPress() {
        // After a restart: the MAC is stored, but nothing is connected or published
        OfflineDBHelper.setMacAddress(app, MAC);
        new OfflineDBHelper(app).addContact("01711111111", "Ana");
        new OfflineDBHelper(app).addContact("01722222222", "Bob");
        BleJobService job = Robolectric.buildService(BleJobService.class).create().get();
        assertTrue(job.onStartJob(null));
        acceptConnection();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("01722222222", shadowOf(app.getSystemService(SmsManager.class)).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(sends("01711111111") > 0);
        Notification sent = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("channel2", sent.getChannelId());
        assertEquals("Message Sent!", sent.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // A press held across the 50 ms polls sends once; the next press sends again
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, sends("01711111111"));
        characteristic.setValue(new byte[]{0, 0, 0, 0});
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        characteristic.setValue(PRESSED);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, sends("01711111111"));
    }

    /** How many SOS texts LocationSender has logged as sent to number. */
    static long sends(String number) {
        return ShadowLog.getLogsForTag("LocationSender").stream().filter(l -> l.msg.equals("sendLocation: SMS sent to " + number)).count();
    }

    @Test
    public void jobEndsQuietlyWithNoStoredTriggerOrBluetoothOff() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        BleJobService job = Robolectric.buildService(BleJobService.class).create().get();
        job.onStartJob(null);
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty());

        OfflineDBHelper.setMacAddress(app, MAC);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        job.onStartJob(null);
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void triggerServiceLogsReadsOfTheDeviceItIsGiven() throws Exception {
        BluetoothGatt gatt = alarmConnects();
        Intent intent = new Intent(app, TriggerService.class).putExtra("bledevice", BluetoothFragmnet.connectedDevice);
        ServiceController<TriggerService> service = Robolectric.buildService(TriggerService.class, intent).create();
        // onStartCommand returns, leaving the reads every 200 ms to a thread of its own
        Thread starter = new Thread(() -> service.get().onStartCommand(intent, 0, 1));
        starter.setDaemon(true);
        starter.start();
        starter.join(2000);
        assertFalse(starter.isAlive());
        boolean logged = false;
        for (int i = 0; i < 100 && !logged; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
            logged = ShadowLog.getLogsForTag("BLEDATA").stream().anyMatch(l -> l.msg.equals("onReadSuccess: 8d000000"));
        }
        // Disconnected and destroyed, the loop stops reading
        shadowOf(gatt).notifyDisconnection(MAC);
        service.destroy();
        assertTrue(logged);
    }
}
