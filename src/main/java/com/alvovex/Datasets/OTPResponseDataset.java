package com.alvovex.Datasets;

/**
 * The SMS gateway's answer to a send request; "200" in api_response_code means it was sent.
 */
public class OTPResponseDataset {

    private String api_response_code;

    public String getApi_response_code() {
        return api_response_code;
    }
}
