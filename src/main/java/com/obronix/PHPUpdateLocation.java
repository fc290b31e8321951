package com.obronix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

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
 * Sends a phone number and coordinates to a URL in the background; the reply is read but not
 * handed to anyone.
 */
public class PHPUpdateLocation {

    Context context;
    private ProgressDialog progressDialog;

    public PHPUpdateLocation(Context context) {
        this.context = context;
    }

    public void returnPHPJson(String phone, String latitude, String longitude, String url) {
        // Argument order must match the index reads in doInBackground: phone, latitude, longitude,
        // url.
        new SendPostReqAsyncTask().execute(phone, latitude, longitude, url);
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
        /**
         * Never assigned, so no caller is told about the result.
         */
        public IPHPResponse delegate = null;

        public SendPostReqAsyncTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null when the request throws an IOException, which is silently swallowed
            // below.
            String msgResponse = null;
            String phone = params[0];
            String latitude = params[1];
            String longitude = params[2];
            String url = params[3];

            List<NameValuePair> paramsVar = new ArrayList<NameValuePair>();
            paramsVar.add(new BasicNameValuePair("phone", phone));
            paramsVar.add(new BasicNameValuePair("latitude", latitude));
            paramsVar.add(new BasicNameValuePair("longitude", longitude));

            try {
                // Connect and read each time out after 6000 ms, as in the token and trace
                // requests, so a stalled server does not hold the worker thread.
                HttpClient httpClient = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 6000);
                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 6000);
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(paramsVar));
                HttpResponse resp = httpClient.execute(httpPost);
                HttpEntity httpEntity = resp.getEntity();
                InputStream is = httpEntity.getContent();
                msgResponse = inputStreamToString(is).toString();
                is.close();
                httpClient.getConnectionManager().shutdown();
            } catch (IOException e) {
            }

            return msgResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
