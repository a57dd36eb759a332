package com.alvovex.FCM;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvovex.BroadCasts.MessageReceiver;

public class VictimDetectorFCM extends FirebaseMessagingService {

    private static final String TAG = "VictimDetectorFCM";

    private String victimUID;

    private NotificationManagerCompat notificationManagerCompat;

    private FusedLocationProviderClient fusedLocationProviderClient;
    private FirebaseAuth firebaseAuth;


    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {

        firebaseAuth = FirebaseAuth.getInstance();

        FirebaseUser currentUser = firebaseAuth.getCurrentUser();

        if(currentUser == null) {
            Log.d(TAG, "onMessageReceived: User not logged in");
            return;
        }

        if(message.getData().size() > 0) {

            Log.d(TAG, "onMessageReceived: Data Received");


            String latitude = null;
            String longitude = null;
            String uid = null;
            String timestamp = null;
            String name = null;
            String topic = null;

            latitude = message.getData().get("latitude");
            longitude = message.getData().get("longitude");
            timestamp = message.getData().get("timestamp");
            uid = message.getData().get("uid");
            name = message.getData().get("name");

            topic = message.getFrom();

            String[] split = topic.split("/");

            String topicName = split[split.length - 1];

            Log.d(TAG, "onMessageReceived: Topic Name: " + topicName);

            Intent broadcastIntent = new Intent(this, MessageReceiver.class);
            broadcastIntent.setAction("com.example.ACTION_MESSAGE_RECEIVED");
            broadcastIntent.putExtra("latitude", latitude);
            broadcastIntent.putExtra("longitude", longitude);
            broadcastIntent.putExtra("uid", uid);
            broadcastIntent.putExtra("timestamp", timestamp);
            broadcastIntent.putExtra("topic", topicName);
            broadcastIntent.putExtra("name", name);
            sendBroadcast(broadcastIntent);

        } else {
            Log.d(TAG, "onMessageReceived: No Data");
        }

    }

    @Override
    public void onNewToken(@NonNull String s) {

        Log.d(TAG, "Refreshed token: " + s);

        sendRegistrationToServer(s);

    }

    private void sendRegistrationToServer(String token) {

    }

}
