package com.obronix;

import android.content.Context;

import java.util.HashMap;

/**
 * Sends a mail (subject, message and the sender's email) through the backend; the reply is not read.
 */
public class PHPSendError {

    Context context;

    public PHPSendError(Context context) {
        this.context = context;
    }

    /**
     * The mail is posted under the keys subject, message and email.
     */
    public void returnPHPJson(String subject, String message, String email, String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("subject", subject);
        params.put("message", message);
        params.put("email", email);
        // No callback is passed, so the caller learns nothing of the outcome, and the mail may
        // arrive after this returns.
        new PHPDataPost_nodialog().phpCall(params, url);
    }
}
