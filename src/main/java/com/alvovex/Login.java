/*
 * Signs a user in with email and password, then reads that user's record once from the Realtime
 * Database under users/<uid>. From it, the name, email and avatar are cached in the "user"
 * preferences and the local contacts are replaced with the record's trusted list, after which
 * Dashboard opens. The input is checked in onLoginClicked before any network call. A sign-in
 * failure is shown in a Snackbar, while a cancelled database read does nothing, so the user stays
 * on this screen.
 */
package com.alvovex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.Datasets.ProfileDataset;
import com.alvovex.Datasets.SupportContactDataset;

import java.util.ArrayList;

public class Login extends AppCompatActivity {
    private FirebaseAuth auth;
    private EditText emaillay, passlay;
    private ImageView circle,title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        auth = FirebaseAuth.getInstance();
        emaillay = findViewById(R.id.email_login);
        passlay = findViewById(R.id.password_login);
        circle = findViewById(R.id.imageView7);
        title = findViewById(R.id.imageView6);
        // Lifts both header images by a fraction of the screen height; on a display 1920 px tall
        // the circle moves to about -349 px and the title to -240 px.
        int physicalHeight = getResources().getDisplayMetrics().heightPixels;
        circle.setY(-physicalHeight/5.5f);
        title.setY(-physicalHeight/8f);
    }

    public void onLoginClicked(View view) {
        // Only the email is trimmed; the password is used exactly as typed, spaces included.
        String email = emaillay.getText().toString().trim();
        String password = passlay.getText().toString();

        // The checks run in order and only the first failure sets an error, so the sign-in request
        // is sent only when all four pass.
        if (email.isEmpty()) {
            emaillay.setError("Please enter an email address");
        } else if (!email.contains("@")) {
            emaillay.setError("Please enter a valid email address");
        } else if (password.isEmpty()) {
            passlay.setError("Please enter a password");
        } else if (password.length() < 6) {
            passlay.setError("Password must contain more than 6 characters");
        } else {

            auth.signInWithEmailAndPassword(email, password)
                    .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                        @Override
                        public void onSuccess(AuthResult authResult) {
                            if (auth.getCurrentUser() != null) {
                                // Reads users/<uid> a single time instead of keeping a listener
                                // attached.
                                FirebaseDatabase.getInstance().getReference().child("users").child(auth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        ProfileDataset user = snapshot.getValue(ProfileDataset.class);
                                        // When the record is missing or cannot be mapped, the
                                        // caching and contact sync are skipped, but Dashboard
                                        // still opens below.
                                        if (user != null) {
                                            SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putString("name", user.getName());
                                            editor.putString("email", user.getEmail());
                                            editor.putInt("avatar", user.getAvatar());
                                            editor.apply();
                                            ArrayList<String> data = new ArrayList<>();

                                            OfflineDBHelper helper = new OfflineDBHelper(Login.this);
                                            Cursor cursor = helper.getData();
                                            // Every value in column 0 is gathered and the cursor
                                            // closed before any row is deleted, so no deletion
                                            // runs against the open cursor.
                                            if (cursor.getColumnCount() > 0) {
                                                while (cursor.moveToNext()) {
                                                    data.add(cursor.getString(0));
                                                    Log.d("LOCATIONDATA", "onCreate: " + cursor.getString(0));
                                                }
                                            }
                                            cursor.close();

                                            for (String datum : data) {
                                                helper.deleteContact(datum);
                                            }
                                            // Each trusted contact from the record is added with
                                            // its number and name, after the deletions above.
                                            for (SupportContactDataset support : user.getTrusted()) {
                                                helper.addContact(support.getNumber(), support.getName());
                                            }
                                        }
                                        Intent intent = new Intent(Login.this, Dashboard.class);
                                        // Login is not finished, so Back from Dashboard returns to
                                        // this screen.
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                    }
                                });
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Shows the failure's localized message for 2000 ms.
                            Snackbar.make(view, e.getLocalizedMessage(), 2000).show();
                        }
                    });
        }
    }
}
