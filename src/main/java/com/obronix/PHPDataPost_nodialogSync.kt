/*
 * Sends a form-encoded POST through the shared Volley queue and reports both outcomes through one
 * callback. Success passes the raw response body, and failure passes text starting with "Error: ",
 * so the delegate can only tell them apart by that prefix.
 */
package com.obronix

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import main.VolleySingleton
import java.util.HashMap

class PHPDataPost_nodialogSync {

    fun phpCall(dataParams: HashMap<String, String>, delegate: IPHPResponse, url: String) {
        val strReq: StringRequest =
                object : StringRequest(Method.POST, url, Response.Listener { response -> delegate.processJsonResponseFinish(response) },
                        Response.ErrorListener { volleyError -> delegate.processJsonResponseFinish("Error: " + volleyError.message) }) {

                    override fun getParams(): Map<String, String> {
                        return dataParams
                    }
                }
        // The timeout starts at 10000 ms with 3 retries, and a multiplier of 1 doubles it on each
        // retry, giving 10, 20, 40 and 80 s.
        strReq.retryPolicy = DefaultRetryPolicy(10000, 3,
                1f)
        // Adding request to request queue
        VolleySingleton.getInstance()?.addToRequestQueue(strReq)
    }
}
