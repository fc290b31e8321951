/*
 * Checks and requests the location permission a fragment needs for background use. Up to API 28
 * that is fine location, and from API 29 on it is background location. checkPermission reports
 * whether it is already granted; if not, it shows a custom confirm dialog and returns false.
 * requestPermission shows that dialog when the system says a rationale is due, or asks the system
 * directly. Results reach the fragment's onRequestPermissionsResult with code 11 from the dialog
 * and 22 from the direct request.
 */
package info.androidhive.slidingmenu

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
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

object BackgroundPermission {
    @SuppressLint("ObsoleteSdkInt")
    fun checkPermission(title: String, msg: String, context: Fragment): Boolean {
        // The same P-or-lower choice is repeated in requestPermission and dialog, so all three
        // must change together.
        val permission = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) ACCESS_FINE_LOCATION
        else ACCESS_BACKGROUND_LOCATION

        // False only when the permission is missing and the API is 23 or higher. The dialog is
        // shown as a side effect, so the caller gets false at once while the user decides.
        return if (ContextCompat.checkSelfPermission(context.activity!!.applicationContext, permission) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog(title, msg, context)
            false
        } else {
            true
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun requestPermission(title: String, msg: String, context: Fragment) {
        val permission = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            ACCESS_FINE_LOCATION
        } else {
            ACCESS_BACKGROUND_LOCATION
        }

        // True after an earlier denial that did not also block future prompts.
        if (context.shouldShowRequestPermissionRationale(permission)) {
            // Show an explanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.
            dialog(title, msg, context)
        } else {
            // No explanation needed, we can request the permission.
            context.requestPermissions(arrayOf(permission), 22)
        }
    }

    fun dialog(title: String, msg: String, context: Fragment) {
        // The choice must match checkPermission, or the dialog would ask for a different
        // permission than was checked.
        val permission = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) ACCESS_FINE_LOCATION
        else ACCESS_BACKGROUND_LOCATION

        val dialogView =
            LayoutInflater.from(context.activity!!).inflate(R.layout.permission_dialog, null)
        val dialogBuilder = AlertDialog.Builder(context.activity!!)
        dialogBuilder.setView(dialogView)
        // The dialog cannot be dismissed with back or an outside tap, only with one of its two
        // buttons.
        dialogBuilder.setCancelable(false)
        val alertDialog = dialogBuilder.create()
        // The transparent window lets the inflated layout's own background define the dialog's
        // look.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tvTitle = dialogView.findViewById<View>(R.id.tvTitle) as TextView
        tvTitle.text = title

        val tvMsg: TextView = dialogView.findViewById<View>(R.id.tvMsg) as TextView
        tvMsg.text = msg

        val btYes: TextView = dialogView.findViewById<View>(R.id.btnyes) as TextView
        btYes.text = "Turn ON"
        btYes.setOnClickListener {
            // Code 11 lets the result handler tell this request apart from the direct request with
            // code 22.
            context.requestPermissions(
                arrayOf(permission),
                11
            )
            alertDialog.cancel()
        }

        val btNo: TextView = dialogView.findViewById<View>(R.id.btnno) as TextView
        btNo.text = "No Thanks"
        // Declining only closes the dialog, and no permission request is made.
        btNo.setOnClickListener { alertDialog.cancel() }

        alertDialog.show()
    }
}
