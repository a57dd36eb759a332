package com.alvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovex.BroadCasts.MessageReceiver;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.FCM.CPSReciever;
import com.alvovex.FCM.CloudPubSubSender;
import com.alvovex.FCM.CloudPubSubSubscriber;
import com.alvovex.FCM.CloudPubSubToken;
import com.alvovex.FCM.FCMNotificationSender;
import com.alvovex.FCM.FCMSender;
import com.alvovex.FCM.FCMToken;
import com.alvovex.FCM.VictimDetectorFCM;
import com.chaos.view.PinView;
import com.google.cloud.pubsub.v1.AckReplyConsumer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.google.pubsub.v1.PubsubMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network jobs against the replacement server (stubs/server), asserting on what it received. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    interface Check {
        boolean holds() throws Exception;
    }

    /** Idles the main looper until the check holds, for at most 10 s. */
    static void await(Check check) throws Exception {
        for (int i = 0; i < 200 && !check.holds(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", check.holds());
    }

    /** What the replacement server has received so far. */
    static JSONObject records() throws Exception {
        Request request = new Request.Builder().url("https://fcm.googleapis.com/replacement/records").build();
        return new JSONObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** The data of the FCM messages that the replacement recorded for a topic, from a sender uid. */
    static List<JSONObject> sent(String topic, String uid) throws Exception {
        JSONArray messages = records().getJSONObject("fcm").optJSONArray(topic);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject data = messages.getJSONObject(i).getJSONObject("data");
            if (uid.equals(data.optString("uid"))) {
                found.add(data);
            }
        }
        return found;
    }

    /** Signs a new user in through the auth stand-in and gives the uid. */
    static String signIn() {
        return FirebaseAuth.getInstance().createUserWithEmailAndPassword("user@alvovex.test", "secret1")
                .getResult().getUser().getUid();
    }

    /** Grants location and gives the phone this last known location. */
    static void locate(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                DashboardScreensTest.fix(latitude, longitude));
    }

    static String token(boolean pubSub, Context context) throws Exception {
        AtomicReference<String> token = new AtomicReference<>("none");
        if (pubSub) {
            CloudPubSubToken.getAccessToken(context, token::set);
        } else {
            FCMToken.getAccessToken(context, token::set);
        }
        await(() -> !"none".equals(token.get()));
        return token.get();
    }

    @Test
    public void accessTokensComeFromTheReplacementAndAnUnreadableKeyGivesNull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String fcm = token(false, app);
        String pubSub = token(true, app);
        JSONArray issued = records().getJSONArray("tokens");
        List<String> accounts = new ArrayList<>();
        for (int i = 0; i < issued.length(); i++) {
            String token = issued.getJSONObject(i).getString("access_token");
            if (token.equals(fcm) || token.equals(pubSub)) {
                accounts.add(issued.getJSONObject(i).getString("account"));
            }
        }
        assertEquals(List.of("alvovex-fcm@your-project-id.iam.gserviceaccount.com",
                "alvovex-pubsub@your-project-id.iam.gserviceaccount.com"), accounts);

        ContextWrapper broken = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
                    @Override
                    public InputStream openRawResource(int id) {
                        return new ByteArrayInputStream(("{\"type\": \"service_account\", \"client_id\": \"1\", \"client_email\": \"a@b\","
                                + " \"private_key_id\": \"1\", \"private_key\": \"-----BEGIN PRIVATE KEY-----\\nAAAA\\n-----END PRIVATE KEY-----\\n\"}").getBytes());
                    }
                };
            }
        };
        assertNull(token(false, broken));
        assertNull(token(true, broken));
    }

    @Test
    public void sosPushesGoToTheirTopicsWithTheUserAndTheLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uid = signIn();
        FCMSender.sendSOS(app, code -> { });
        // AsyncTasks run one after another: once this token is here, sendSOS's listener has run.
        token(false, app);
        locate(23.75, 90.39);
        List<Integer> codes = new CopyOnWriteArrayList<>();
        FCMSender.sendSOS(app, codes::add);
        FCMSender.sendCoordinates(app, 23.76, 90.4, codes::add);
        FCMSender.sendCancellation(app);
        OfflineDBHelper.createUser(app, "Rahim", 0, 0, 30, "A+", "01712345678", "user@alvovex.test", "en");
        FCMNotificationSender.send(app, "helpers-" + uid);
        await(() -> sent("victim", uid).size() == 2 && sent("tracking-" + uid, uid).size() == 1
                && sent("helpers-" + uid, "11223344").size() == 1 && codes.size() == 2);

        assertEquals(List.of(200, 200), codes);
        String victim = sent("victim", uid).toString();
        assertTrue(victim, victim.contains("\"latitude\":\"23.75\",\"longitude\":\"90.39\""));
        assertTrue(victim, victim.contains("\"latitude\":\"0.0\",\"longitude\":\"0.0\""));
        JSONObject tracking = sent("tracking-" + uid, uid).get(0);
        assertEquals("23.76", tracking.getString("latitude"));
        assertEquals("90.4", tracking.getString("longitude"));
        assertEquals("Rahim", sent("helpers-" + uid, "11223344").get(0).getString("name"));
    }

    @Test
    public void publishedSosIsPulledBackAndTheSubscriberBroadcastsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uid = signIn();
        locate(23.75, 90.39);
        String token = token(true, app);
        CloudPubSubSender.publishMessage(app, token);
        await(() -> records().getJSONObject("pubsub").toString().contains(uid));
        AtomicReference<String> pulled = new AtomicReference<>();
        CPSReciever.pullLatest(token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                pulled.set(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                pulled.set(response.body().string());
            }
        });
        await(() -> pulled.get() != null);
        JSONObject attributes = new JSONObject(pulled.get()).getJSONArray("receivedMessages").getJSONObject(0)
                .getJSONObject("message").getJSONObject("attributes");
        assertEquals(uid, attributes.getString("uid"));
        assertEquals("23.75", attributes.getString("latitude"));
        assertEquals("90.39", attributes.getString("longitude"));

        PubsubMessage.Builder message = PubsubMessage.newBuilder();
        for (String key : new String[] {"latitude", "longitude", "uid", "timestamp"}) {
            message.putAttributes(key, attributes.getString(key));
        }
        List<String> acks = new ArrayList<>();
        CloudPubSubSubscriber.appContext = app;
        new CloudPubSubSubscriber.PubSubReceiver().receiveMessage(message.build(), new AckReplyConsumer() {
            @Override
            public void ack() {
                acks.add("ack");
            }

            @Override
            public void nack() {
                acks.add("nack");
            }
        });
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(MessageReceiver.class.getName(), broadcast.getComponent().getClassName());
        assertEquals(uid, broadcast.getStringExtra("uid"));
        assertEquals("23.75", broadcast.getStringExtra("latitude"));
        assertEquals(List.of("ack"), acks);
    }

    @Test
    public void victimAlertNamesTheSenderAndDistanceOnlyForAnotherUserWhileSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        VictimDetectorFCM service = Robolectric.buildService(VictimDetectorFCM.class).create().get();
        service.onMessageReceived(sos("other-uid", "23.7509", "90.3935"));
        String uid = signIn();
        locate(23.8103, 90.4125);
        service.onMessageReceived(sos(uid, "23.7509", "90.3935"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        service.onMessageReceived(sos("other-uid", "23.7509", "90.3935"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Karim needs help, 6.88 km away from you",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());

        service.onMessageReceived(sos("other-uid", "0.0", "0.0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void phoneNumberIsCheckedThenItsOtpIsTextedAndTypingItOpensAvatarSelect() throws Exception {
        TakePhoneNumber take = Robolectric.buildActivity(TakePhoneNumber.class).setup().get();
        EditText number = take.findViewById(R.id.phone_number_otp_send);
        String[][] cases = {{"", "Please Enter Your Phone Number"}, {"017123456", "Please Enter a Valid Phone Number"},
                {"01712-345678", "Something went wrong!"}, {"+88017123456789", "Please Enter a Valid Phone Number"}};
        for (String[] c : cases) {
            number.setText(c[0]);
            take.findViewById(R.id.send_otp_btn).performClick();
            await(() -> c[1].equals(snackbar(take)));
        }
        assertNull(shadowOf(take).getNextStartedActivity());

        number.setText("01712345678");
        take.findViewById(R.id.send_otp_btn).performClick();
        await(() -> shadowOf(take).peekNextStartedActivity() != null);
        Intent next = shadowOf(take).getNextStartedActivity();
        assertEquals(PhoneVerify.class.getName(), next.getComponent().getClassName());
        String otp = take.getSharedPreferences("otpsave", Context.MODE_PRIVATE).getString("otp", null);
        assertTrue(otp, otp.matches("\\d{4}"));
        String sms = records().getJSONArray("sms").toString();
        assertTrue(sms, sms.contains("\"mobile\":\"01712345678\",\"message_body\":\"Alvovex OTP: " + otp + "\""));
        assertTrue(sms, !sms.contains("01712-345678"));

        PhoneVerify verify = Robolectric.buildActivity(PhoneVerify.class, next).setup().get();
        PinView pin = verify.findViewById(R.id.otp_container);
        type(pin, String.format("%04d", (Integer.parseInt(otp) + 1) % 10000));
        assertEquals(Color.parseColor("#680000"), pin.getCurrentLineColor());
        assertEquals(1, shadowOf(pin).getAnimations().size());
        assertNull(shadowOf(verify).getNextStartedActivity());
        pin.setText("");
        type(pin, otp);
        assertEquals(AvatarSelect.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    /** The text of the newest Snackbar shown on the activity, or null. */
    static String snackbar(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        String text = null;
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getId() == com.google.android.material.R.id.snackbar_text) {
                text = ((TextView) view).getText().toString();
            }
            for (int j = 0; view instanceof ViewGroup && j < ((ViewGroup) view).getChildCount(); j++) {
                views.add(((ViewGroup) view).getChildAt(j));
            }
        }
        return text;
    }

    static RemoteMessage sos(String uid, String latitude, String longitude) {
        return new RemoteMessage.Builder("/topics/victim").addData("uid", uid).addData("name", "Karim")
                .addData("latitude", latitude).addData("longitude", longitude).addData("timestamp", "1").build();
    }
}
