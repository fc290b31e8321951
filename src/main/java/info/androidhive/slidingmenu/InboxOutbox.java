/*
 * Shows a list of conversations. It reads the locally stored conversation rows (key, time, color)
 * from a SQLite table and posts an OR-joined id filter built from their keys to the server. It
 * then fills a ListView from the JSON arrays the server returns. onResume empties every list and
 * starts the lookup. The reply comes back through processJsonResponseFinish, which either retries
 * after an I/O failure or parses the arrays and hands them to addList. When the static contact
 * flag is 1, addList opens the Conversation screen for the first returned entry instead of just
 * listing it.
 */
package info.androidhive.slidingmenu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.draverix.Conversation;
import com.draverix.InboxList;
import com.mobiletracker.mobileapp.R;
import com.obronix.IPHPResponse;
import com.obronix.PHPDataPost;

import java.util.ArrayList;
import java.util.HashMap;

import main.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxOutbox extends Fragment implements IPHPResponse {

    /**
     * Set in onAttach by casting the host to FragmentActivity; it is used for the database,
     * preferences, toasts and starting activities, so it must be attached before any other method
     * runs.
     */
    FragmentActivity context;

    NativeAd nativeAd;
    ListView list;
    public InboxOutbox() {}

    public InboxOutbox(NativeAd nativeAd){
        this.nativeAd=nativeAd;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context=(FragmentActivity)context;
    }

    /**
     * Arrays from the most recent server reply; addList reads all four with one shared index, so
     * they are expected to have the same length.
     */
    JSONArray userNameArray;
    JSONArray isOnlineArray;
    JSONArray gcmIDArray;
    JSONArray idArray;

    /**
     * Lists handed together to InboxList; onResume clears them so that each resume rebuilds them
     * instead of appending duplicates.
     */
    ArrayList<String> userName = new ArrayList<>();
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> isOnline = new ArrayList<>();
    JSONArray imgArray;
    ArrayList<String> img = new ArrayList<>();
    ArrayList<String> gcmID = new ArrayList<>();
    JSONArray isPremiumArray;
    ArrayList<String> isPremium = new ArrayList<>();
    ArrayList<String> dTime = new ArrayList<>();
    ArrayList<String> color = new ArrayList<>();
    ArrayList<String> id = new ArrayList<>();

    JSONArray nameArray;

    /**
     * Marks new messages as seen by storing "no" under "newMSG"; commit writes the change
     * synchronously before the view is returned.
     */
    void clearInboxStart(){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("newMSG", "no");
        editor.commit();
    }
 /**
  * Static one-shot flag set outside this class; addList resets it to 0 after it has opened a
  * conversation, so only the next load acts on it.
  */
 public static int contact=0;
    private SQLiteDatabase inboxDB;
    /**
     * Counts consecutive "IOError" replies for the retry limit in processJsonResponseFinish; reset
     * in onResume.
     */
    int ioErrors=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox_outbox, container, false);
        list=(ListView)rootView.findViewById(R.id.listView);
        // Obtained here because onResume uses it, and onCreateView runs before onResume in the
        // fragment lifecycle.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        clearInboxStart();

        return rootView;
    }

    void getConversation(){

        try {

            // The Create Table statement throws once the table exists, and the empty catch absorbs
            // that, so later loads reuse the existing rows.
            inboxDB = context.openOrCreateDatabase("\\database\\InboxDB.db", Context.MODE_ENABLE_WRITE_AHEAD_LOGGING, null);
            inboxDB.execSQL("Create Table My_Inbox(userName text,dTime text,color text)");

        } catch (Exception ex) {
        }

        // Columns are read by position, following the created schema: 0 is userName, 1 is dTime
        // and 2 is color.
        Cursor c = inboxDB.rawQuery("SELECT * FROM My_Inbox", null);

        // Builds an "id='..' or id='..'" filter from the stored conversations
        String ids="";
        if (c.moveToFirst()) {

            if (c.getCount() > 0) {
                // The key is appended only after moveToNext, so each later row's key is added once
                // and nothing is added past the last row; for rows A, B, C the result is "id='A'
                // or id='B' or id='C'".
                ids="id='"+c.getString(0)+"'";
                while (!c.isAfterLast()) {

                    dTime.add(c.getString(1));
                    color.add(c.getString(2));

                    c.moveToNext();
                if(!c.isAfterLast()) {
                    ids = ids + " or id='" + c.getString(0) + "'";
                }
                }

            }
        }
        c.close();
        inboxDB.close();

        // An empty filter means the table had no rows, so the server is not called and only the
        // message is shown.
        if(!ids.equals("")){
            callserver(ids);

        } else {

            Toast.makeText(context, "No activities Yet!", Toast.LENGTH_LONG).show();
        }
    }

    void callserver(String ids) {
        HashMap<String, String> postDataParams = new HashMap<>();
        // The whole OR filter is sent as the single "userName" parameter.
        postDataParams.put("userName", ids);

        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Please wait....");

        // Passing this as the IPHPResponse means the reply arrives later in
        // processJsonResponseFinish, not as a return value.
        new PHPDataPost().phpCall(postDataParams, Url.get_inbox, this,progress);
    }

    void addList(){
        if (userNameArray!=null) {


            // One index walks all four arrays; if one is shorter, get(a) throws JSONException, a
            // toast reports it and the loop moves on to the next index.
            for(int a=0;a<userNameArray.length();a++){
                try {
                    userName.add(userNameArray.get(a).toString());
                    isOnline.add(isOnlineArray.get(a).toString());
                    gcmID.add(gcmIDArray.get(a).toString());
                    id.add(idArray.get(a).toString());
                } catch (JSONException e) {

                    Toast.makeText(context, e.toString() + "\nline:74,inbox outbox", Toast.LENGTH_LONG).show();

                }

                // In contact mode the first entry is copied into Conversation's static fields
                // ("yes" becomes "online", anything else "offline", image "no") and opened; the
                // break leaves the lists holding only that one entry.
                if(contact==1){
                    try {
                        Conversation.gcmID = gcmIDArray.get(a).toString();
                        Conversation.name = "Phone: " + userNameArray.get(a).toString();
                        Conversation.userName = userNameArray.get(a).toString();
                        Conversation.id = idArray.get(a).toString();
                        if (isOnlineArray.get(a).toString().equals("yes")) {
                            Conversation.status = "online";
                        } else {
                            Conversation.status = "offline";
                        }
                        Conversation.imgUrl = "no";

                        Intent intent = new Intent(context, Conversation.class);
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        Toast.makeText(context, e.toString() + "\nline:74,inbox outbox", Toast.LENGTH_LONG).show();

                    }

                    contact=0;
                    break;
                }


            }

            // An empty reply array gets the same message as having no stored rows.
            if(userName.size()==0){
                Toast.makeText(context, "No activities Yet!", Toast.LENGTH_LONG).show();
            } else {
                try {
                    InboxList adapter = new InboxList(context, userName, name, img, isOnline, gcmID, isPremium, dTime, color, id);
                    list.setAdapter(adapter);
                } catch (Exception e) {
                }
            }
        } else {

            Toast.makeText(context, "No activities Yet!", Toast.LENGTH_LONG).show();

        }
    }
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public void processJsonResponseFinish(String result) {
        if(result!=null) {

            // "IOError" reruns the whole lookup, which posts to the server again, up to three
            // times; after that it is reported like any unreadable reply.
            if(result.equals("IOError") && ioErrors++ < 3){
                // getConversation appends dTime and color from the database again, so they are
                // emptied first to keep one entry per stored row.
                dTime.clear();
                color.clear();
                getConversation();
            }
            else {
                try {
                    // The reply must hold the arrays "userName", "isOnline", "gcmID" and "id"; a
                    // missing key or non-JSON text, including a fourth "IOError", ends in the
                    // network-error toast.
                    JSONObject jObject = new JSONObject(result);

                    userNameArray = jObject.getJSONArray("userName");

                    isOnlineArray = jObject.getJSONArray("isOnline");
                    gcmIDArray = jObject.getJSONArray("gcmID");
                    idArray = jObject.getJSONArray("id");
                    addList();
                } catch (JSONException e) {
                    Toast.makeText(context,"Network Error! please contact us",Toast.LENGTH_LONG).show();
                }

                // On API 23 and above the notification prompt runs after every reply that is not
                // retried, even when parsing failed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NotificationPermission.INSTANCE.checkPermission("Get notified!","To Stay connected with your devices Allow Notifications",context);
                }
            }
        }else {
            Toast.makeText(context,"Network Error! please contact us",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every list is cleared and ioErrors reset, so each return to this screen starts a fresh
        // load with three retries available.
        userName.clear();
        name.clear();
        isOnline.clear();
        img.clear();
        gcmID.clear();
        isPremium.clear();
        dTime.clear();
        color.clear();
        id.clear();
        ioErrors=0;
        getConversation();
        mFirebaseAnalytics.setCurrentScreen(context, "InboxOutbox", null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
