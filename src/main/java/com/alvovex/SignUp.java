/*
 * Registers a new account: the form's entries are checked in a fixed order, then an email/password
 * user is created with Firebase Auth, a profile record is written under "users/<uid>" in the
 * realtime database, and a local record is saved through OfflineDBHelper before moving on to
 * AvatarSelect. Field listeners keep `blood` and `checked` current, and each text watcher clears
 * its own field's error styling as soon as the user types. The sign-up click reads those fields at
 * the moment it is pressed, so the spinner and checkbox listeners must have run for their values
 * to count. Each network step starts only after the previous one succeeds, and any failure shows
 * the exception's message in a Snackbar.
 */
package com.alvovex;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alvovex.DatabaseHelpers.OfflineDBHelper;
import com.alvovex.Datasets.UserDataset;
import com.alvovex.databinding.ActivitySignUpBinding;

import java.util.Date;
import java.util.Objects;

public class SignUp extends AppCompatActivity {
    ActivitySignUpBinding binding;
    /**
     * Mirrors the terms checkbox; the sign-up click refuses to continue while this is false.
     */
    private volatile Boolean checked = false;
    /**
     * Holds the chosen blood group, or "" while the spinner sits on its "select" prompt entry,
     * which the click handler treats as no selection.
     */
    private volatile String blood = "";

    private FirebaseAuth auth;
    private DatabaseReference reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySignUpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        auth = FirebaseAuth.getInstance();
        // Every account is stored as a child of this "users" node, keyed by the Firebase user id.
        reference = FirebaseDatabase.getInstance().getReference().child("users");

        // The spinner's entries come from the bloodGroups array resource, with separate layouts
        // for the closed view and the drop-down rows.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.bloodGroups, R.layout.blood_group_selected);
        adapter.setDropDownViewResource(R.layout.bloodgroup_item);

        binding.bloodGroupSignup.setAdapter(adapter);
        binding.bloodGroupSignup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = String.valueOf(adapter.getItem(position));
                // Compared trimmed and in lower case, so "Select" or " SELECT " are both taken as
                // the prompt and never stored as a blood group.
                if (!selected.trim().toLowerCase().equals("select")){
                    blood = selected;
                    // A real choice also clears any earlier "please select" error on the spinner.
                    binding.bloodGroupSignup.setBackgroundResource(R.drawable.edit_text_bg);
                    binding.bloodErrText.setText("");
                } else {
                    // Going back to the prompt resets the choice, so a stale value cannot pass
                    // validation.
                    blood = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binding.termCheckSignup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
            }
        });

        // Lets a user who already has an account switch to Login; this screen is not finished, so
        // Back returns here.
        binding.loginText.setOnClickListener((view)->{
            startActivity(new Intent(this, Login.class));
        });

        // Each of these watchers only resets its field's background and error text after an edit;
        // the checks themselves run only on the sign-up click.
        binding.fullnameSignup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.fullnameSignup.setBackgroundResource(R.drawable.edit_text_bg);
                binding.fullNameErrText.setText("");
            }
        });

        binding.nicknameSignup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.nicknameSignup.setBackgroundResource(R.drawable.edit_text_bg);
                binding.nicknameErrText.setText("");
            }
        });

        binding.emailSignup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.emailSignup.setBackgroundResource(R.drawable.edit_text_bg);
                binding.emailErrText.setText("");
            }
        });

        binding.ageSignup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.ageSignup.setBackgroundResource(R.drawable.edit_text_bg);
                binding.ageErrText.setText("");
            }
        });

        binding.passwordSignup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.passwordSignup.setBackgroundResource(R.drawable.edit_text_bg);
                binding.passErrText.setText("");
            }
        });

        binding.phoneSignup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.phoneSignup.setBackgroundResource(R.drawable.edit_text_bg);
                binding.phoneErrText.setText("");
            }
        });

        binding.confirmPassSignup.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.confirmPassSignup.setBackgroundResource(R.drawable.edit_text_bg);
                binding.confirmPassErrText.setText("");
            }
        });


        // Reads every field, then walks the checks in order and stops at the first failure, so
        // only one error is shown per press.
        binding.signUpBtn.setOnClickListener((view)->{

            String fullname = Objects.requireNonNull(binding.fullnameSignup.getText()).toString();
            String email = Objects.requireNonNull(binding.emailSignup.getText()).toString();
            String password = Objects.requireNonNull(binding.passwordSignup.getText()).toString();
            String confirm_password = Objects.requireNonNull(binding.confirmPassSignup.getText()).toString();
            String nickname = Objects.requireNonNull(binding.nicknameSignup.getText().toString());
            // Age is trimmed before checking, so input made only of spaces counts as empty.
            String age = Objects.requireNonNull(binding.ageSignup.getText().toString().trim());
            String contact = Objects.requireNonNull(binding.phoneSignup.getText().toString());

            if (fullname.isEmpty()) {
                binding.fullnameSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.fullNameErrText.setText("Please enter your name");
            } else if (nickname.isEmpty()) {
                binding.nicknameSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.nicknameErrText.setText("Please enter your nickname");
            } else if (blood.isEmpty() || blood.toLowerCase().trim().equals("select")) {
                binding.bloodGroupSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.bloodErrText.setText("Please select your blood group");
            } else if (age.isEmpty()) {
                binding.ageSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.ageErrText.setText("Please enter your age");
            } else if (email.isEmpty()) {
                binding.emailSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.emailErrText.setText("Please enter your email address");
            } else if (!email.contains("@") || !email.contains(".")) {
                binding.emailSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.emailErrText.setText("Please enter a valid email address");
            } else if (contact.isEmpty()) {
                binding.phoneSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.phoneErrText.setText("Please enter your phone number");
            } else if (contact.length() < 11) {
                binding.phoneSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.phoneErrText.setText("Please enter a valid phone number");
            } else if (password.isEmpty()) {
                binding.passwordSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.passErrText.setText("Please enter your password");
            } else if (password.length()<6) {
                binding.passwordSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.passErrText.setText("Password must contain more than 6 characters");
            } else if (confirm_password.isEmpty()) {
                binding.confirmPassSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.confirmPassErrText.setText("Please confirm your password");
            } else if (!password.equals(confirm_password)) {
                binding.confirmPassSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.passwordSignup.setBackgroundResource(R.drawable.edit_text_err_bg);
                binding.passErrText.setText("The password does not match");
                binding.confirmPassErrText.setText("The password does not match");
            } else if (!checked) {
                Snackbar.make(view, "You must agree with our policies to continue", 2000).show();
            } else {

                // Creating the auth account comes first because its user id becomes the key for
                // the database record.
                auth.createUserWithEmailAndPassword(email, password).addOnSuccessListener((auth_result)->{
                    // The profile is stored with the name, email and a locale-formatted creation
                    // time; the nickname, age, blood group and phone are not part of it.
                    reference.child(Objects.requireNonNull(auth_result.getUser()).getUid())
                            .setValue(new UserDataset(fullname, email,
                                    new Date().toLocaleString(), false, false, null, 1))
                            .addOnSuccessListener((unused)->{
                                // The local record gets the remaining form values and is written
                                // only after the remote write succeeds; age is parsed to an int
                                // here, so it must be numeric.
                                OfflineDBHelper.createUser(getApplicationContext(),
                                        nickname, 0, 0, Integer.parseInt(age),blood, contact,
                                        email, "en");

                                // AvatarSelect opens only once both the remote and local records
                                // exist; this screen stays on the back stack.
                                startActivity(new Intent(this, AvatarSelect.class));
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.d("SignUp", "onCreate: User creation failed");
                                    Log.d("SignUp", "Error"+e.getMessage());
                                    // A failed database write leaves the auth account created, and
                                    // only the error message is shown.
                                    Snackbar.make(view, Objects.requireNonNull(e.getLocalizedMessage()), 2000).show();
                                }
                            });
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("SignUp", "onCreate: User creation failed 2");
                        Log.d("SignUp", "Error"+e.getMessage());
                        // Covers failures of account creation itself, such as an email already in
                        // use or a rejected password.
                        Snackbar.make(view, Objects.requireNonNull(e.getLocalizedMessage()), 2000).show();
                    }
                });
            }
        });

    }
}
