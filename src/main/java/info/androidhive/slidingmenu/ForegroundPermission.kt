/*
 * Handles the fine-location runtime permission for a fragment. checkPermission returns true when
 * it is granted or the API is below 23. Otherwise it shows a custom dialog and returns false.
 * requestPermission shows that dialog when a rationale is due, or else requests directly. The
 * dialog's Turn ON asks with request code 1 and the direct path uses code 2, so the fragment's
 * result handler can tell them apart.
 */
package info.androidhive.slidingmenu

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mobiletracker.mobileapp.R

object ForegroundPermission {
    fun checkPermission(title: String, msg: String, context: Fragment): Boolean {
        // requireActivity() throws IllegalStateException if the fragment is not attached to an
        // activity.
        return if (ContextCompat.checkSelfPermission(context.requireActivity().applicationContext, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog(title, msg, context)
            false
        } else {
            true
        }
    }

    fun requestPermission(title: String, msg: String, context: Fragment) {
        // True after an earlier denial that did not also block future prompts.
        if (context.shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
            // Show an explanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            dialog(title, msg, context)
        } else {
            // No explanation needed, we can request the permission.
            context.requestPermissions(arrayOf(ACCESS_FINE_LOCATION), 2)
        }
    }

    fun dialog(title: String, msg: String, context: Fragment) {
        val dialogView =
            LayoutInflater.from(context.activity).inflate(R.layout.permission_dialog, null)
        val dialogBuilder = AlertDialog.Builder(context.activity)
        dialogBuilder.setView(dialogView)
        // Only the two buttons can close the dialog.
        dialogBuilder.setCancelable(false)
        val alertDialog = dialogBuilder.create()
        // The transparent window lets the inflated layout draw the dialog's visible background.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tvTitle = dialogView.findViewById<View>(R.id.tvTitle) as TextView
        tvTitle.text = title

        val tvMsg: TextView = dialogView.findViewById<View>(R.id.tvMsg) as TextView
        tvMsg.text = msg

        val btYes: TextView = dialogView.findViewById<View>(R.id.btnyes) as TextView
        btYes.text = "Turn ON"
        // The request result reaches the fragment's onRequestPermissionsResult with code 1.
        btYes.setOnClickListener { v: View? ->
            context.requestPermissions(
                arrayOf(ACCESS_FINE_LOCATION),
                1
            )
            alertDialog.cancel()
        }

        val btNo: TextView = dialogView.findViewById<View>(R.id.btnno) as TextView
        btNo.text = "No Thanks"
        btNo.setOnClickListener { v: View? -> alertDialog.cancel() }
        // The dialog was just created, so this check passes and the dialog is shown.
        if(!alertDialog.isShowing) alertDialog.show()
    }
}
