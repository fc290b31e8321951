/*
 * Confirms and carries out account removal. On API 23 and up it asks with a Yes/No dialog; below
 * that it clears stored credentials at once and opens SignUp. Yes posts the stored phone and pin
 * to the delete endpoint without waiting for a reply, wipes local preferences, opens SignUp and
 * finishes. No opens MainActivity.
 */
package info.androidhive.slidingmenu

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import dorteren.faisal.mobilelocationtracker.SignUp
import com.mobiletracker.mobileapp.R
import com.obronix.PHPDataPost_nodialog
import main.Url

class DeleteAccount : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account)
        // Below API 23 no dialog is shown, and only the local preferences are cleared; delete()
        // and its server POST are not called.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            dialog("Delete Account","Are you sure to delete your account?")
        else {
            deletecache()
            startActivity(
                Intent(
                    applicationContext,
                    SignUp::class.java
                )
            )
            finish()
        }
    }

    fun dialog(title: String, msg: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null)
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(false)
        val alertDialog = dialogBuilder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tvTitle = dialogView.findViewById<View>(R.id.tvTitle) as TextView
        tvTitle.text = title

        val tvMsg: TextView = dialogView.findViewById<View>(R.id.tvMsg) as TextView
        tvMsg.text = msg

        val btYes: TextView = dialogView.findViewById<View>(R.id.btnyes) as TextView
        btYes.text = "Yes"
        // delete() already calls finish(), and cancel() then removes the dialog before the window
        // goes away.
        btYes.setOnClickListener { delete()
            alertDialog.cancel()
        }

        val btNo: TextView = dialogView.findViewById<View>(R.id.btnno) as TextView
        btNo.text = "No"
        // This activity is not finished here, so it stays on the back stack behind MainActivity.
        btNo.setOnClickListener {
            startActivity(
                Intent(
                    applicationContext,
                    MainActivity::class.java
                )
            )
            alertDialog.cancel()
        }
        if(!alertDialog.isShowing) alertDialog.show()
    }

    fun delete(){
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        // Missing keys read as "". A stored null becomes the text "null" through toString() below.
        val ph = pref.getString("Phone", "")
        val pin = pref.getString("Pin", "")
        val map = HashMap<String, String>()
        map["phone"] = ph.toString()
        map["pin"] = pin.toString()
        // The values were already copied into the map, so clearing preferences right after does
        // not change what is posted.
        PHPDataPost_nodialog().phpCall(map, Url.deleteAccount)
        deletecache()
        startActivity(
            Intent(
                applicationContext,
                SignUp::class.java
            )
        )
        finish()
    }

    fun deletecache(){
        // Keys are overwritten rather than removed: Phone, Pin and Email become "" and shareLoc
        // becomes "no". commit() writes synchronously, so SignUp reads the cleared values.
        val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
        editor.putString("Phone","")
        editor.putString("Pin","")
        editor.putString("Email","")
        editor.putString("shareLoc","no")
        editor.commit()
    }
}
