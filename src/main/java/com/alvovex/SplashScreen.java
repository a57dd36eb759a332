/*
 * Shows an animated logo for about two seconds, then sends the user to Dashboard if Firebase Auth
 * already has a signed-in user, or to the Auth screen if not. The wait runs on a background
 * thread, so the UI thread stays free while the animation plays.
 */
package com.alvovex;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class SplashScreen extends AppCompatActivity {
    ImageView iconBar;
    FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        iconBar = findViewById(R.id.icon_bar_svg);

        Animation icon_anim = AnimationUtils.loadAnimation(this, R.anim.icon_bar_anim);
        iconBar.startAnimation(icon_anim);

        // Sleeping on a separate thread keeps the animation running, since a sleep on the UI
        // thread would freeze it.
        Thread thread = new Thread(){

            @Override
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    auth = FirebaseAuth.getInstance();
                    if(auth.getCurrentUser()!=null){
                        startActivity(new Intent(SplashScreen.this, Dashboard.class));
                        // Finishing the splash keeps Back from returning to it.
                        finish();
                    }
                    else {
                        startActivity(new Intent(SplashScreen.this, Auth.class));
                        finish();
                    }
                }
            }
        };
        thread.start();

    }
}
