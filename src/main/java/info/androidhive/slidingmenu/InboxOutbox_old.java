/*
 * Lists conversation partners by sending values read from the local My_Inbox table to a server and
 * showing the people it returns. getConversation keeps each row's dTime and color and builds an
 * "or" condition from each row's first column. callserver posts that condition through
 * PHPDataPost, and the reply arrives in processJsonResponseFinish, which parses four JSON arrays
 * into fields and calls addList. addList fills the parallel lists and then either opens a
 * conversation, when the static contact flag is 1, or sets an InboxList adapter. An "IOError"
 * reply restarts the whole read-and-post cycle, at most three times per resume.
 */
package info.androidhive.slidingmenu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class InboxOutbox_old extends Fragment implements IPHPResponse{
  NativeAd nativeAd;
  public InboxOutbox_old(){}

  public InboxOutbox_old(NativeAd nativeAd){
    // The ad passed here is only stored in this field.
    this.nativeAd=nativeAd;
  }

    ListView list;
    FragmentActivity context;
    /**
     * Static, so other code can set it before this fragment resumes; addList acts on it once and
     * resets it to 0.
     */
    public static int contact;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SQLiteDatabase inboxDB;
    /**
     * Counts "IOError" replies since the last onResume.
     */
    int ioErrors=0;

    /**
     * Filled from a parsed reply and null until one arrives, which addList checks on
     * userNameArray.
     */
    JSONArray userNameArray;
    JSONArray nameArray;
    JSONArray isOnlineArray;
    JSONArray imgArray;
    JSONArray gcmIDArray;
    JSONArray isPremiumArray;
    JSONArray idArray;

    ArrayList<String> userName=new ArrayList<String>();
    ArrayList<String> name=new ArrayList<String>();
    ArrayList<String> isOnline=new ArrayList<String>();
    ArrayList<String> img=new ArrayList<String>();
    ArrayList<String> gcmID=new ArrayList<String>();
    ArrayList<String> isPremium=new ArrayList<String>();
    ArrayList<String> dTime=new ArrayList<String>();
    ArrayList<String> color=new ArrayList<String>();
    ArrayList<String> id=new ArrayList<String>();

   @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = (FragmentActivity) activity;
    }
    void clearInboxStart(){

        SharedPreferences p= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed=p.edit();
        ed.putString("newMSG", "no");
        ed.commit();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
			  View rootView = inflater.inflate(R.layout.fragment_inbox_outbox, container, false);

        list=(ListView)rootView.findViewById(R.id.listView);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        clearInboxStart();

		  return rootView;
    }

    void getConversation(){

        try {
            inboxDB=context.openOrCreateDatabase("\\database\\InboxDB.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            // The create throws once the table exists, and the empty catch lets the query below
            // still run.
            inboxDB.execSQL("Create Table My_Inbox(userName text,dTime text,color text)");
        }catch (Exception e){}

        Cursor c1 = inboxDB.rawQuery("SELECT * FROM My_Inbox",null);



        // Stays empty when the table has no rows, which leads to the "No activities Yet!" toast
        // without contacting the server.
        String ids="";

        if (c1.moveToFirst() ){
            if(c1.getCount()>0){
                // Example: first-column values a, b, c give "id='a' or id='b' or id='c'". The
                // first term is written before the loop, and each later one after moveToNext, only
                // while a row remains.
                ids="id='"+c1.getString(0)+"'";
                while(!c1.isAfterLast()){

                    // dTime and color follow local row order while the other lists follow the
                    // server reply, and the adapter pairs them by position.
                    dTime.add(c1.getString(1));
                    color.add(c1.getString(2));
                    c1.moveToNext();
                    if(!c1.isAfterLast())
                        ids=ids+" or id='"+c1.getString(0)+"'";
                }
            }
        }
        c1.close();
        inboxDB.close();

        if(!ids.equals("")){
            callserver(ids);
        }else{

                Toast.makeText(context, "No activities Yet!", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * The reply arrives later in processJsonResponseFinish, so nothing after this call can depend
     * on it.
     */
    void callserver(String jsonArray){
        HashMap<String, String> post_data=new HashMap<String, String>();
        post_data.put("userName", jsonArray);

        String url= Url.get_inbox;
        ProgressDialog prDialog=new ProgressDialog(context);

        prDialog.setMessage("Please wait....");

        PHPDataPost ob=new PHPDataPost();

        ob.phpCall(post_data, url, InboxOutbox_old.this, prDialog);


    }

    void addList(){


        if(userNameArray!=null){

            // userNameArray sets the count. A shorter companion array makes get throw
            // JSONException, which is caught per entry and shown as a toast.
            for(int i=0;i<userNameArray.length();i++){
                try {
                    userName.add(userNameArray.get(i).toString());
                    isOnline.add(isOnlineArray.get(i).toString());
                    gcmID.add(gcmIDArray.get(i).toString());
                    id.add(idArray.get(i).toString());
                }catch(JSONException e){
                    Toast.makeText(context, e.toString()+"\nline:74,inbox outbox", Toast.LENGTH_LONG).show();
                }
                // contact does not depend on i, so with contact 1 the loop opens entry 0 and
                // breaks at once, leaving only that entry in the lists.
                if(contact==1){
                    try {
                        Conversation.gcmID=gcmIDArray.get(i).toString();
                        Conversation.name="Phone: " + userNameArray.get(i).toString();
                        ConversationDataUpdate.INSTANCE.conversationSetUserName("Phone: " + userNameArray.get(i).toString(), "online", "no", userNameArray.get(i).toString(), gcmIDArray.get(i).toString(), idArray.get(i).toString(), context);
                        Conversation.userName=userNameArray.get(i).toString();
                        // Only this path sets Conversation.id, taken from the reply.
                        Conversation.id=idArray.get(i).toString();
                        if(isOnlineArray.get(i).toString().equals("yes")){
                            Conversation.status="online";
                        }else{
                            Conversation.status="offline";
                        }
                        Conversation.imgUrl="no";
                        Intent intent=new Intent(context, Conversation.class);
                        context.startActivity(intent);

                    }catch (JSONException e){
                        Toast.makeText(context, e.toString()+"\nline:74,inbox outbox", Toast.LENGTH_LONG).show();
                    }

                    contact=0;
                    break;
                }

            }
            if(userName.size()==0){

                Toast.makeText(context, "No activities Yet!", Toast.LENGTH_LONG).show();

            }else{

                    try {
                        // Any exception while building the adapter is swallowed.
                        InboxList adapter=new InboxList(context, userName,name,img,isOnline,gcmID,isPremium,dTime,color,id);
                        list.setAdapter(adapter);
                    }catch (Exception e){}
            }

        }else{

            Toast.makeText(context, "No activities Yet!", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void processJsonResponseFinish(String output) {

        if(output!=null){
            // ioErrors++ compares the old value, so counts 0, 1 and 2 retry. A fourth "IOError"
            // falls through to JSON parsing, fails and shows the network error toast.
            if(output.equals("IOError") && ioErrors++ < 3){

                // getConversation appends dTime and color again, so they are cleared first to keep
                // one entry per local row.
                dTime.clear();
                color.clear();
                getConversation();

            }else{
                try {
                    JSONObject jsonObject = new JSONObject(output);

                    // getJSONArray throws when a key is missing, so a reply lacking any of the
                    // four keys shows the network toast and skips addList.
                    userNameArray=jsonObject.getJSONArray("userName");
                    isOnlineArray=jsonObject.getJSONArray("isOnline");
                    gcmIDArray=jsonObject.getJSONArray("gcmID");
                    idArray=jsonObject.getJSONArray("id");

                    addList();

                }catch (JSONException e){
                    Toast.makeText(context, "Network Error! please contact us", Toast.LENGTH_LONG).show();
                }

            }


        }else{
            // A null output gets the same toast as a reply that fails to parse.
            Toast.makeText(context, "Network Error! please contact us", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything is emptied and the retry counter reset because getConversation and addList
        // only append.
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
        // mFirebaseAnalytics is assigned in onCreateView, which runs before onResume.
        mFirebaseAnalytics.setCurrentScreen(context, "InboxOutbox", null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
