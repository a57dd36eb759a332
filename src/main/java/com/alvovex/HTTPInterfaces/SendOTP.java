package com.alvovex.HTTPInterfaces;

import com.alvovex.Datasets.OTPResponseDataset;
import com.alvovex.Datasets.OTPSendDataset;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface of the SMS gateway: posts the OTP message as a JSON body.
 */
public interface SendOTP {

    @POST("api/v1/secure/send-sms")
    Call<OTPResponseDataset> sendOTP(@Body OTPSendDataset body);
}
