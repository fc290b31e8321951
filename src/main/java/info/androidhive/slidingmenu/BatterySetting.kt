/*
 * Shows a fragment's user a custom dialog that leads to the battery optimization settings screen.
 * checkPermission reads no setting: on API 23 and above it shows the dialog and returns false, and
 * on older devices it returns true. When the fragment is detached it returns false and shows no
 * dialog.
 */
package info.androidhive.slidingmenu

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mobiletracker.mobileapp.R

object BatterySetting {
    fun checkPermission(title: String, msg: String, context: Fragment): Boolean {
        // dialog() calls requireActivity, which needs an attached fragment, so this guard runs
        // first.
        if (context.activity == null) {
            return false
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dialog(title, msg, context)
                return false
            } else {
                return true
            }

        }

    }

    fun dialog(title: String, msg: String, context: Fragment) {
        val mInflater = LayoutInflater.from(context.requireActivity())
        val mView: View = mInflater.inflate(R.layout.battery, null)
        val mBuilder = AlertDialog.Builder(context.requireActivity())
        mBuilder.setView(mView)
        mBuilder.setCancelable(true)

        val dialog = mBuilder.create()
        val window = dialog.window
        // The transparent window background means only the inflated layout's own background shows;
        // the !! assumes the created dialog has a window.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tvTitle: TextView = mView.findViewById(R.id.tvTitle) as TextView
        tvTitle.setText(title)
        val tvMsg: TextView = mView.findViewById(R.id.tvMsg) as TextView
        tvMsg.setText(msg)
        val tvAlertBtn1: TextView = mView.findViewById(R.id.btnyes) as TextView
        tvAlertBtn1.text = "Go to Settings"
        tvAlertBtn1.setOnClickListener(View.OnClickListener { // open the battery optimization settings.
            try {
                val intent = Intent()
                intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                // Any exception from starting the settings screen is ignored, and the dialog is
                // cancelled either way.
                context.startActivity(intent)
            } catch (e: Exception) {
            }
            dialog.cancel()
        })
        if (!dialog.isShowing) dialog.show()
    }

}
