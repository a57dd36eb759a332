package com.alvovex.FCM;

import android.content.Context;
import android.util.Log;

import com.alvovex.DatabaseHelpers.OfflineDBHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class FCMNotificationSender {

    private static final String TAG = "FCMNotificationSender";

    public static void send(Context _context, String topic) {

        FCMToken.getAccessToken(_context, accessToken -> {

            String name = OfflineDBHelper.getUserName(_context);

            Log.d(TAG, "send: topic: " + topic);
            String fcmJson = "{\n" +
                    "    \"message\": {\n" +
                    "        \"topic\": " + JSONObject.quote(topic) + ",\n" +
                    "        \"data\": {\n" +
                    "            \"uid\": \"11223344\",\n" +
                    "            \"latitude\": \"23.8192\",\n" +
                    "            \"longitude\": \"90.3940\",\n" +
                    "            \"timestamp\": \"1691218899988\",\n" +
                    "            \"name\":" + JSONObject.quote(name) + "\n" +
                    "        }\n" +
                    "    }\n" +
                    "}";

            OkHttpClient client = new OkHttpClient();

            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), fcmJson);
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
                    Log.d(TAG, "onResponse: response body: " + response.body().string());
                }
            });

        });


    }



}
