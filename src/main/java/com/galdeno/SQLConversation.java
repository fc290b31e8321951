package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stores messages per conversation, one table per id, in a local SQLite database.
 */
public class SQLConversation {

    Context context;
    SQLiteDatabase conversationDB;

    public SQLConversation(Context context) {
        this.context = context;
    }

    public void addConversation(String msg, String imgUrl, String isLeft, String id) {

        try {
            conversationDB = context.openOrCreateDatabase("\\database\\ConversationDB.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            // The id becomes part of the table name, so it is quoted: for id a"b the name is
            // "Tablea""b". An existing table makes this throw, which is ignored.
            String Create = "Create Table " + quoteIdentifier("Table" + id) + "(msg text,imgUrl text,isLeft text)";
            conversationDB.execSQL(Create);
        } catch (Exception e) {
        }

        ContentValues conValues = new ContentValues();
        String safeMsg = null;
        try {
            // The message is stored URL-encoded, so readers must decode it; "hi there" is saved as
            // "hi+there".
            safeMsg = URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        conValues.put("msg", safeMsg);
        conValues.put("imgUrl", imgUrl);
        conValues.put("isLeft", isLeft);
        if (conversationDB.insert(quoteIdentifier("Table" + id), null, conValues) == -1) {
            Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
        }

        conversationDB.close();
    }

    private static String quoteIdentifier(String name) {
        // Doubling inner double quotes keeps the name a single SQL identifier whatever characters
        // the id contains.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
