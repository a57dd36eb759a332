package com.alvovex;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

/**
 * Entry screen for a signed-out user: opens Login or SignUp.
 */
public class Auth extends AppCompatActivity {
    private MaterialButton login, signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        login = findViewById(R.id.login_auth);
        signup = findViewById(R.id.signup_auth);
        login.setOnClickListener(v -> startActivity(new Intent(Auth.this, Login.class)));
        signup.setOnClickListener(v -> startActivity(new Intent(Auth.this, SignUp.class)));
    }
}
