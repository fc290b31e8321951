/*
 * Sends form parameters as a POST through the shared Volley queue while a progress dialog is
 * shown. The reply body goes to the caller's IPHPResponse, or an "Error: " string if the request
 * fails.
 */
package com.obronix

import android.app.ProgressDialog
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import main.VolleySingleton

class PHPDataPost {
    fun phpCall(dataParams: HashMap<String, String>, url: String, delegate: IPHPResponse, loadDialog: ProgressDialog) {
        val listener = Response.Listener<String> { response: String? ->
            if (loadDialog.isShowing()) {
                loadDialog.cancel()
            }
            delegate.processJsonResponseFinish(response)
        }
        val errorListener =
            Response.ErrorListener { error ->
                delegate.processJsonResponseFinish("Error: " + error.message)
                loadDialog.cancel()
            }
        // The dialog is shown before queueing, so it is visible for the whole request, retries
        // included.
        loadDialog.show()
        val stringRequest = object : StringRequest(Method.POST, url, listener, errorListener) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String?> {
                return dataParams
            }
        }
        // Each attempt starts with a 10000 ms timeout and may be retried up to 3 more times, using
        // Volley's default backoff multiplier.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            10000,
            3,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // The safe call means a null instance skips queueing, so neither listener runs.
        VolleySingleton.getInstance()?.addToRequestQueue(stringRequest)
    }
}
