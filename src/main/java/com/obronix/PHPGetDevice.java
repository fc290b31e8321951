package com.obronix;

import android.content.Context;

import java.util.HashMap;

/**
 * Looks a device up by phone and pin; the reply body, or "Error: " and the message, goes to the
 * caller's IPHPResponse.
 */
public class PHPGetDevice {

    Context context;

    public PHPGetDevice(Context context) {
        this.context = context;
    }

    /**
     * The phone and pin are posted as given, with no checks, to the url passed in.
     */
    public void returnPHPJson(IPHPResponse iobj, String phone, String pin, String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pin", pin);
        // This poster is the one that takes iobj, so the reply reaches the caller.
        new PHPDataPost_nodialogSync().phpCall(params, iobj, url);
    }
}
