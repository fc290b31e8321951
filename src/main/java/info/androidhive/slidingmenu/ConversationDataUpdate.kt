/*
 * Saves the details of the current conversation partner in the default shared preferences and
 * reads back only the user name.
 */
package info.androidhive.slidingmenu

import android.content.Context
import android.preference.PreferenceManager

object ConversationDataUpdate {
    fun conversationSetUserName(name: String, status: String, imgUrl: String, userName: String, gcmID: String, id: String, context: Context) {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPref.edit()
        editor.putString("conversation_name", name)
        editor.putString("conversation_status", status)
        editor.putString("conversation_imgUrl", imgUrl)
        editor.putString("conversation_userName", userName)
        editor.putString("conversation_gcmID", gcmID)
        editor.putString("conversation_id", id)
        // commit() writes synchronously, so the values are stored before this method returns.
        editor.commit()
    }


    fun conversationGetUserName(context: Context): String? {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // Returns an empty string when no user name has been saved yet.
        return sharedPref.getString("conversation_userName", "")
    }

}
