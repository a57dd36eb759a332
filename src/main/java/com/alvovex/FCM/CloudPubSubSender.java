package com.alvovex.FCM;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes an SOS to the "victim" topic of the Pub/Sub REST API. The message's attributes are the
 * last location, the sender's uid and the time, which CloudPubSubSubscriber reads.
 */
public class CloudPubSubSender {

    private static final String TAG = "CloudPubSubSender";

    private static final String ENDPOINT_URL = "https://pubsub.googleapis.com/v1/projects/your-project-id/topics/victim:publish";

    public static void publishMessage(Context context, String accessToken) {

        String uid = FirebaseAuth.getInstance().getUid();
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "publishMessage: Permission not granted");
            return;
        }

        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(task -> {
            Location location = task.isSuccessful() ? task.getResult() : null;
            if (location == null) {
                Log.d(TAG, "publishMessage: Location is null");
                return;
            }

            try {
                JSONObject attributes = new JSONObject();
                attributes.put("latitude", "" + location.getLatitude());
                attributes.put("longitude", "" + location.getLongitude());
                attributes.put("uid", uid);
                attributes.put("timestamp", "" + System.currentTimeMillis());

                JSONObject message = new JSONObject();
                message.put("data", Base64.encodeToString("SOS".getBytes(), Base64.NO_WRAP));
                message.put("attributes", attributes);

                JSONObject json = new JSONObject();
                json.put("messages", new JSONArray().put(message));

                OkHttpClient client = new OkHttpClient();

                RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json.toString());

                Request request = new Request.Builder()
                        .url(ENDPOINT_URL)
                        .addHeader("Authorization", "Bearer " + accessToken)
                        .post(requestBody)
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "publishMessage: Failed to publish " + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d(TAG, "publishMessage: response " + response.code() + " " + response.body().string());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
