/*
 * Handles the notification-posting runtime permission for an Activity. checkPermission treats it
 * as missing only on API 33 and up, where it shows a custom dialog and returns false.
 * requestPermission shows the dialog when a rationale is due, or requests directly. Results come
 * back through the activity's onRequestPermissionsResult with code 1 from the dialog's Allow
 * button and code 2 from the direct request.
 */
package info.androidhive.slidingmenu

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mobiletracker.mobileapp.R

object NotificationPermission {
    fun checkPermission(title: String, msg: String, context: Activity): Boolean {
        // The SDK test makes versions below 33 report true whatever checkSelfPermission returns
        // for this permission.
        return if (ContextCompat.checkSelfPermission(context.applicationContext, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            dialog(title, msg, context)
            false
        } else {
            true
        }
    }

    fun requestPermission(title: String, msg: String, context: Activity) {
        // True after an earlier denial that did not also block future prompts.
        if (context.shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)) {
            // Show an explanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            dialog(title, msg, context)
        } else {
            // No explanation needed, we can request the permission.
            context.requestPermissions(arrayOf(POST_NOTIFICATIONS), 2)
        }
    }

    fun dialog(title: String, msg: String, context: Activity) {
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.permission_dialog, null)
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setView(dialogView)
        // Only Allow or Cancel can close the dialog.
        dialogBuilder.setCancelable(false)
        val alertDialog = dialogBuilder.create()
        // The transparent window lets the inflated layout draw the dialog's visible background.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tvTitle = dialogView.findViewById<View>(R.id.tvTitle) as TextView
        tvTitle.text = title

        val tvMsg: TextView = dialogView.findViewById<View>(R.id.tvMsg) as TextView
        tvMsg.text = msg

        val btYes: TextView = dialogView.findViewById<View>(R.id.btnyes) as TextView
        btYes.text = "Allow"
        // Code 1 marks a request made after the user chose Allow in the dialog.
        btYes.setOnClickListener { v: View? ->
            context.requestPermissions(
                arrayOf(POST_NOTIFICATIONS),
                1
            )
            alertDialog.cancel()
        }

        val btNo: TextView = dialogView.findViewById<View>(R.id.btnno) as TextView
        btNo.text = "Cancel"
        // Cancel only closes the dialog, so checkPermission will show it again on the next call.
        btNo.setOnClickListener { v: View? -> alertDialog.cancel() }
        if(!alertDialog.isShowing) alertDialog.show()
    }
}
