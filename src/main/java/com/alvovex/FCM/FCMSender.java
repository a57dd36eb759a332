package com.alvovex.FCM;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMSender {

    private static final String TAG = "FCMSender";

    public static void sendSOS(Context _context, ResponseCallback callback) {

        // Current User's uid. Who is sending notifications
        String uid = FirebaseAuth.getInstance().getUid();
        long timestamp = System.currentTimeMillis();
        String helperUID = null;

        FCMToken.getAccessToken(_context, new FCMToken.OnTokenReadyListener() {
            @Override
            public void onTokenReady(String accessToken) {

                Log.d(TAG, "sendSOS: Token is not null.");

                OkHttpClient client = new OkHttpClient();

                FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(_context);

                if(
                        ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED
                )
                {

                    fusedLocationProviderClient.getLastLocation().addOnCompleteListener(task -> {

                        if(task.isSuccessful()) {
                            Location location = task.getResult();
                            if(location != null) {
                                Log.d(TAG, "sendSOS: Location is not null");

                                double latitude = location.getLatitude();
                                double longitude = location.getLongitude();

                                try {

                                    JSONObject payload = new JSONObject();
                                    JSONObject message = new JSONObject();
                                    JSONObject data = new JSONObject();

                                    data.put("latitude", "" + latitude);
                                    data.put("longitude", "" + longitude);
                                    data.put("uid", uid);
                                    data.put("timestamp", "" + timestamp);

                                    message.put("topic", "victim");
                                    message.put("data", data);

                                    payload.put("message", message);

                                    // Send the notification
                                    RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), payload.toString());
                                    Request request = new Request.Builder()
                                            .url("https://fcm.googleapis.com/v1/projects/your-project-id/messages:send")
                                            .header("Authorization", "Bearer " + accessToken)
                                            .post(body)
                                            .build();

                                    client.newCall(request).enqueue(new okhttp3.Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            Log.d(TAG, "sendSOS: Failed to send SOS");
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            Log.d(TAG, "sendSOS: SOS sent successfully");
                                            callback.onResponse(response.code());
                                            Log.d(TAG, "onResponse: response message: " + response.message());
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else Log.d(TAG, "sendSOS: Location is null");
                        } else Log.d(TAG, "sendSOS: Task is not successful");
                    });

                } else Log.d(TAG, "sendSOS: Permission not granted");

            }
        });
    }

    public static void sendCoordinates(Context _context, double lat, double lon, ResponseCallback callback) {

        // Current User's uid. Who is sending notifications
        String uid = FirebaseAuth.getInstance().getUid();
        long timestamp = System.currentTimeMillis();
        String helperUID = null;

        FCMToken.getAccessToken(_context, new FCMToken.OnTokenReadyListener() {
            @Override
            public void onTokenReady(String accessToken) {

                Log.d(TAG, "sendSOS: Token is not null.");

                OkHttpClient client = new OkHttpClient();

                try {

                    JSONObject payload = new JSONObject();
                    JSONObject message = new JSONObject();
                    JSONObject data = new JSONObject();

                    data.put("latitude", "" + lat);
                    data.put("longitude", "" + lon);
                    data.put("uid", uid);
                    data.put("timestamp", "" + timestamp);

                    message.put("topic", "tracking-" + uid);
                    message.put("data", data);

                    payload.put("message", message);

                    // Send the notification
                    RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), payload.toString());
                    Request request = new Request.Builder()
                            .url("https://fcm.googleapis.com/v1/projects/your-project-id/messages:send")
                            .header("Authorization", "Bearer " + accessToken)
                            .post(body)
                            .build();

                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.d(TAG, "sendSOS: Failed to send SOS");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Log.d(TAG, "sendSOS: SOS sent successfully");
                            callback.onResponse(response.code());
                            Log.d(TAG, "onResponse: response message: " + response.message());
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    public static void sendCancellation(Context _context) {

        FCMToken.getAccessToken(_context, accessToken -> {

            String myUID = FirebaseAuth.getInstance().getUid();
            OkHttpClient client = new OkHttpClient();

            try {

                JSONObject payload = new JSONObject();
                JSONObject message = new JSONObject();
                JSONObject data = new JSONObject();

                data.put("latitude", "0.0");
                data.put("longitude", "0.0");
                data.put("uid", myUID);
                data.put("timestamp", "" + System.currentTimeMillis());

                message.put("topic", "victim");
                message.put("data", data);

                payload.put("message", message);

                // Send the notification
                RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), payload.toString());
                Request request = new Request.Builder()
                        .url("https://fcm.googleapis.com/v1/projects/your-project-id/messages:send")
                        .header("Authorization", "Bearer " + accessToken)
                        .post(body)
                        .build();

                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "sendSOS: Failed to send SOS");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d(TAG, "sendSOS: SOS sent successfully");
                        Log.d(TAG, "onResponse: response message: " + response.message());
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        });
    }

    public interface ResponseCallback {
        void onResponse(int responseCode);
    }

}
