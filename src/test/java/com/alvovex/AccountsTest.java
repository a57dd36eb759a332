package com.alvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.Datasets.ContactDataset;
import com.alvovex.Datasets.SupportContactDataset;
import com.alvovex.Datasets.UserDataset;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Accounts: splash, Auth, sign-up, avatar, login and the profile tab, run as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noNetwork() {
        // Dashboard fetches OAuth tokens in AsyncTasks; they never run here, so no test goes online.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
    }

    @Before
    public void noSnackbarOfAnEarlierTest() throws Exception {
        // The looper is reset between tests, so the last snackbar of a test never times out and a
        // later one would wait for it: each test starts with none shown, as a fresh process does.
        Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        Method instance = manager.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        for (String shown : new String[]{"currentSnackbar", "nextSnackbar"}) {
            Field field = manager.getDeclaredField(shown);
            field.setAccessible(true);
            field.set(instance.invoke(null), null);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class of the activity a started last, or null when it started none since the last call. */
    private static Class<?> next(Activity a) throws Exception {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : Class.forName(i.getComponent().getClassName());
    }

    private static String screen(Activity a) {
        return AppStart.texts(a.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static int drawable(View v) {
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    private JsonObject user(String uid) throws Exception {
        String json = new String(Files.readAllBytes(new File(app.getFilesDir(), "firebase_database.json").toPath()));
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("users").getAsJsonObject(uid);
    }

    private static String uid() {
        return FirebaseAuth.getInstance().getUid();
    }

    /** SignUp with every field good; blood group chosen only when asked, terms box left unchecked. */
    private static Activity signUpForm(boolean blood) {
        Activity a = Robolectric.buildActivity(SignUp.class).setup().get();
        type(a, R.id.fullname_signup, "Rina Das");
        type(a, R.id.nickname_signup, "Rina");
        if (blood) {
            ((Spinner) a.findViewById(R.id.blood_group_signup)).setSelection(3);
            idle();
        }
        type(a, R.id.age_signup, "27");
        type(a, R.id.email_signup, "rina@mail.com");
        type(a, R.id.phone_signup, "01712345678");
        type(a, R.id.password_signup, "abc123");
        type(a, R.id.confirm_pass_signup, "abc123");
        return a;
    }

    @Test
    public void splashOpensAuthThenDashboardOnceSignedIn() throws Exception {
        assertEquals(Auth.class, AppStart.land().getClass());
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rina@mail.com", "abc123");
        assertEquals(Dashboard.class, AppStart.land().getClass());
    }

    @Test
    public void authOpensLoginAndSignUp() throws Exception {
        Activity a = Robolectric.buildActivity(Auth.class).setup().get();
        click(a, R.id.login_auth);
        assertEquals(Login.class, next(a));
        click(a, R.id.signup_auth);
        assertEquals(SignUp.class, next(a));
    }

    @Test
    public void signUpStoresAccountAndOpensAvatarSelect() throws Exception {
        Activity a = signUpForm(true);
        ((CheckBox) a.findViewById(R.id.term_check_signup)).setChecked(true);
        click(a, R.id.sign_up_btn);
        JsonObject stored = user(uid());
        assertEquals("Rina Das", stored.get("name").getAsString());
        assertEquals("rina@mail.com", stored.get("email").getAsString());
        assertEquals(Arrays.asList("Rina", 27, "B+", "01712345678", "rina@mail.com"),
                Arrays.asList(OfflineDBHelper.getUserName(app), OfflineDBHelper.getAge(app),
                        OfflineDBHelper.getBlood(app), OfflineDBHelper.getPhone(app), OfflineDBHelper.getEmail(app)));
        assertEquals(AvatarSelect.class, next(a));
        click(a, R.id.login_text);
        assertEquals(Login.class, next(a));
    }

    @Test
    public void signUpShowsEachFieldsErrorTheTermsAndAUsedEmail() throws Exception {
        Activity a = signUpForm(false);
        ((CheckBox) a.findViewById(R.id.term_check_signup)).setChecked(true);
        click(a, R.id.sign_up_btn);
        assertEquals("Please select your blood group", ((TextView) a.findViewById(R.id.blood_err_text)).getText().toString());
        assertEquals(R.drawable.edit_text_err_bg, drawable(a.findViewById(R.id.blood_group_signup)));
        a = signUpForm(true);
        Object[][] cases = {
                {R.id.fullname_signup, "", "Rina Das", R.id.full_name_err_text, "Please enter your name"},
                {R.id.nickname_signup, "", "Rina", R.id.nickname_err_text, "Please enter your nickname"},
                {R.id.age_signup, "", "27", R.id.age_err_text, "Please enter your age"},
                {R.id.email_signup, "", "rina@mail.com", R.id.email_err_text, "Please enter your email address"},
                {R.id.email_signup, "rina@mailcom", "rina@mail.com", R.id.email_err_text, "Please enter a valid email address"},
                {R.id.email_signup, "rina.mail.com", "rina@mail.com", R.id.email_err_text, "Please enter a valid email address"},
                {R.id.phone_signup, "", "01712345678", R.id.phone_err_text, "Please enter your phone number"},
                {R.id.phone_signup, "0171234567", "01712345678", R.id.phone_err_text, "Please enter a valid phone number"},
                {R.id.password_signup, "", "abc123", R.id.pass_err_text, "Please enter your password"},
                {R.id.password_signup, "abc12", "abc123", R.id.pass_err_text, "Password must contain more than 6 characters"},
                {R.id.confirm_pass_signup, "", "abc123", R.id.confirm_pass_err_text, "Please confirm your password"},
                {R.id.confirm_pass_signup, "abc124", "abc123", R.id.confirm_pass_err_text, "The password does not match"},
        };
        for (Object[] c : cases) {
            type(a, (int) c[0], (String) c[1]);
            click(a, R.id.sign_up_btn);
            assertEquals(c[4], ((TextView) a.findViewById((int) c[3])).getText().toString());
            assertEquals(c[4].toString(), R.drawable.edit_text_err_bg, drawable(a.findViewById((int) c[0])));
            type(a, (int) c[0], (String) c[2]);
        }
        click(a, R.id.sign_up_btn);
        assertTrue(screen(a).contains("You must agree with our policies to continue"));
        assertNull(uid());

        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rina@mail.com", "abc123");
        String used = FirebaseAuth.getInstance().createUserWithEmailAndPassword("rina@mail.com", "x")
                .getException().getLocalizedMessage();
        ((CheckBox) a.findViewById(R.id.term_check_signup)).setChecked(true);
        click(a, R.id.sign_up_btn);
        assertTrue(screen(a).contains(used));
        assertNull(next(a));
    }

    @Test
    public void avatarIsStoredAndOpensDashboard() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rina@mail.com", "abc123");
        Activity a = Robolectric.buildActivity(AvatarSelect.class).setup().get();
        click(a, R.id.avatar_three);
        assertEquals(R.drawable.three_selected, drawable(a.findViewById(R.id.avatar_three)));
        assertEquals(R.drawable.one, drawable(a.findViewById(R.id.avatar_one)));
        assertEquals(R.drawable.three, drawable(a.findViewById(R.id.selected_avatar)));
        click(a, R.id.continueAvatar);
        assertEquals(3, app.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("avatar", 0));
        assertEquals(3, user(uid()).get("avatar").getAsInt());
        assertEquals(Dashboard.class, next(a));
    }

    @Test
    public void loginStoresProfileReplacesContactsAndOpensDashboard() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rina@mail.com", "abc123");
        SupportContactDataset mother = new SupportContactDataset(), father = new SupportContactDataset();
        mother.setName("Mother");
        mother.setNumber("01711111111");
        father.setName("Father");
        father.setNumber("01822222222");
        FirebaseDatabase.getInstance().getReference().child("users").child(uid()).setValue(new UserDataset(
                "Rina Das", "rina@mail.com", "today", false, false, Arrays.asList(mother, father), 4));
        new OfflineDBHelper(app).addContact("01999999999", "Old");

        Activity a = Robolectric.buildActivity(Login.class).setup().get();
        type(a, R.id.email_login, "rina@mail.com");
        type(a, R.id.password_login, "abc123");
        click(a, R.id.login_button);
        SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertEquals(Arrays.asList("Rina Das", "rina@mail.com", 4),
                Arrays.asList(user.getString("name", null), user.getString("email", null), user.getInt("avatar", 0)));
        assertEquals(Arrays.asList(new ContactDataset("Mother", "01711111111", null), new ContactDataset("Father", "01822222222", null)),
                OfflineDBHelper.getContactDataset(app));
        assertEquals(Dashboard.class, next(a));
        assertNull(next(a));

        // A later change to the profile record neither syncs again nor opens another Dashboard.
        FirebaseDatabase.getInstance().getReference().child("users").child(uid()).setValue(new UserDataset(
                "Rina Das", "rina@mail.com", "today", false, false, Arrays.asList(mother), 4));
        idle();
        assertEquals(2, OfflineDBHelper.getContactDataset(app).size());
        assertNull(next(a));
    }

    @Test
    public void offlineSettersReportWhetherTheirRowWasUpdated() {
        for (boolean exists : new boolean[]{false, true}) {
            assertEquals(Collections.nCopies(12, exists), Arrays.asList(OfflineDBHelper.setUserName(app, "Rini"),
                    OfflineDBHelper.setTriggerUse(app, 2), OfflineDBHelper.addTriggerUse(app),
                    OfflineDBHelper.setRescueCount(app, 2), OfflineDBHelper.addRescueCount(app),
                    OfflineDBHelper.setAge(app, 28), OfflineDBHelper.addAge(app), OfflineDBHelper.setBlood(app, "O+"),
                    OfflineDBHelper.setPhone(app, "01799999999"), OfflineDBHelper.setEmail(app, "rini@mail.com"),
                    OfflineDBHelper.setLang(app, "bn"), OfflineDBHelper.setDeviceName(app, "Tag")));
            OfflineDBHelper.createUser(app, "Rina", 0, 0, 27, "B+", "01712345678", "rina@mail.com", "en");
            OfflineDBHelper.setMacAddress(app, "AA:BB:CC:DD:EE:FF");
        }
        assertEquals(Arrays.asList("Rini", 3, 3, 29), Arrays.asList(OfflineDBHelper.getUserName(app),
                OfflineDBHelper.getTriggerCount(app), OfflineDBHelper.getRescueCount(app), OfflineDBHelper.getAge(app)));
    }

    @Test
    public void loginShowsFieldErrorsAndAWrongPassword() throws Exception {
        Activity a = Robolectric.buildActivity(Login.class).setup().get();
        EditText email = a.findViewById(R.id.email_login), password = a.findViewById(R.id.password_login);
        String[][] cases = {
                {"", "abc123", "Please enter an email address", null},
                {"rina.mail.com", "abc123", "Please enter a valid email address", null},
                {"rina@mail.com", "", null, "Please enter a password"},
                {"rina@mail.com", "abc12", null, "Password must contain more than 6 characters"},
        };
        for (String[] c : cases) {
            email.setError(null);
            password.setError(null);
            email.setText(c[0]);
            password.setText(c[1]);
            click(a, R.id.login_button);
            assertEquals(c[2], email.getError() == null ? null : email.getError().toString());
            assertEquals(c[3], password.getError() == null ? null : password.getError().toString());
        }
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rina@mail.com", "abc123");
        String wrong = FirebaseAuth.getInstance().signInWithEmailAndPassword("rina@mail.com", "abc124")
                .getException().getLocalizedMessage();
        password.setText("abc124");
        click(a, R.id.login_button);
        assertTrue(screen(a).contains(wrong));
        assertNull(next(a));
    }

    @Test
    public void profileShowsUserAndSwitchesToBengali() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("rina@mail.com", "abc123");
        OfflineDBHelper.createUser(app, "Rina", 0, 0, 27, "B+", "01712345678", "rina.das@mail.com", "en");
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("avatar", 5).commit();
        Activity a = Robolectric.buildActivity(Dashboard.class).setup().get();
        click(a, R.id.profile);
        assertEquals(R.drawable.five, drawable(a.findViewById(R.id.imageView11)));
        assertTrue(screen(a).contains("  Rina\n  Personal info\n  Age\n  27\n  Blood group\n  B+\n  Phone\n"
                + "  01712345678\n  Email\n  rina.das@mai...\n"));

        click(a, R.id.language_switch);
        assertEquals("bn", app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("My_Lang", null));
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        Activity b = Robolectric.buildActivity(Dashboard.class, restart).setup().get();
        click(b, R.id.profile);
        assertEquals("প্রোফাইল", ((TextView) b.findViewById(R.id.profile)).getText().toString());
        assertEquals("ব্যক্তিগত তথ্য", ((TextView) b.findViewById(R.id.textView11)).getText().toString());
        assertTrue(((android.widget.CompoundButton) b.findViewById(R.id.language_switch)).isChecked());
    }
}
