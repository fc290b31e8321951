package com.obronix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.SingleClientConnManager;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.HttpConnectionParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts a phone number to a given URL off the main thread, shows a blocking progress dialog
 * meanwhile and passes the response body to the caller's IPHPResponse.
 */
public class PHPTraceDevice {

    Context context;
    private ProgressDialog progressDialog;
    IPHPResponse iobj;
    String phone;
    String url;
    private FirebaseAnalytics mFirebaseAnalytics;

    public PHPTraceDevice(Context context) {
        this.context = context;
    }

    public void returnPHPJson(IPHPResponse iobj, String phone, String url) {
        this.iobj = iobj;
        this.phone = phone;
        this.url = url;
        // Execution is asynchronous: this method returns at once and the result reaches iobj
        // later, on the main thread, through processJsonResponseFinish.
        new SendPostReqAsyncTask(iobj).execute(phone, url);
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
            // This runs on the background thread, so the dialog is dismissed here off the main
            // thread; "IOError" is returned in place of the partial text read so far.
            progressDialog.dismiss();
            answer = new StringBuilder("IOError");
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context.getApplicationContext());
            mFirebaseAnalytics.setUserProperty("TrackDeviceIOException", "Type: inputStreamToStrin");
        }
        return answer;
    }

    class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
        public IPHPResponse delegate = null;

        public SendPostReqAsyncTask(IPHPResponse delegate) {
            this.delegate = delegate;
            // The dialog is created in the constructor, so this task must be built on the main
            // thread and needs an Activity context to show it.
            progressDialog = ProgressDialog.show(context, "", "Please Wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays "IOError" if the request fails, so the delegate always gets a non-null string
            // and can tell failure from a real body.
            String msgResponse = "IOError";
            String phone = params[0];
            String url = params[1];

            List<NameValuePair> paramsVar = new ArrayList<NameValuePair>();
            paramsVar.add(new BasicNameValuePair("phone", phone));
            try {
                SchemeRegistry schemeRegistry = new SchemeRegistry();
                SSLSocketFactory SSLFactory = SSLSocketFactory.getSocketFactory();
                // Only https on port 443 is registered, so an http URL fails with no scheme
                // available and takes the IOException path.
                schemeRegistry.register(new Scheme("https", SSLFactory, 443));

                SingleClientConnManager mgr = new SingleClientConnManager(schemeRegistry);
                HttpClient client = new DefaultHttpClient(mgr);

                // Both connect and read time out after 6000 ms; a stalled server ends in the
                // IOException branch instead of hanging the dialog.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 6000);
                HttpConnectionParams.setSoTimeout(client.getParams(), 6000);
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(paramsVar));
                HttpResponse resp = client.execute(httpPost);

                HttpEntity httpEntity = resp.getEntity();
                InputStream is = httpEntity.getContent();
                // Line breaks are dropped when joining, so a multi-line body such as "a\nb"
                // arrives as "ab".
                msgResponse = inputStreamToString(is).toString();
                is.close();
                mgr.shutdown();
            } catch (ClientProtocolException e) {
                progressDialog.dismiss();
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
                mFirebaseAnalytics.setUserProperty("TrackDeviceClient", "Phone: " + phone);
            } catch (IOException e) {
                progressDialog.dismiss();
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
                mFirebaseAnalytics.setUserProperty("TrackDeviceIOException", "Phone: " + phone);
            }

            return msgResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A failed request may already have dismissed the dialog, hence the isShowing check
            // before dismissing again.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (final IllegalArgumentException e) {
                    delegate.processJsonResponseFinish(result);
                    return;
                }
            }
            delegate.processJsonResponseFinish(result);
        }
    }
}
