/*
 * Collects a phone number, makes a four-digit one-time code, stores it in private
 * SharedPreferences, and sends it as an SMS through a Retrofit call. The click handler validates
 * the number and passes it to sendOTPData, which saves the code before starting the request.
 * PhoneVerify opens only when the SMS service answers with code "200"; any other answer or a
 * network failure shows a Snackbar and leaves the user here.
 */
package com.alvovex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.alvovex.Datasets.OTPResponseDataset;
import com.alvovex.Datasets.OTPSendDataset;
import com.alvovex.HTTPInterfaces.SendOTP;
import com.alvovex.databinding.ActivityTakePhoneNumberBinding;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TakePhoneNumber extends AppCompatActivity {

    ActivityTakePhoneNumberBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTakePhoneNumberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Focuses the number field and forces the soft keyboard open so typing can start at once.
        binding.phoneNumberOtpSend.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        binding.sendOtpBtn.setOnClickListener((view)->{

            // Length is checked on the untrimmed text: fewer than 10 or more than 14 characters is
            // rejected, so "+8801712345678" (14) passes and one more digit fails.
            if(binding.phoneNumberOtpSend.getText().toString().isEmpty()){
                Snackbar.make(view, "Please Enter Your Phone Number", 2000).show();
            } else if (binding.phoneNumberOtpSend.getText().toString().length()<10) {
                Snackbar.make(view, "Please Enter a Valid Phone Number", 2000).show();
            } else if (binding.phoneNumberOtpSend.getText().toString().length()>14) {
                Snackbar.make(view, "Please Enter a Valid Phone Number", 2000).show();
            }
            else {
                // Only the trimmed number is sent.
                String phone = binding.phoneNumberOtpSend.getText().toString().trim();
                sendOTPData(phone, view);
            }
        });
    }

    /**
     * Makes the code, persists it, then sends it; the view is used only to anchor Snackbar
     * messages.
     */
    private void sendOTPData(String phone, View view) {
        // nextInt(9999) returns 0 to 9998 and %04d zero-pads it to four digits, so 7 becomes
        // "0007" and 512 becomes "0512".
        String otp = String.format("%04d", new SecureRandom().nextInt(9999));
        SharedPreferences.Editor editor = getSharedPreferences("otpsave", MODE_PRIVATE).edit();
        editor.putString("otp", otp);
        // commit writes synchronously, so the code is on disk before the request goes out and
        // before any later screen could read it.
        editor.commit();

        // A new Retrofit client with a Gson converter is built on every send.
        Retrofit retrofit_new = new Retrofit.Builder()
                .baseUrl("https://portal.adnsms.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SendOTP send_otp = retrofit_new.create(SendOTP.class);
        OTPSendDataset otpSendDataset = new OTPSendDataset("YOUR_API_KEY",
                "YOUR_API_SECRET", "SINGLE_SMS", "TEXT", phone,
                "Alvovex OTP: "+otp);

        // enqueue runs the call asynchronously and delivers its result to the callbacks below.
        Call<OTPResponseDataset> call_otp_send = send_otp.sendOTP(otpSendDataset);
        call_otp_send.enqueue(new Callback<OTPResponseDataset>() {
            @Override
            public void onResponse(Call<OTPResponseDataset> call, Response<OTPResponseDataset> response) {

                // A body is required and its API response code must be the string "200"; an HTTP
                // success with any other code counts as a failure.
                if (response.body() != null && response.body().getApi_response_code().equals("200")) {
                    startActivity(new Intent(TakePhoneNumber.this, PhoneVerify.class));
                } else {
                    Snackbar.make(view, "Something went wrong!", 2000).show();
                }

            }

            @Override
            public void onFailure(Call<OTPResponseDataset> call, Throwable t) {
                Snackbar.make(view, "Something went wrong!", 2000).show();
            }
        });

    }
}
