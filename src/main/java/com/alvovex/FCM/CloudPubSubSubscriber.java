package com.alvovex.FCM;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.pubsub.v1.AckReplyConsumer;
import com.google.cloud.pubsub.v1.MessageReceiver;
import com.google.cloud.pubsub.v1.Subscriber;
import com.google.pubsub.v1.PubsubMessage;
import com.google.pubsub.v1.SubscriptionName;
import com.alvovex.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudPubSubSubscriber {

    public static Context appContext;

    private static final String TAG = "PubSubSubscriber";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static class PubSubReceiver implements MessageReceiver {
        @Override
        public void receiveMessage(PubsubMessage message, AckReplyConsumer consumer) {
            // Handle received Pub/Sub message
            Log.d(TAG, "receiveMessage: " + message.getData().toString());

            String latitude = message.getAttributesOrThrow("latitude");
            String longitude = message.getAttributesOrThrow("longitude");
            String uid = message.getAttributesOrThrow("uid");
            String timestamp = message.getAttributesOrThrow("timestamp");

            Log.d(TAG, "receiveMessage: " + "latitude: " + latitude + " longitude: " + longitude + " uid: " + uid + " timestamp: " + timestamp);

            Intent broadcastIntent = new Intent(appContext, com.alvovex.BroadCasts.MessageReceiver.class);
            broadcastIntent.setAction("com.example.ACTION_MESSAGE_RECEIVED");
            broadcastIntent.putExtra("latitude", latitude);
            broadcastIntent.putExtra("longitude", longitude);
            broadcastIntent.putExtra("uid", uid);
            broadcastIntent.putExtra("timestamp", timestamp);
            appContext.sendBroadcast(broadcastIntent);

            // Acknowledge message processing
            consumer.ack();
        }
    }

    public void subscribe(Context _appContext, String projectId, String subscriptionId) {

        appContext = _appContext;

        GoogleCredentials credentials;
        try {
            credentials = getCredentials(_appContext);
        } catch (IOException e) {
            Log.e(TAG, "Failed to load credentials from JSON key file", e);
            return;
        }

        SubscriptionName subscriptionName = SubscriptionName.of(projectId, subscriptionId);

        Subscriber subscriber = Subscriber.newBuilder(subscriptionName.getSubscription(), new PubSubReceiver())
                .setCredentialsProvider(() -> credentials)
                .build();
        subscriber.startAsync().awaitRunning();
        Log.d(TAG, "Subscriber started");
        subscriber.awaitTerminated(); // Block until terminated
    }

    private GoogleCredentials getCredentials(Context _appContext) throws IOException {
        // Load credentials from raw JSON key file
        return GoogleCredentials.fromStream(_appContext.getResources().openRawResource(R.raw.alvovex_pub_sub_service));
    }
}
