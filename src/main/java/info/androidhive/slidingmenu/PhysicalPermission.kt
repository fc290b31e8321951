/*
 * Asks a fragment's user for the activity recognition permission through a custom explanation
 * dialog. checkPermission returns false with no dialog when the fragment is detached. It returns
 * false after showing the dialog when the permission is missing on API 29 or above, and true
 * otherwise. The dialog's button issues the request from the fragment with code 101, so the result
 * arrives in that fragment's permission callback.
 */
package info.androidhive.slidingmenu

import android.Manifest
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

object PhysicalPermission {
    fun checkPermission(title: String, msg: String, context: Fragment): Boolean {
        if (context.activity == null) {
            return false
        } else {

            if (ContextCompat.checkSelfPermission(
                    context.requireActivity().getApplicationContext(),
                    Manifest.permission.ACTIVITY_RECOGNITION
                ) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.P
            ) {
                dialog(title, msg, context)
                return false
            } else {
                return true
            }
        }

    }

    fun dialog(title: String, msg: String, context: Fragment) {
        val mInflater = LayoutInflater.from(context.requireActivity())
        val mView: View = mInflater.inflate(R.layout.permission_dialog2, null)
        val mBuilder = AlertDialog.Builder(context.requireActivity())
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
                    arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                    101
                )
                // The dialog is cancelled only when the request did not throw; exceptions are
                // ignored.
                dialog.cancel()
            } catch (e: Exception) {
            }
        })
        if (!dialog.isShowing) dialog.show()
    }

}
