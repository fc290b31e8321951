/*
 * Handles the notification-posting permission from an activity. checkPermission shows the
 * explanation dialog and returns false only when the permission is missing on API 33 or above.
 * requestPermission either shows that dialog or asks the system directly, depending on whether a
 * rationale should be shown. Every request uses code 111, which the activity receives in its
 * permission result callback.
 */
package info.androidhive.slidingmenu

import android.Manifest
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

object NotificationPermissionActivity {

    fun checkPermission(title: String, msg: String, context: Activity): Boolean {
        // On devices below API 33 this returns true whatever checkSelfPermission reports.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            dialog(title, msg, context)
            return false
        } else {
            return true
        }
    }

    fun requestPermission(title: String, msg: String, context: Activity) {
        // The system reports true here after the user has declined once, so the explanation is
        // shown before asking again.
        if (context.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            // add explanation
            dialog(title, msg, context)
        } else {
            context.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 111)
        }
    }

    fun dialog(title: String, msg: String, context: Activity) {
        val mInflater = LayoutInflater.from(context)
        val mView: View = mInflater.inflate(R.layout.permission_dialog2, null)
        val mBuilder = AlertDialog.Builder(context)
        mBuilder.setView(mView)
        mBuilder.setCancelable(true)

        val dialog = mBuilder.create()
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tvTitle: TextView = mView.findViewById(R.id.tvTitle) as TextView
        tvTitle.setText(title)
        val tvMsg: TextView = mView.findViewById(R.id.tvMsg) as TextView
        tvMsg.setText(msg)
        val tvAlertBtn1: TextView = mView.findViewById(R.id.btnyes) as TextView
        tvAlertBtn1.text = "OK"
        tvAlertBtn1.setOnClickListener(View.OnClickListener { // request the permission.
            try {
                context.requestPermissions(
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    111
                )
                // The dialog closes only if the request call did not throw; a thrown exception is
                // ignored and the dialog stays open.
                dialog.cancel()
            } catch (e: Exception) {
            }
        })
        if (!dialog.isShowing) dialog.show()
    }

}
