/*
 * Shows one chat thread: it loads earlier messages for a contact from a local SQLite table,
 * appends messages the user sends and messages that arrive by broadcast, and renders them through
 * ConversationList. The contact comes in through static fields (id, gcmID, userName, status,
 * imgUrl) that the caller sets before starting the activity, because onCreate reads them. The rows
 * live in four parallel lists, one entry per message at the same index in each. The receiver is
 * registered only between onResume and onPause, so broadcasts that arrive while paused are not
 * added to the screen.
 */
package com.draverix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletracker.mobileapp.R;
import com.mobiletracker.mobileapp.SendPush;
import com.mobiletracker.mobileapp.WakeLocker;
import com.galdeno.AddInbox;
import com.galdeno.SQLConversation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class Conversation extends Activity {
    EditText edtMsg;
    private SQLiteDatabase conversationDB;
    TextView t, txtStatus;
    ImageView back, topImg;
    String ENCODING_SETTING = "PRAGMA encoding ='windows-1256'";
    /**
     * ConversationList reads these lists by position. leftImg holds the contact image for incoming
     * rows, rightImg holds the user's picture for sent rows, msg holds the text, and isLeft is
     * "yes" for incoming or "no" for sent. Every add goes to all four lists so their sizes stay
     * equal.
     */
    ArrayList<String> leftImg = new ArrayList<String>();
    ArrayList<String> rightImg = new ArrayList<String>();
    ArrayList<String> msg = new ArrayList<String>();
    ArrayList<String> isLeft = new ArrayList<String>();
    Button btnrate;

    /**
     * The inbox row click sets this before the activity starts. id also names the table, so id
     * "42" reads Table42 and is passed to addConversation.
     */
    public static String id;
    public static String name, gcmID;
    public static String userName;

    public static String status;
    public static String imgUrl = "";

    SQLConversation addCon;
    ImageView send;
    ListView list;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        //sqlite
        addCon = new SQLConversation(this);
        //loadingViews and Img
        topImg = (ImageView) findViewById(R.id.imgLeft);
        loadImg(topImg, imgUrl);


        back = (ImageView) findViewById(R.id.imgBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        t = (TextView) findViewById(R.id.t);
        t.setText(userName);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtStatus.setText(status);
        list = (ListView) findViewById(R.id.listView2);

        edtMsg = (EditText) findViewById(R.id.edtMsg);

        // The rating button is shown only for the support thread, and the check uses the title
        // text that was just set from userName.
        if (t.getText().equals("Online Support")) {

            btnrate = (Button) findViewById(R.id.rate);
            btnrate.setVisibility(View.VISIBLE);
            btnrate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Uri uri = Uri.parse("market://details?id=" + "com.mobiletracker.mobileapp");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        SharedPreferences sharedPreferences = PreferenceManager
                                .getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = sharedPreferences
                                .edit();
                        // The flag is committed synchronously before the store is launched, so it
                        // is saved even when no app can open the market link and the toast is
                        // shown instead.
                        editor.putString("Rating", "yes");
                        editor.commit();
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        //send btn
        send = (ImageView) findViewById(R.id.btnSend);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, so nothing is pushed, shown or stored.
                if (!edtMsg.getText().toString().equals("")) {
                    try {
                        // A NullPointerException while adding the contact to the inbox is
                        // swallowed, so the send still goes ahead.
                        new AddInbox(Conversation.this).addUser(id, "0");
                    } catch (NullPointerException e) {

                    }
                    SharedPreferences sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(getBaseContext());

                    // Missing preference keys fall back to "", "00", "no" and "null". picUrl is
                    // also the image shown beside the user's own row.
                    String senderId = sharedPreferences.getString("gcmID", "");
                    String senderNumber = sharedPreferences.getString("Phone",
                            "00");
                    String picUrl = sharedPreferences.getString("PicUrl",
                            "no");
                    String senderName = sharedPreferences
                            .getString("name", "null");
                    SendPush sp = new SendPush(Conversation.this);
                    sp.sendPush(gcmID, edtMsg.getText().toString(),
                            senderNumber, "MSG", picUrl, senderName, senderId);

                    // A sent message becomes a right-side row with an empty left image, isLeft
                    // "no" and the user's picture on the right.
                    leftImg.add("");
                    msg.add(edtMsg.getText().toString());
                    isLeft.add("no");
                    rightImg.add(picUrl);
                    // A new adapter is set over the same lists after each change. setSelection
                    // with the list size moves the view to the newest row.
                    ConversationList wl = new ConversationList(Conversation.this, leftImg, rightImg, msg, isLeft);
                    list.setAdapter(wl);
                    list.setSelection(msg.size());

                    // The text is stored under the contact id before the input is cleared, because
                    // clearing first would save an empty string.
                    addCon.addConversation(edtMsg.getText().toString(), picUrl, "no",
                            id);
                    edtMsg.setText("");
                    try {
                        if (!userName.equals("Online Support")) {
                            mFirebaseAnalytics.setUserProperty("Message Sent To Admin", "" + edtMsg.getText());
                        } else {
                            mFirebaseAnalytics.setUserProperty("Message Sent", "" + edtMsg.getText());
                        }
                    } catch (NullPointerException e) {

                    }
                }
            }
        });

        //load Old Conversation
        getConversation(id);
    }

    /**
     * Handles DISPLAY_MESSAGE broadcasts and adds a message only when its userName extra matches
     * the open contact, so messages from other contacts are ignored here. Incoming rows show the
     * static imgUrl on the left with isLeft "yes". The wake lock is held only while the row is
     * added.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getExtras().getString("message");
            String deviceName = intent.getExtras().getString("userName");

            if (deviceName.equals(userName)) {
                WakeLocker.acquire(getApplicationContext());
                leftImg.add(Conversation.imgUrl);
                msg.add(message);
                isLeft.add("yes");
                rightImg.add("");

                ConversationList wl = new ConversationList(Conversation.this, leftImg, rightImg, msg, isLeft);
                list.setAdapter(wl);
                list.setSelection(msg.size());
                WakeLocker.release();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mFirebaseAnalytics.setCurrentScreen(this, "Conversation", null /* class override */);
        // Because the receiver is registered as not exported, broadcasts from other apps are not
        // delivered to it. onPause unregisters it, so each register is paired with one unregister.
        ContextCompat.registerReceiver(this, mHandleMessageReceiver, new IntentFilter(
                "com.pushnotifications.DISPLAY_MESSAGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mHandleMessageReceiver);
    }


    /**
     * Rebuilds the four lists from the contact's table. The lists are cleared first so that a
     * reload does not duplicate rows.
     */
    void getConversation(String id) {
        leftImg.clear();
        rightImg.clear();
        msg.clear();
        isLeft.clear();
        Cursor c;
        try {
            conversationDB = openOrCreateDatabase("\\database\\ConversationDB.db",
                    SQLiteDatabase.CREATE_IF_NECESSARY, null);
            conversationDB.execSQL(ENCODING_SETTING);
            // CREATE TABLE throws when the table already exists, and the empty catch lets that
            // case fall through to the read. This creates the table the first time and leaves an
            // existing one unchanged.
            conversationDB
                    .execSQL("Create Table" + " Table" + id
                            + "(msg text,imgUrl text,isLeft text)");

        } catch (Exception e) {
        }

        try {
            // If the query fails, the cursor stays null and nothing is shown.
            c = conversationDB.rawQuery("SELECT * FROM Table" + id, null);
        } catch (SQLException e) {
            c = null;
        }

        String msgEncoded = null;
        if (c != null) {
            if (c.moveToFirst()) {
                if (c.getCount() > 0) {
                    do {
                        // The inner loop walks every row to the end. moveToNext then returns
                        // false, so the outer do-while ends after one pass.
                        while (!c.isAfterLast()) {

                            try {
                                // Stored text is decoded as URL-encoded UTF-8, so "hi%20there" or
                                // "hi+there" becomes "hi there".
                                msgEncoded = URLDecoder.decode(c.getString(0), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                msgEncoded = null;
                            }

                            msg.add(msgEncoded);
                            // Column 2 chooses the side. "yes" puts the stored image on the left
                            // as an incoming row, and any other value puts it on the right as a
                            // sent row.
                            if (c.getString(2).equals("yes")) {
                                leftImg.add(c.getString(1));
                                isLeft.add("yes");
                                rightImg.add("");
                            } else {
                                leftImg.add("");
                                isLeft.add("no");
                                rightImg.add(c.getString(1));
                            }

                            c.moveToNext();
                        }
                    } while (c.moveToNext());

                    ConversationList wl = new ConversationList(this, leftImg, rightImg, msg, isLeft);
                    list.setAdapter(wl);
                    list.setSelection(c.getCount());
                }
            }
            c.close();
        }
        conversationDB.close();


    }

    void loadImg(ImageView imgLeft, String url) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the activity, but true is returned for every item, which
        // marks each one as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
