package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Records the latest message time and color for each inbox user in a local SQLite table, one row
 * per user name.
 */
public class AddInbox {

    SQLiteDatabase inboxDB;
    Context contex;
    public static String gcm;

    public AddInbox(Context context) {
        // Building this object alone raises the "newMSG" flag, even if addUser is never called.
        this.contex = context;

        //new message notification shared preference
        SharedPreferences.Editor sPrefs = PreferenceManager.getDefaultSharedPreferences(contex).edit();
        sPrefs.putString("newMSG","yes");
        sPrefs.commit();
    }

    public void addUser(String userName, String color) {
        // The create statement throws once the table exists; the empty catch makes it a
        // create-if-missing step on every call.
        try {
            inboxDB = contex.openOrCreateDatabase("\\database\\InboxDB.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            String Create = "Create Table My_Inbox(userName text,dTime text,color text)";
            inboxDB.execSQL(Create);
        } catch (Exception e) {
        }

        Cursor c = inboxDB.rawQuery("SELECT * FROM My_Inbox", null);
        boolean userExists = false;
        if (c.moveToFirst()) {
            // Full scan comparing the first column exactly, as the update below does.
            while (c.isAfterLast() == false) {
                String name = c.getString(0);
                if (userName.equals(name)) {
                    userExists = true;
                    break;
                }
                c.moveToNext();
            }
        }
        c.close();

        ContentValues conValues = new ContentValues();
        conValues.put("userName", userName);
        DateFormat df = DateFormat.getDateTimeInstance();
        String date = df.format(Calendar.getInstance().getTime());
        conValues.put("dTime", date);
        conValues.put("color", color);
        // A new name gets an insert; a known name has its time and color overwritten, so
        // duplicates are not added.
        if (!userExists) {
            if (inboxDB.insert("My_Inbox", null, conValues) == -1) {
                Toast.makeText(contex, "Error", Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                inboxDB.update("My_Inbox", conValues, "userName = ?", new String[]{String.valueOf(userName)});
            } catch (SQLException e) {
            }
        }

        inboxDB.close();
    }
}
