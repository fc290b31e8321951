/*
 * Posts form parameters through the shared Volley queue with the same 10000 ms timeout and 3-retry
 * policy as PHPDataPost. It has no progress dialog and no callback to the caller.
 */
package com.obronix

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import main.VolleySingleton

class PHPDataPost_nodialog {

    // Fire-and-forget POST: the response and any error are ignored
    fun phpCall(dataParams: HashMap<String, String>, url: String) {
        val listener = Response.Listener<String> {

        }

        val errorListener =
            Response.ErrorListener {error ->


            }

        val stringRequest = object : StringRequest(Method.POST, url, listener, errorListener) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String?> {
                // The caller's map is handed to Volley as is and is read when the request body is
                // built.
                return dataParams
            }
        }

        stringRequest.retryPolicy = DefaultRetryPolicy(
            10000,
            3,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        // If getInstance returns null, nothing is sent and nothing is reported.
        VolleySingleton.getInstance()?.addToRequestQueue(stringRequest)
    }
}
