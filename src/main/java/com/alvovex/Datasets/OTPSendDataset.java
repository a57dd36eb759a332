package com.alvovex.Datasets;

/**
 * The JSON body of the SMS gateway's send request. Gson writes the fields under these names.
 */
public class OTPSendDataset {

    private String api_key;
    private String api_secret;
    private String request_type;
    private String message_type;
    private String mobile;
    private String message_body;

    public OTPSendDataset(String api_key, String api_secret, String request_type,
                          String message_type, String mobile, String message_body) {
        this.api_key = api_key;
        this.api_secret = api_secret;
        this.request_type = request_type;
        this.message_type = message_type;
        this.mobile = mobile;
        this.message_body = message_body;
    }
}
