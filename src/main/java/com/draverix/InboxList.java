/*
 * Adapter for the inbox. Each row shows a contact's name, last time, online dot and an in or out
 * icon, and tapping the edit image opens Conversation for that contact. The ten lists are parallel
 * by position, and userName backs the adapter, so it sets the row count. A thread is opened by
 * writing the row's values into Conversation's static fields before starting that activity.
 */
package com.draverix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mobiletracker.mobileapp.R;

import java.util.ArrayList;

public class InboxList extends ArrayAdapter<String> {
	private final FragmentActivity context;
	private final ArrayList<String> userName;
	private final ArrayList<String> name;
	private final ArrayList<String> img;
	private final ArrayList<String> isOnline;
	private final ArrayList<String> gcmID;
	private final ArrayList<String> isPremium;
	private final ArrayList<String> dTime;
    private final ArrayList<String> color;
	private final ArrayList<String> id;

	public InboxList(FragmentActivity context,
                     ArrayList<String> userName, ArrayList<String> name,
                     ArrayList<String> img, ArrayList<String> isOnline,
                     ArrayList<String> gcmID, ArrayList<String> isPremium,
                     ArrayList<String> dTime,ArrayList<String> color, ArrayList<String> id) {
		// The row count comes from userName. isOnline, gcmID and id are read without a guard, so
		// they need one entry per name.
		super(context, R.layout.inbox_list, userName);
		this.context = context;
		this.userName = userName;
		this.name = name;
		this.img = img;
		this.isOnline = isOnline;
		this.gcmID = gcmID;
		this.isPremium = isPremium;
		this.dTime = dTime;
        this.color = color;
		this.id = id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
        String isTrial = sharedPreferences
                .getString("isTrial", "");

		View rowView = inflater.inflate(R.layout.inbox_list, null, true);
		TextView txtName = (TextView) rowView.findViewById(R.id.dName);
		TextView txtDTime = (TextView) rowView.findViewById(R.id.txtDTime);
        // dTime may be shorter than userName. A missing time leaves the text as it was inflated.
        try{
		    txtDTime.setText(dTime.get(position));
        }catch (IndexOutOfBoundsException e){}
		ImageView imgView = (ImageView) rowView.findViewById(R.id.img);
		ImageView isOnlineImg = (ImageView) rowView
				.findViewById(R.id.imgStatus);
		if (isOnline.get(position).equals("yes")) {
			isOnlineImg.setImageResource(R.drawable.greendot);
		} else {
			isOnlineImg.setImageResource(R.drawable.reddot);
		}


		ImageView imgUser = (ImageView) rowView
				.findViewById(R.id.imgEdit);
		final ImageView imgType = (ImageView) rowView
                .findViewById(R.id.imgType);
        try{
            // "0" selects the out icon and any other value selects the in icon. A missing color
            // entry also falls back to the in icon.
            if (color.get(position).equals("0")) {
                imgType.setImageResource(R.drawable.out);
            } else {
                imgType.setImageResource(R.drawable.in);
            }
        }catch(IndexOutOfBoundsException E){
            imgType.setImageResource(R.drawable.in);
        }


		imgUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap gives a 100 ms vibration, then copies this row into Conversation's
				// statics. They must be set before startActivity because Conversation.onCreate
				// reads them.
				Vibrator vibe = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibe.vibrate(100);
				Conversation.gcmID = gcmID.get(position);
				// name gets a "Phone: " prefix, while userName keeps the raw value that
				// Conversation uses for its title and for matching incoming broadcasts.
				Conversation.name = "Phone: " + userName.get(position);
				Conversation.userName = userName.get(position);
				Conversation.id = id.get(position);

				if (isOnline.get(position).equals("yes")) {
					Conversation.status="online";
				}else{
					Conversation.status="offline";
				}

				// imgUrl is "no" for every thread opened from here, and Conversation shows this
				// value as the left image of incoming rows.
				Conversation.imgUrl="no";

				Intent intent = new Intent(context, Conversation.class);
				context.startActivity(intent);
			}
		});
		txtName.setText(userName.get(position));
		imgView.setImageResource(R.drawable.mappin);

		// For the support contact, the extra label textView9 is emptied.
		if(txtName.getText().toString().equals("Online Support")){
			TextView txt=(TextView) rowView.findViewById(R.id.textView9);
			txt.setText("");
		}

		return rowView;
	}
}
