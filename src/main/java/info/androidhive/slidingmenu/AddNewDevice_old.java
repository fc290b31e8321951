/*
 * Fragment screen for adding another phone to track: the user enters that device's phone number
 * and tracking pin, Add sends both through PHPGetDevice, and the JSON answer comes back in
 * processJsonResponseFinish. A "success" value of "1" stores the phone in the local Phone table,
 * may post a chat notification, and switches to SwitchDeviceFragment. A value of "2" reports a
 * wrong pin, "3" offers an invite dialog, and "IOError" resends the same request. The language
 * preference is read in onCreateView and reused by notification, and it picks the layout and the
 * message texts. Unless the Rating preference is "yes", a non-cancelable dialog is shown first,
 * which either opens the store page or returns to HomeFragment.
 */
package info.androidhive.slidingmenu;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.draverix.Conversation;
import com.mobiletracker.mobileapp.R;
import com.obronix.IPHPResponse;
import com.obronix.PHPGetDevice;
import com.galdeno.AddInbox;

import main.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewDevice_old extends Fragment implements IPHPResponse {
	Button add,cancel;
	EditText pin,phone;
	/**
	 * language is filled in onCreateView and later read by notification, so notification depends
	 * on the view having been created first.
	 */
	String language,myPhone;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Opened and closed inside savePhone only; no other method uses this handle.
	 */
	private SQLiteDatabase phoneDB;
	/**
	 * Set by shareApp and read only when its Invite button is clicked, so the text matches the
	 * language chosen when the dialog was built.
	 */
	String sms="";
	/**
	 * Counts resends after "IOError" for the current lookup; each Add click resets it to 0.
	 */
	int ioErrors=0;
	

	/**
	 * Returns true only when the FullVersion preference is exactly "yes"; a missing key reads as
	 * "" and gives false.
	 */
	boolean isFullVersion()
	{
		String faisal=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("FullVersion", "");
		if(faisal.equals("yes"))
			return true;

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Portrait is locked while the screen is visible; onPause sets it back to unspecified.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mFirebaseAnalytics.setCurrentScreen(getActivity(), "Track app: AddNewDevice", null /* class override */);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View view;
		// Any value other than "indonesian", "english" or "arabic" falls to the French layout,
		// including "french" itself and a missing preference, which reads as "".
		language=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Language", "");
		if(language.equals("indonesian"))
        view=inflater.inflate(R.layout.indo_addnewdevice, container, false);
		else
		if(language.equals("english"))
        view=inflater.inflate(R.layout.addnewdevice, container, false);
		else
		if(language.equals("arabic"))
			view=inflater.inflate(R.layout.arabic_addnewdevice, container, false);
			else
			{
				view=inflater.inflate(R.layout.french_addnewdevice, container, false);
			}
		myPhone=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Phone", "");
		// Created here, which runs before onResume, so setCurrentScreen there has an instance to
		// use.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		
		// The rating dialog is shown on every view creation until the Rating preference becomes
		// "yes".
		if(!isRateDone())
		{
			String msg;
			msg="If you want to unlock this feature then please give us 5 start rating with reviews. Then all features will be unlock with no extra free or get premium membership";
			alertRate(msg);
		}
		pin = (EditText)view.findViewById(R.id.deviceUserName);
		phone = (EditText)view.findViewById(R.id.devicePhone);
		add = (Button)view.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Both fields must be non-empty; the text is not trimmed, so a field holding only
				// spaces passes this check.
				if(pin.getText().toString().equals("")||phone.getText().toString().equals(""))
				{
					Toast.makeText(getActivity().getApplicationContext(), "Error! Please Enter User Tracking Pin and Phone of selected device",
				       	        Toast.LENGTH_LONG).show();	
				}
				else
				{
				// Resetting before a new request gives each lookup its own three resends on
				// "IOError".
				ioErrors=0;
				PHPGetDevice contacts = new PHPGetDevice(getActivity());
				contacts.returnPHPJson(AddNewDevice_old.this,phone.getText().toString(), pin.getText().toString(), Url.getDeviceUrl2);
				}
			}
		});
		
		cancel = (Button)view.findViewById(R.id.btnCancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Cancel leaves this screen by starting MainActivity and finishing the current
				// activity.
				Intent in=new Intent(getActivity(),MainActivity.class);
				startActivity(in);
				getActivity().finish();
			}
		});
		return view;
	}
	
	/**
	 * Opens or creates the database, inserts one row keyed by phone number, and on success moves
	 * the UI to the device-switch screen with drawer item 2 selected and titled; the database is
	 * closed in both outcomes.
	 */
	public void savePhone(String phone,String pin,String gcmID)
	{
		  try
		  {			
		  phoneDB=getActivity().openOrCreateDatabase("\\database\\MLT1.db",
		    	              Context.MODE_ENABLE_WRITE_AHEAD_LOGGING, null);
		  // When the table already exists from an earlier call, this throws; the empty catch lets
		  // the method go on with the handle opened above.
		  phoneDB.execSQL("Create Table Phone(number text PRIMARY KEY,pin text,gcmID text)");
		  }
		  catch (Exception e) {
		  }
		  ContentValues   cv=new ContentValues();
		  cv.put("number",phone);
		  cv.put("pin",pin);
		  cv.put("gcmID",gcmID);
		
		  // insert returns -1 when it fails; number is the primary key, so adding the same number
		  // a second time ends here with the "already exist" message.
		  if((phoneDB.insert("Phone",null,cv))!=-1)
		  {
			  mFirebaseAnalytics.setUserProperty("AddDevice",  "Phone: "+phone);
			  CharSequence myCh = "Device Successfully Inserted";
			  Toast.makeText(getActivity().getApplicationContext(), myCh,
		       	        Toast.LENGTH_LONG).show();
              Fragment fragment = new SwitchDeviceFragment();
              FragmentManager fragmentManager = getFragmentManager();
              // commitAllowingStateLoss lets the replace go through even if the activity state has
              // already been saved when the network answer arrives.
              fragmentManager.beginTransaction()
                  .replace(R.id.frame_container, fragment).commitAllowingStateLoss();
  			// update selected item and title
  			MainActivity.mDrawerList.setItemChecked(2, true);
  			MainActivity.mDrawerList.setSelection(2);
  			getActivity().getActionBar().setTitle(MainActivity.navMenuTitles[2]);
		  }
		  else
		  {
			  CharSequence myCh = "Insert Error! Device already Exist";
			  Toast.makeText(getActivity().getApplicationContext(), myCh,
		       	        Toast.LENGTH_LONG).show();
		  }
		  phoneDB.close();
	}
	/**
	 * Builds a tap-to-chat notification for the added device; the texts follow language, but
	 * "arabic" is not handled here and keeps the English texts. The static fields on Conversation
	 * are set before the intent is built.
	 */
	void notification(String myPhone,String gcmID,String id)
	{
		String myMessage1="Click to start Chat",myMessage2="Send messages to added device";
		if(language.equals("indonesian"))
		{
			myMessage1="Klik untuk memulai obrolan";
			myMessage2="Mengirim pesan ke perangkat tambahan";
		}
		else if(language.equals("french"))
		{
			myMessage1="Cliquez pour lancer le chat";
			myMessage2="Envoyer des messages à un périphérique ajouté";
		}
		Conversation.userName=myPhone;
		Conversation.imgUrl="no";
		Conversation.status="online";
		Conversation.gcmID=gcmID;
		Conversation.name = myPhone;
		Conversation.id=id;

		Intent in = new Intent(getActivity(),Conversation.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi;
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pi = PendingIntent.getActivity(getActivity(), 0,in, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(getActivity(), 0,in, 0);
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.icon1)
                        .setContentTitle(myMessage1)
                        .setContentText(myMessage2);
        mBuilder.setContentIntent(pi);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setAutoCancel(true);
        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means a later device-add notification replaces an earlier one instead of
        // stacking.
        mNotificationManager.notify(0, mBuilder.build());
	}
	/**
	 * Parses the server answer into id, which holds the "success" value, and gcmID, then picks one
	 * outcome from id; a null id, from a null response or a missing or unparseable "success", is
	 * treated as a network error.
	 */
	@Override
	public void processJsonResponseFinish(String response)
	{
		    String id=null;
			// Stays "0" unless success is "1", "id" is non-empty and the response carries a
			// non-empty "gcmID"; savePhone stores whichever value is left.
			String gcmID="0";
			id=null;
			JSONObject json = null;
			if(response!=null)
			{
				try {
					json = new JSONObject(response);
					// id is set before "id" is read, and org.json throws JSONException for a
					// missing key, so a response like {"success":"2"} keeps id "2" and still
					// reaches the wrong-pin branch below.
					id = json.get("success").toString();
					String id1=json.get("id").toString();
					if(!id1.equals(""))
					  if (id.equals("1"))
					  {
						  try{
						  AddInbox addInbox=new AddInbox(getActivity());
						  addInbox.addUser(json.get("id").toString(),"1");
						  }catch (NullPointerException e) {}
						  if(!json.get("gcmID").toString().equals(""))
						  {
							  gcmID=json.get("gcmID").toString();
							  notification(phone.getText().toString(),json.get("gcmID").toString(),json.get("id").toString());
						  }
					  }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		
		if(id!=null)
		{
			// An "IOError" result sends the same request again with the current field values, up
			// to three times per lookup; after that it is reported as an unknown error.
			if(id.equals("IOError") && ioErrors++ < 3)
			{
				PHPGetDevice contacts = new PHPGetDevice(getActivity());
				contacts.returnPHPJson(this,phone.getText().toString(), pin.getText().toString(), Url.getDeviceUrl2);
			}
			else
			if(id.equals("3"))
			{
				mFirebaseAnalytics.setUserProperty("AddDevice",  "Not Register: "+phone.getText());
				shareApp();
			}
		else
			if(id.equals("2"))
			{
				mFirebaseAnalytics.setUserProperty("AddDevice",  "Wrong pin, phone: "+phone.getText());
			CharSequence myCh = "Error! Wrong pin number, contact with device owner and get his tracking pin";
				  Toast.makeText(getActivity().getApplicationContext(), myCh,
			       	        Toast.LENGTH_LONG).show();
				  Toast.makeText(getActivity().getApplicationContext(), myCh,
			       	        Toast.LENGTH_LONG).show();
			}
		else
		    if(id.equals("1"))
			        savePhone(phone.getText().toString(),pin.getText().toString(),gcmID);
		    else
		    {
		    	mFirebaseAnalytics.setUserProperty("AddDevice",  "Unknown Erro: phone: "+phone.getText());
		    	CharSequence myCh = "Error! Please contact developer at, support@developer.example";
				  Toast.makeText(getActivity().getApplicationContext(), myCh,
			       	        Toast.LENGTH_LONG).show();
				  Toast.makeText(getActivity().getApplicationContext(), myCh,
			       	        Toast.LENGTH_LONG).show();
		    }
		   }
		else
		{
			mFirebaseAnalytics.setUserProperty("AddDevice:Network Error", phone.getText().toString()+"");
			 CharSequence myCh = "Network Error! Please try again";
			  Toast.makeText(getActivity().getApplicationContext(), myCh,
		       	        Toast.LENGTH_LONG).show();
		}
		}
	/**
	 * Shows a non-cancelable "device not found" dialog whose Invite button opens a plain-text
	 * share chooser with the invite text and the store link; Cancel only dismisses it. The texts
	 * default to English and are replaced for three languages.
	 */
	void shareApp()
	{
		sms="Hey check out my app for tracking friends location at: ";
		String msg="There is no registered device with this phone number, Invite him/her to install our app",
	    btn1="Invite",btn2="Cancel",title="Device not found";
		// This local variable shadows the field and rereads the preference, so the dialog follows
		// the current setting.
		String language=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Language", "");
		if(language.equals("indonesian"))
		{
			sms="Hey memeriksa aplikasi saya untuk melacak teman-teman lokasi di:";
			msg="Tidak ada perangkat yang terdaftar dengan nomor telepon ini, Mengundang dia / dia untuk menginstal aplikasi kami";
			btn1="Undang";
			btn2="Membatalkan";
			title="Perangkat tidak ditemukan";
		}
		else
		if(language.equals("arabic"))
		{
			sms="يا تحقق من بلدي التطبيق لتتبع أصدقاء الموقع في";
			msg="لا يوجد جهاز المسجل مع رقم الهاتف هذا، دعوة له / لها لتثبيت التطبيق لدينا";
			btn1="دعا";
			btn2="إلغاء";
			title="لم يتم العثور علي الجهاز";
		}
		else
		if(language.equals("french"))
		{
			sms="Hé, consultez mon application pour retrouver l'adresse de vos amis à:";
		     msg="Il n'y a aucun appareil enregistré avec ce numéro de téléphone, l'inviter à installer notre application";
			 btn1="Invitez";
		     btn2="Annuler";
	         title="Appareil non trouvé";
		}	
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setCancelable(false)
		.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT,sms+"https://play.google.com/store/apps/details?id=com.mobiletracker.mobileapp");
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
			}})
			
			.setNegativeButton(btn2,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}});
			AlertDialog alert = builder.create();
			alert.show();
	}
	@Override
    public void onPause()
    {
    	// Orientation is released before the superclass pause, undoing the portrait lock set in
    	// onResume and onCreateView.
    	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    	super.onPause();
    }
	/**
	 * Shows the non-cancelable "Locked" dialog; the passed message is used only when the language
	 * is none of indonesian, french or arabic, which replace it.
	 */
	public void alertRate(String message)
		  {
		      	String btnRateUs="RateUs",btnCancel="Cancel",title="Locked";
		      	String language=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Language", "");
		      	if(language.equals("indonesian"))
		      	{
		      		message="Jika Anda ingin membuka fitur ini maka silakan beri kami 5 rating mulai dengan ulasan. Maka semua fitur akan membuka tanpa gratis tambahan atau mendapatkan keanggotaan premium";
		      		btnRateUs="Peringkat Kami";
		      		btnCancel="membatalkan";
		      		title="Terkunci";
		      	}
		      	else
		      	if(language.equals("french"))
		      	{
		      		message="Si vous voulez déverrouiller cette fonctionnalité alors s'il vous plaît nous donner 5 évaluation de départ avec des commentaires. Ensuite, toutes les fonctionnalités seront débloquées sans supplément supplémentaire ou obtenir une adhésion premium";
		      		btnRateUs="Évaluez nous";
		      		btnCancel="Annuler";
		      		title="fermé à clef";
		      	}	
		      	else
		      	if(language.equals("arabic"))
		      	{
		      		message="إذا كنت ترغب في فتح هذه الميزة ثم الرجاء تعطينا 5 تصنيف البداية مع الاستعراضات. ثم كل المزايا وسوف تكون فتح مع أي مجانا خارج أو الحصول على عضوية مميزة";
		      		btnRateUs="قيمنا";
		      		btnCancel="إلغاء";
		      		title="مغلق";
		      	}
		  	  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		  	  builder.setTitle(title);
		  	  
		  	  
		  	builder.setMessage(message).setCancelable(false).setPositiveButton(btnRateUs, new 
		  	DialogInterface.OnClickListener() {
		  	   @Override
		  	   public void onClick(DialogInterface dialog, int which) {
		  	      Uri uri = Uri.parse("market://details?id=com.mobiletracker.mobileapp");
		           Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		           try
		  	      {
		           	// Rating is saved as "yes" before the store is opened, so isRateDone returns
		           	// true next time even when no app can handle the market URI and
		           	// ActivityNotFoundException is caught.
		           	SharedPreferences.Editor firstTime=PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		               firstTime.putString("Rating","yes");
		               firstTime.commit(); 
		               
		           startActivity(intent);
		  	      } 
		           catch (ActivityNotFoundException e) 
		  	      {
		  	          Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
		  	      } catch (NullPointerException e) {
					// When a NullPointerException comes out of the preference step, the store
					// intent is still started here.
					startActivity(intent);
				}
		  	   }
		  	})
		  	 
		  	 .setNegativeButton(btnCancel,new DialogInterface.OnClickListener() {
		  		public void onClick(DialogInterface dialog, int whichButton) {
		  			
		  		 	// Declining replaces this screen with HomeFragment and selects and titles
		  		 	// drawer item 0, so the add form cannot be used without rating.
		  		 	Fragment fragment = new HomeFragment(null);
		             FragmentManager fragmentManager = getFragmentManager();
		             fragmentManager.beginTransaction()
		                 .replace(R.id.frame_container, fragment).commitAllowingStateLoss();

		 			// update selected item and title
		 			MainActivity.mDrawerList.setItemChecked(0, true);
		 			MainActivity.mDrawerList.setSelection(0);
		 			getActivity().getActionBar().setTitle(MainActivity.navMenuTitles[0]);
		  	   }});
		  	AlertDialog alert = builder.create();
		  	alert.show();

		  		}
	/**
	 * Returns true only when the Rating preference is exactly "yes", which the Rate button in
	 * alertRate stores; a missing key reads as "" and gives false.
	 */
	boolean isRateDone()
		{
			String faisal=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Rating", "");
			if(faisal.equals("yes"))
				return true;
			
			return false;
		}
}
