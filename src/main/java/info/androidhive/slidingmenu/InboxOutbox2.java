/*
 * Shows each distinct person found in the local My_Inbox2 message table as one list row, latest
 * conversation first, and opens a Conversation screen for the chosen person. Each onResume empties
 * the parallel lists, and getConversation fills them from the database and then calls addList.
 * addList either jumps straight to a conversation when the static contact flag is 1, or hands the
 * lists to an InboxList adapter. A conversation is opened by writing static fields on Conversation
 * and calling ConversationDataUpdate, and these writes come before startActivity so the new screen
 * can read them.
 */
package info.androidhive.slidingmenu;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.draverix.Conversation;
import com.draverix.InboxList;
import com.mobiletracker.mobileapp.R;

import java.util.ArrayList;

public class InboxOutbox2 extends Fragment{

    ListView list;
    FragmentActivity context;
    /**
     * Static, so other code can set it before this fragment resumes; addList acts on it once and
     * resets it to 0.
     */
    public static  int contact;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SQLiteDatabase inboxDB;

    /**
     * Parallel lists, where position i of each describes the same person. name, img and isPremium
     * are never filled in this class and reach the adapter empty.
     */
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
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        this.context = (FragmentActivity) activity;
    }
    /**
     * Runs on each view creation; commit writes the preference synchronously.
     */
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

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> a, View v, int i, long id) {

                // The row position i indexes the parallel lists, which lines up because the
                // adapter is built from those same lists.
                Conversation.gcmID=gcmID.get(i);
                Conversation.name="Phone: " + userName.get(i);
                ConversationDataUpdate.INSTANCE.conversationSetUserName("Phone: " + userName.get(i), "online", "no", userName.get(i), gcmID.get(i), "no", context);
                Conversation.userName=userName.get(i);
                if(isOnline.get(i).equals("yes")){
                    Conversation.status="online";
                }else{
                    Conversation.status="offline";
                }
                Conversation.imgUrl="no";
                Intent intent=new Intent(context, Conversation.class);
                context.startActivity(intent);
      }
    });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        clearInboxStart();

		  return rootView;
    }

    /**
     * Reads every row with the highest id first and keeps only the first row seen for each
     * userName, so each person's dTime and colour come from their latest message. For example,
     * rows (5, Bob), (4, Ann), (3, Bob) give userName [Bob, Ann].
     */
    void getConversation(){
        Boolean isn=false;
        try {
            inboxDB=context.openOrCreateDatabase("\\database\\InboxDB.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            // The create throws once the table exists, and the empty catch lets the query below
            // still run.
            inboxDB.execSQL("Create Table My_Inbox2(id INTEGER PRIMARY KEY AUTOINCREMENT,userName text,dTime text,isLeft text,gcmID text,msg text)");
        }catch (Exception e){}

        Cursor c1 = inboxDB.rawQuery("SELECT * FROM My_Inbox2 ORDER by id DESC",null);


        if (c1.moveToFirst() ){
            if(c1.getCount()>0)
                while(!c1.isAfterLast()){


                    // Linear search over the names kept so far, so the cost grows with rows times
                    // distinct names.
                    isn=false;
                    for(int i=0;i<userName.size();i++){
                        if(userName.get(i).equals(c1.getString(1))){
                            isn=true;
                            break;
                        }
                    }
                    if(!isn) {
                        userName.add(c1.getString(1));
                        isOnline.add("yes");
                        gcmID.add(c1.getString(4));
                        id.add("2");
                        dTime.add(c1.getString(2));
                        // Column 3 is isLeft: "yes" becomes colour "1", and any other value
                        // becomes "0".
                        if (c1.getString(3).equals("yes"))
                            color.add("1");
                        else color.add("0");
                    }
                    c1.moveToNext();

                }
        }
        c1.close();
        inboxDB.close();

        addList();

    }

    void addList(){


        if(userName!=null){

            for(int i=0;i<userName.size();i++){
                // The check does not depend on i, so it acts on the first pass and the break ends
                // the loop. With an empty list nothing is opened.
                if(contact==1){

                            // open the support conversation, falling back to the first entry
                            int rn=0;
                            // Example: names [Bob, Online Support] give rn 1; with no match, rn
                            // stays 0 and Bob is opened.
                            for(int j=0;j<userName.size();j++){
                                if(userName.get(j).equals("Online Support")){
                                    rn=j;
                                    break;
                                }
                            }
                            Conversation.gcmID=gcmID.get(rn);
                            Conversation.name="Phone: " + userName.get(rn);
                            ConversationDataUpdate.INSTANCE.conversationSetUserName("Phone: " + userName.get(rn), "online", "no", userName.get(rn), gcmID.get(rn), "", context);
                            Conversation.userName=userName.get(rn);
                            if(isOnline.get(rn).equals("yes")){
                                Conversation.status="online";
                            }else{
                                Conversation.status="offline";
                            }
                            Conversation.imgUrl="no";
                            clearNotify();
                            Intent intent=new Intent(context, Conversation.class);
                            context.startActivity(intent);
                        // Reset so the next resume shows the list instead of opening a
                        // conversation again.
                        contact=0;
                        break;
                    }
                }
            if(userName.size()==0){

                Toast.makeText(context, "No activities Yet!", Toast.LENGTH_LONG).show();
            }else{
            try {
                // Any exception while building the adapter is swallowed, leaving the list
                // unchanged.
                InboxList adapter=new InboxList(context, userName,name,img,isOnline,gcmID,isPremium,dTime,color, null);
                list.setAdapter(adapter);
            }catch (Exception e){}

            }

        }else{

            Toast.makeText(context, "No activities Yet!", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Called just before the support conversation opens.
     */
    void clearNotify(){

        SharedPreferences p= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed=p.edit();
        ed.putString("notify", "no");
        ed.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps entries from doubling, since getConversation only appends.
        userName.clear();
        name.clear();
        isOnline.clear();
        img.clear();
        gcmID.clear();
        isPremium.clear();
        dTime.clear();
        color.clear();
        id.clear();
        getConversation();
        mFirebaseAnalytics.setCurrentScreen(context, "InboxOutbox", null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
