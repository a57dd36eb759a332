/*
 * Checks a code typed into the OTP field against the one saved under "otp" in the "otpsave"
 * preferences. A match turns the field's line green and opens AvatarSelect; a mismatch turns it
 * red and plays the shake animation. On creation the field is focused and the keyboard forced
 * open. The check runs from onTextChanged, only for an edit that starts at index 3.
 */
package com.alvovex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alvovex.databinding.ActivityPhoneVerifyBinding;

public class PhoneVerify extends AppCompatActivity {
    ActivityPhoneVerifyBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhoneVerifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.otpContainer.requestFocus();
        binding.otpContainer.setAnimationEnable(true);
        final SharedPreferences sharedPref = getSharedPreferences("otpsave", Context.MODE_PRIVATE);
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the focused code field can take input at once.
        imeManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        binding.otpContainer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is the index where the edit began: typing the fourth character gives 3,
                // while pasting a whole code into an empty field gives 0 and skips the check.
                if (start==3){
                    String otp = sharedPref.getString("otp",null);
                    // Compares the saved code with the trimmed field text, so spaces typed around
                    // the code do not cause a mismatch.
                    if (otp.equals(binding.otpContainer.getText().toString().trim())){
                        binding.otpContainer.setLineColor(Color.parseColor("#0F6300"));
                        Intent intent = new Intent(PhoneVerify.this,AvatarSelect.class);
                        startActivity(intent);
                    }else{
                        binding.otpContainer.setLineColor(Color.parseColor("#680000"));
                        Animation shake = AnimationUtils.loadAnimation(PhoneVerify.this,R.anim.wrong_otp);
                        binding.otpContainer.startAnimation(shake);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
