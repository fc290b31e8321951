package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Keeps a local list of user names that liked, each stored at most once.
 */
public class AddLikes {

    SQLiteDatabase inboxDB;
    Context contex;

    public AddLikes(Context context) {
        // Building this object alone raises the "newLike" flag, even before any name is stored.
        this.contex = context;

        //new like notification shared preference
        SharedPreferences.Editor sPrefs = PreferenceManager.getDefaultSharedPreferences(contex).edit();
        sPrefs.putString("newLike","yes");
        sPrefs.commit();
    }

    public void addUser(String userName) {
        // Creating an existing table throws; the empty catch turns this into create-if-missing on
        // each call.
        try {
            inboxDB = contex.openOrCreateDatabase("\\database\\LikesDB.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            String Create = "Create Table Likes(userName text)";
            inboxDB.execSQL(Create);
        } catch (Exception e) {
        }

        Cursor c = inboxDB.rawQuery("SELECT * FROM Likes", null);
        boolean userExists = false;
        if (c.moveToFirst()) {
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

        // A name already present is left as is, so repeated likes from the same user add no rows.
        if (!userExists) {
            ContentValues conValues = new ContentValues();
            conValues.put("userName", userName);
            if (inboxDB.insert("Likes", null, conValues) == -1) {
                Toast.makeText(contex, "Error", Toast.LENGTH_LONG).show();
            }
        }

        inboxDB.close();
    }
}
