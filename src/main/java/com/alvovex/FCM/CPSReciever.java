package com.alvovex.FCM;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CPSReciever {

    private static final String ENDPOINT_URL = "https://pubsub.googleapis.com/v1/projects/your-project-id/topics/victim:pull";

    private static final String TOPIC_NAME = "projects/your-project-id/topics/victim";

    public static void pullLatest(String accessToken, Callback callback) throws JSONException {

        // Construct request body
        JSONObject json = new JSONObject();
        json.put("returnImmediately", false);
        json.put("maxMessages", 1);

        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json.toString());

        // Make request
        Request request = new Request.Builder()
                .url(ENDPOINT_URL)
                .addHeader("Authorization", "Bearer " + accessToken)
                .addHeader("Content-Type", "application/json")
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(callback);

    }

}
