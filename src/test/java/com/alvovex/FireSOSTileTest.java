package com.alvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.service.quicksettings.IQSService;

import com.alvovex.HelperClasses.ContactManager;
import com.alvovex.QSTiles.FireSOSTileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Fire SOS tile's paths, from a tile click; the online one asks the replacement server's Places. */
@RunWith(RobolectricTestRunner.class)
public class FireSOSTileTest {

    /** The phone's contacts, as far as ContactManager uses them: raw contacts, data rows, phone queries. */
    public static class Contacts extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type TEXT, account_name TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT)");
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String table = uri.equals(ContactsContract.RawContacts.CONTENT_URI) ? "raw_contacts" : "data";
            return ContentUris.withAppendedId(uri, db.insert(table, null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] all = new String[args.length + 1];
            all[0] = Phone.CONTENT_ITEM_TYPE;
            System.arraycopy(args, 0, all, 1, args.length);
            return db.query("data", projection, "mimetype = ? AND (" + selection + ")", all, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static FireSOSTileService tile(boolean online, int locationMode) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, locationMode);
        FireSOSTileService tile = Robolectric.buildService(FireSOSTileService.class).create().get();
        // Bound to Quick Settings, as the system binds a tile before its clicks
        ReflectionHelpers.setField(tile, "mService", new IQSService.Default());
        return tile;
    }

    @Test
    public void offlineClickCalls999OrDialsItWithoutTheCallPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tile(false, Settings.Secure.LOCATION_MODE_OFF).onClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:999", call.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        tile(false, Settings.Secure.LOCATION_MODE_OFF).onClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:999", dial.getDataString());
    }

    @Test
    public void onlineCalls999WithNoStationNearOrNoNumberForTheNearest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Sylhet: no station within 50 km; Sitakunda: the nearest station has no number
        for (double[] place : new double[][] {{24.90, 91.87}, {22.62, 91.66}}) {
            NetworkJobsTest.locate(place[0], place[1]);
            tile(true, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY).onClick();
            NetworkJobsTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals("tel:999", shadowOf(app).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void onlineWithLocationOffAsksToEnableItAndDoesNotCall() {
        tile(true, Settings.Secure.LOCATION_MODE_OFF).onClick();
        assertEquals("Please enable location services to use this feature.", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable Location", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void savingAContactWithoutWriteContactsStoresNothing() {
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactManager.saveContactToPhone("Mirpur Fire Station", "02-55500004", RuntimeEnvironment.getApplication());
        assertEquals(0, DatabaseUtils.queryNumEntries(contacts.db, "data"));
        contacts.db.close();
    }

    @Test
    public void onlineWithLocationOnCallsTheNearestFireStationAndSavesItOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE);
        // Near Mirpur; the data file lists other stations first.
        NetworkJobsTest.locate(23.80, 90.37);
        FireSOSTileService tile = tile(true, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        for (int click = 0; click < 2; click++) {
            tile.onClick();
            NetworkJobsTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent call = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:02-55500004", call.getDataString());
            assertEquals("Mirpur Fire Station", call.getStringExtra("com.android.contacts.extra.DISPLAY_NAME"));
            assertEquals("Calling Mirpur Fire Station", ShadowToast.getTextOfLatestToast());
            assertEquals(1, DatabaseUtils.queryNumEntries(contacts.db, "data", "data1 = ?", new String[] {"02-55500004"}));
            assertEquals(1, DatabaseUtils.queryNumEntries(contacts.db, "data", "data1 = ?", new String[] {"Mirpur Fire Station"}));
        }
        contacts.db.close();
    }
}
