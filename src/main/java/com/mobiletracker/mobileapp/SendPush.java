package com.mobiletracker.mobileapp;

import android.content.Context;

import com.obronix.PHPDataPost_nodialog;

import java.util.HashMap;

import main.Url;

/**
 * Asks the backend to relay a push (a chat message, or a location request) to another device.
 */
public class SendPush {
    /**
     * The context is not kept. The push goes through PHPDataPost_nodialog.
     */
    public SendPush(Context context) {
    }

    /**
     * Each argument is posted under its own key. No callback is passed, so the caller never learns
     * whether the relay worked.
     */
    public void sendPush(String to, String message, String phone, String type, String picUrl, String name, String senderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to", to);
        params.put("message", message);
        params.put("phone", phone);
        params.put("type", type);
        params.put("picUrl", picUrl);
        params.put("name", name);
        params.put("senderId", senderId);
        new PHPDataPost_nodialog().phpCall(params, Url.sendPush);
    }
}
