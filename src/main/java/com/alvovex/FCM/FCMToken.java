package com.alvovex.FCM;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.alvovex.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONException;

public class FCMToken {

    public static void getAccessToken(Context _context, OnTokenReadyListener listener) {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {

                String[] scopes = {
                        "https://www.googleapis.com/auth/firebase.messaging",
                };

                int raw = R.raw.alvovex_service;

                InputStream jsonCredentials = _context.getResources().openRawResource(raw);

                try {
                    GoogleCredential credential = GoogleCredential.fromStream(jsonCredentials)
                            .createScoped(Arrays.asList(scopes));

                    credential.refreshToken();
                    Log.d("FCM", "getAccessToken: token refreshed");
                    return credential.getAccessToken();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;

            }

            @Override
            protected void onPostExecute(String accessToken) {

                if (listener != null) {
                    try {
                        listener.onTokenReady(accessToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }.execute();
    }

    public interface OnTokenReadyListener {
        void onTokenReady(String accessToken) throws JSONException;
    }



}
