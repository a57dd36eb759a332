package com.alvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvovex.Adapter.ContactRecyclerAdapter;
import com.alvovex.Adapter.HRContactAdapter;
import com.alvovex.Adapter.MainActivityContactAdapter;
import com.alvovex.BroadCasts.AlarmReciever;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.Datasets.ContactDataset;
import com.alvovex.Datasets.SupportContactDataset;
import com.alvovex.Fragments.BluetoothFragmnet;
import com.alvovex.Fragments.ContactFragment;
import com.alvovex.Fragments.DashboardFragment;
import com.alvovex.Fragments.MapTest;
import com.alvovex.Fragments.MapsFragment2;
import com.alvovex.Fragments.ProfileFragmnet;
import com.alvovex.LocationService.LocationSenderLoop;
import com.alvovex.LocationService.TrackingService;
import com.alvovex.QSTiles.AlvovexQSTileService;
import com.clj.fastble.data.BleDevice;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The Dashboard, its Home, Contacts and Map tabs, and MapTest, on a common phone's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DashboardScreensTest {
    static final String[] NAMES = {"Rafi Ahmed", "Nusrat Jahan", "Karim Uddin", "Farhana Rahman", "Tanvir Hasan",
            "Sadia Islam", "Imran Khan", "Mitu Das", "Jamal Sheikh", "Laila Noor", "Omar Faruk"};

    /** The phone's contacts provider: one phone row per name. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Like the phone's own provider, it answers only apps granted READ_CONTACTS.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission Denial: reading contacts requires " + Manifest.permission.READ_CONTACTS);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI});
            for (int i = 0; i < NAMES.length; i++) {
                cursor.addRow(new Object[]{NAMES[i], "0171100000" + i, null});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The geocoding service: knows the addresses in {@link #found}. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        static List<Address> found = new ArrayList<>();
        static volatile int asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            asked++;
            return found;
        }
    }

    @Before
    public void setUp() {
        // Dashboard asks Google for access tokens in AsyncTasks; here they never run (no network).
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        StreetGeocoder.found = new ArrayList<>();
        StreetGeocoder.asked = 0;
        BluetoothFragmnet.connectedDevice = null;
        TrackingService.isRunning = false;
        AlvovexQSTileService.isCancelled = false;
    }

    /** Signs a new user up through SignUp and AvatarSelect and returns the Dashboard they open. */
    static Dashboard signUp() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        int[] fields = {R.id.fullname_signup, R.id.nickname_signup, R.id.age_signup, R.id.email_signup,
                R.id.phone_signup, R.id.password_signup, R.id.confirm_pass_signup};
        String[] values = {"Nadia Rahman", "Nadia", "27", "nadia@example.com", "01712345678", "secret12", "secret12"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) signUp.findViewById(fields[i])).setText(values[i]);
        }
        ((Spinner) signUp.findViewById(R.id.blood_group_signup)).setSelection(1);
        ((CheckBox) signUp.findViewById(R.id.term_check_signup)).setChecked(true);
        idle();
        signUp.findViewById(R.id.sign_up_btn).performClick();
        idle();
        Intent avatar = shadowOf(signUp).getNextStartedActivity();
        AvatarSelect select = Robolectric.buildActivity(AvatarSelect.class, avatar).setup().get();
        select.findViewById(R.id.continueAvatar).performClick();
        idle();
        Intent dashboard = shadowOf(select).getNextStartedActivity();
        Dashboard screen = Robolectric.buildActivity(Dashboard.class, dashboard).setup().get();
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for at most 4 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Fragment shown(Dashboard dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
    }

    static void tab(Dashboard dashboard, int id) {
        dashboard.findViewById(id).performClick();
        idle();
    }

    /** Scrolls list to position and returns that row's view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void dashboardOpensHomeRegistersAndSwitchesTabs() {
        Dashboard dashboard = signUp();

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) dashboard.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(60_000, alarm.interval);
        assertEquals(AlarmReciever.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        SharedPreferences messaging = dashboard.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        assertNotNull(messaging.getString("token", null));
        assertEquals(Set.of("victim", "self-" + FirebaseAuth.getInstance().getUid()), messaging.getStringSet("topics", null));
        assertEquals("en", dashboard.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("My_Lang", null));

        int[] tabs = {R.id.dashboard, R.id.trigger, R.id.map, R.id.contact, R.id.profile};
        TextView[] labels = new TextView[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            labels[i] = dashboard.findViewById(tabs[i]);
        }
        Class<?>[] fragments = {DashboardFragment.class, BluetoothFragmnet.class, MapsFragment2.class,
                ContactFragment.class, ProfileFragmnet.class};
        int teal = ContextCompat.getColor(dashboard, R.color.teal_200);
        int plain = ContextCompat.getColor(dashboard, R.color.textColorPrimary);
        for (int chosen : new int[]{0, 1, 2, 3, 4, 0}) {
            labels[chosen].performClick();
            idle();
            assertEquals(fragments[chosen], shown(dashboard).getClass());
            assertEquals(chosen == 2 ? View.VISIBLE : View.GONE, dashboard.findViewById(R.id.call_for_help).getVisibility());
            for (int i = 0; i < tabs.length; i++) {
                int color = i == chosen ? teal : plain;
                assertEquals(color, labels[i].getCurrentTextColor());
                if (i != 4) { // the profile label has no tinted icon
                    assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN),
                            labels[i].getCompoundDrawables()[1].getColorFilter());
                }
            }
        }
    }

    @Test
    public void dashboardIsRecreatedOnTheMapAndOnHome() {
        NetworkJobsTest.locate(23.7806, 90.4070);
        NetworkJobsTest.signIn();
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        idle();
        // Turned on the map tab, then on Home: the system makes the shown fragment anew each time.
        tab(controller.get(), R.id.map);
        controller.recreate();
        idle();
        assertEquals(DashboardFragment.class, shown(controller.get()).getClass());
        controller.recreate();
        idle();
        assertEquals("Not Connected", text(shown(controller.get()).getView(), R.id.button_ble_connected));
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void homeShowsUserCountsLinkAndAddress() throws Exception {
        NetworkJobsTest.locate(23.7806, 90.4070);
        Dashboard dashboard = signUp();
        View home = shown(dashboard).getView();
        assertEquals(" Nadia", text(home, R.id.text_view_1));
        assertEquals("0", text(home, R.id.trigger_usage));
        assertEquals("0", text(home, R.id.trusted_contacts));
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_emergency_contact_dialog).getVisibility());
        assertEquals("Not Connected", text(home, R.id.button_ble_connected));
        // The lookup runs on a thread of its own; the label shows its answer 2 s after it began.
        await(() -> StreetGeocoder.asked == 1);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("No Address Found", text(home, R.id.textView10));

        Address address = new Address(Locale.US);
        address.setAddressLine(0, "12 Lake Road, Dhaka");
        StreetGeocoder.found.add(address);
        tab(dashboard, R.id.profile);
        BluetoothFragmnet.connectedDevice = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:FF"));
        tab(dashboard, R.id.dashboard);
        View again = shown(dashboard).getView();
        await(() -> "Connected".equals(text(again, R.id.button_ble_connected)) && StreetGeocoder.asked == 2);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("12 Lake Road, Dhaka", text(again, R.id.textView10));
        // The first view's polling ended with that view.
        Thread.sleep(1100);
        idle();
        assertEquals("Not Connected", text(home, R.id.button_ble_connected));
    }

    @Test
    public void contactsListSearchPickAndStore() throws Exception {
        grant(Manifest.permission.READ_CONTACTS);
        Dashboard dashboard = signUp();
        tab(dashboard, R.id.contact);
        View view = shown(dashboard).getView();
        RecyclerView all = view.findViewById(R.id.all_contact_recycler);
        RecyclerView picked = view.findViewById(R.id.hori_recycler_contact);
        await(() -> all.getVisibility() == View.VISIBLE);
        assertEquals(NAMES.length, all.getAdapter().getItemCount());

        EditText search = view.findViewById(R.id.search_contact);
        search.setText("ra");
        idle();
        RecyclerView.Adapter<?> found = all.getAdapter();
        assertEquals(4, found.getItemCount()); // Rafi Ahmed, Nusrat Jahan, Farhana Rahman, Imran Khan
        assertEquals("Farhana Rahman", text(row(all, 2), R.id.contact_name_uwu));

        row(all, 2).performClick();
        row(all, 2).performClick();
        assertEquals("Contact already added", ShadowToast.getTextOfLatestToast());
        search.setText("");
        idle();
        row(all, 0).performClick();
        assertEquals(2, picked.getAdapter().getItemCount());
        row(picked, 1).performClick();
        assertEquals(1, picked.getAdapter().getItemCount());
        assertEquals("Farhana Rahman", text(row(picked, 0), R.id.hori_contact_name));

        view.findViewById(R.id.fab_done).performClick();
        idle();
        List<ContactDataset> stored = OfflineDBHelper.getContactDataset(dashboard);
        assertEquals(1, stored.size());
        assertEquals("01711000003", stored.get(0).getNumber());
        JSONArray trusted = new JSONObject(new String(Files.readAllBytes(
                new File(dashboard.getFilesDir(), "firebase_database.json").toPath())))
                .getJSONObject("users").getJSONObject(FirebaseAuth.getInstance().getUid()).getJSONArray("trusted");
        assertEquals("Farhana Rahman", trusted.getJSONObject(0).getString("name"));
        assertEquals("01711000003", trusted.getJSONObject(0).getString("number"));

        tab(dashboard, R.id.dashboard);
        View home = shown(dashboard).getView();
        assertEquals("1", text(home, R.id.trusted_contacts));
        assertEquals(View.GONE, home.findViewById(R.id.no_emergency_contact_dialog).getVisibility());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.emergency_contact_dashboard)).getAdapter().getItemCount());
    }

    @Test
    public void contactsAllowTenAndLeavingTheTabStoresThem() throws Exception {
        grant(Manifest.permission.READ_CONTACTS);
        Dashboard dashboard = signUp();
        tab(dashboard, R.id.contact);
        View view = shown(dashboard).getView();
        RecyclerView all = view.findViewById(R.id.all_contact_recycler);
        await(() -> all.getVisibility() == View.VISIBLE);
        for (int i = 0; i < NAMES.length; i++) {
            row(all, i).performClick();
        }
        assertEquals("You can only add 10 contacts", ShadowToast.getTextOfLatestToast());
        assertEquals(10, ((RecyclerView) view.findViewById(R.id.hori_recycler_contact)).getAdapter().getItemCount());

        tab(dashboard, R.id.map);
        assertEquals(10, OfflineDBHelper.getContactDataset(dashboard).size());
    }

    @Test
    public void contactsWithoutPermissionKeepStoredPicksAndSurviveRecreation() throws Exception {
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            NetworkJobsTest.signIn();
            ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
            Dashboard dashboard = controller.get();
            new OfflineDBHelper(dashboard).addContact("01711000003", "Farhana Rahman");
            // Left before its saved picks have loaded, the tab keeps them as they were.
            tab(dashboard, R.id.contact);
            tab(dashboard, R.id.dashboard);
            assertEquals(1, OfflineDBHelper.getContactDataset(dashboard).size());

            // On a first launch without READ_CONTACTS the saved picks show, and nothing crashes.
            tab(dashboard, R.id.contact);
            RecyclerView picked = shown(dashboard).getView().findViewById(R.id.hori_recycler_contact);
            await(() -> picked.getAdapter().getItemCount() == 1);
            Thread.sleep(100);
            assertNull(crash[0]);
            // Rotated, the activity makes the tab's fragment again.
            controller.recreate();
            idle();
            assertEquals(1, OfflineDBHelper.getContactDataset(controller.get()).size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void contactRowsShowTheirOwnAvatarAndCloseItsStream() throws Exception {
        NetworkJobsTest.signIn();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Rafi Ahmed has a stored photo, Nusrat Jahan none.
        Uri photo = Uri.parse("content://media/external/images/media/1");
        dashboard.getSharedPreferences("contact", Context.MODE_PRIVATE).edit().putString(NAMES[0], photo.toString()).commit();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        int[] closed = {0};
        shadowOf(dashboard.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()) {
            @Override
            public void close() {
                closed[0]++;
            }
        });
        List<ContactDataset> contacts = List.of(new ContactDataset(NAMES[0], "01711000000", null),
                new ContactDataset(NAMES[1], "01711000001", null));
        FrameLayout parent = new FrameLayout(dashboard);
        ContactRecyclerAdapter list = new ContactRecyclerAdapter(dashboard, contacts);
        HRContactAdapter picked = new HRContactAdapter(contacts, dashboard);
        ContactRecyclerAdapter.contactViewHolder row = list.createViewHolder(parent, 0);
        HRContactAdapter.ViewHolder card = picked.createViewHolder(parent, 0);
        ImageView avatar = row.itemView.findViewById(R.id.roundedImageViewRounded);
        Drawable.ConstantState icon = avatar.getDrawable().getConstantState();
        list.bindViewHolder(row, 0);
        picked.bindViewHolder(card, 0);
        await(() -> avatar.getDrawable() != null && avatar.getDrawable().getConstantState() != icon);
        assertEquals(2, closed[0]);
        // Recycled for a contact without a photo, each row shows the plain icon again.
        list.bindViewHolder(row, 1);
        picked.bindViewHolder(card, 1);
        idle();
        assertSame(icon, avatar.getDrawable().getConstantState());
        assertSame(icon, card.imageView.getDrawable().getConstantState());
    }

    @Test
    public void removedTrustedContactLeavesTheList() {
        NetworkJobsTest.signIn();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ArrayList<SupportContactDataset> trusted = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            SupportContactDataset entry = new SupportContactDataset();
            entry.setName(NAMES[i]);
            entry.setNumber("0171100000" + i);
            trusted.add(entry);
        }
        MainActivityContactAdapter adapter = new MainActivityContactAdapter(dashboard, trusted);
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                changes[0]++;
            }
        });
        MainActivityContactAdapter.adapterContact holder = adapter.createViewHolder(new FrameLayout(dashboard), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.add_contact_button_main).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, trusted.size());
        assertEquals(1, changes[0]);
    }

    @Test
    public void mapFollowsFixesAndHelpButtonTogglesSos() {
        NetworkJobsTest.locate(23.7806, 90.4070);
        Dashboard dashboard = signUp();
        tab(dashboard, R.id.map);
        SupportMapFragment mapFragment = (SupportMapFragment) shown(dashboard).getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(ready -> map[0] = ready);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast()); // the style loaded
        CameraPosition camera = map[0].getCameraPosition();
        assertEquals(23.7806, camera.target.latitude, 0);
        assertEquals(90.4070, camera.target.longitude, 0);
        assertEquals(15, camera.zoom, 0);

        // A fix that changes only the longitude is a move: the camera and the pointer follow it.
        shadowOf(locations()).simulateLocation(fix(23.7806, 90.4170));
        idle();
        camera = map[0].getCameraPosition();
        assertEquals(90.4170, camera.target.longitude, 0);
        View pointer = dashboard.findViewById(R.id.victimPointerView);
        LocationListener follower = shadowOf(locations()).getLocationUpdateListeners().get(0);
        Point at = map[0].getProjection().toScreenLocation(camera.target);
        assertEquals(View.VISIBLE, pointer.getVisibility());
        assertEquals(at.x - pointer.getWidth() / 2f, pointer.getX(), 0.01);
        assertEquals(at.y - pointer.getHeight(), pointer.getY(), 0.01);

        TextView help = dashboard.findViewById(R.id.call_for_help);
        assertEquals("Send SOS", help.getText().toString());
        help.performClick();
        assertEquals("Stop SOS", help.getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AlvovexQSTileService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent loop = shadowOf(app).getNextStartedService();
        assertEquals(LocationSenderLoop.class.getName(), loop.getComponent().getClassName());

        // The started loop runs TrackingService; pressed again, the button stops the SOS.
        Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
        assertTrue(TrackingService.isRunning);
        help.performClick();
        assertEquals("Send SOS", help.getText().toString());
        assertFalse(TrackingService.isRunning);
        assertTrue(LocationSenderLoop.isCancelled);
        assertTrue(AlvovexQSTileService.isCancelled);

        // Leaving the tab stops the map's location updates.
        tab(dashboard, R.id.dashboard);
        assertFalse(shadowOf(locations()).getLocationUpdateListeners().contains(follower));
    }

    /** LocationManager as Android has it: GPS updates need the fine location permission. */
    @Implements(LocationManager.class)
    public static class FineGps extends ShadowLocationManager {
        @Implementation
        protected void requestLocationUpdates(String provider, long time, float distance, LocationListener listener) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && ContextCompat.checkSelfPermission(
                    RuntimeEnvironment.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("gps provider requires ACCESS_FINE_LOCATION permission");
            }
            super.requestLocationUpdates(provider, time, distance, listener);
        }
    }

    @Test
    @Config(shadows = FineGps.class)
    public void mapFollowsNetworkFixesWithApproximateLocationOnly() {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        Dashboard dashboard = signUp();
        tab(dashboard, R.id.map);
        Location network = fix(23.7806, 90.4170);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        shadowOf(locations()).simulateLocation(network);
        idle();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) shown(dashboard).getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        idle();
        assertEquals(90.4170, map[0].getCameraPosition().target.longitude, 0);
    }

    @Test
    public void mapTestShowsSydney() {
        MapTest activity = Robolectric.buildActivity(MapTest.class).setup().get();
        idle();
        SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(ready -> map[0] = ready);
        idle();
        CameraPosition camera = map[0].getCameraPosition();
        assertEquals(-34, camera.target.latitude, 0);
        assertEquals(151, camera.target.longitude, 0);
        assertTrue(AppStart.texts(mapFragment.getView(), new StringBuilder()).toString().contains("Marker in Sydney"));
    }
}
