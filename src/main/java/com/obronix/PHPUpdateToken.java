package com.obronix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.HttpConnectionParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a phone number and push token to a URL and, on a reply of exactly "1", records in default
 * shared preferences that the token was saved.
 */
public class PHPUpdateToken {

    Context context;
    private ProgressDialog progressDialog;

    public PHPUpdateToken(Context context) {
        this.context = context;
    }

    public void returnPHPJson(String phone, String token, String url) {
        // Argument order must match the index reads in doInBackground: phone, token, url.
        new SendPostReqAsyncTask().execute(phone, token, url);
    }

    private StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rReader = new BufferedReader(new InputStreamReader(is));
        try {
            while ((rLine = rReader.readLine()) != null) {
                answer.append(rLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return answer;
    }

    class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
        public IPHPResponse delegate = null;

        @Override
        protected String doInBackground(String... params) {
            // Null on network failure; onPostExecute checks for it before comparing.
            String msgResponse = null;
            String phone = params[0];
            String token = params[1];
            String url = params[2];

            List<NameValuePair> paramsVar = new ArrayList<NameValuePair>();
            paramsVar.add(new BasicNameValuePair("phone", phone));
            paramsVar.add(new BasicNameValuePair("token", token));

            try {
                HttpClient client = new DefaultHttpClient();
                // Connect and read each time out after 6000 ms, ending in the swallowed
                // IOException and a null result.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 6000);
                HttpConnectionParams.setSoTimeout(client.getParams(), 6000);
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(paramsVar));
                HttpResponse resp = client.execute(httpPost);
                HttpEntity httpEntity = resp.getEntity();
                InputStream is = httpEntity.getContent();
                // Lines are joined without separators, so a reply of "1" followed by a newline
                // still compares equal to "1".
                msgResponse = inputStreamToString(is).toString();
                is.close();
                client.getConnectionManager().shutdown();
            } catch (IOException e) {
            }

            return msgResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {
                // Any other reply, including an error page, leaves the "update" flag unchanged.
                if (result.equals("1")) {
                    SharedPreferences.Editor sPrefs2 = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    sPrefs2.putString("update", "saved");
                    sPrefs2.commit();
                }
            }
        }
    }
}
