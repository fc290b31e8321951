/*
 * Lists the phone numbers saved in a local SQLite table and, on every resume, sends each saved
 * device a location-request push before showing the numbers through a DevicesList adapter. With no
 * saved number the list is hidden and the rl layout shown, and tapping rl opens AddPhone and
 * selects drawer entry 2. The framework runs onAttach, which sets context, and onCreateView, which
 * sets analytics, before onResume uses both.
 */
package info.androidhive.slidingmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletracker.mobileapp.R;
import com.mobiletracker.mobileapp.SendPush;

import java.util.ArrayList;

public class SwitchDeviceFragment extends Fragment {
	ListView list;
	ArrayList<String> devicePhone=new ArrayList<>();
	private SQLiteDatabase phoneDB;
	NativeAd nativeAd;
	FragmentActivity context;
	static int selectID;


	ConstraintLayout rl;
	private AdView adView;
	private FrameLayout adContainerView;
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Used when the framework recreates the fragment; nativeAd then stays null, so no native ad is
	 * shown.
	 */
	public SwitchDeviceFragment(){}
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context=(FragmentActivity) context;
	}

	/**
	 * The passed ad is handed on to the adapter and to the AddPhone screen.
	 */
	public SwitchDeviceFragment(NativeAd nativeAd1) {
		this.nativeAd=nativeAd1;
	}

	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();
		getDevices();
		mFirebaseAnalytics.setCurrentScreen(context, "Track app: SwitchDevice",
				null /* class override */);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_switch_device, container, false);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

		adContainerView = rootView.findViewById(R.id.ad_view_container);
		list=(ListView) rootView.findViewById(R.id.listView);
		context.getActionBar().show();
		rl=(ConstraintLayout)rootView.findViewById(R.id.rl);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only in the empty state, after getDevices has hidden the list.
				if(list.getVisibility()==View.GONE){
					AddPhone fragment =new AddPhone(nativeAd);
					context.getSupportFragmentManager()
							.beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
					MainActivity.mDrawerList.setItemChecked(2, true);
					MainActivity.mDrawerList.setSelection(2);
					context.getActionBar().setTitle(MainActivity.navMenuTitles[2]);
				}
			}
		});

		return  rootView;
	}

	void getDevices() {
		devicePhone.clear();
		try {
			// The CREATE TABLE below fails once the table exists, and the empty catch swallows
			// that, so only the first run creates it. The same catch also hides a failed open.
			phoneDB = context.openOrCreateDatabase("\\database\\MLT1.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
			phoneDB.execSQL("Create Table Phone(number text PRIMARY KEY,pin text,gcmID text)");
		} catch (Exception e) {
		}
		// SELECT * returns columns in declared order: 0 is number, 1 is pin, 2 is gcmID.
		Cursor cursor = phoneDB.rawQuery("SELECT * FROM Phone", null);


		if (cursor.moveToFirst()&&cursor.getCount()>0) {
			while (!cursor.isAfterLast()) {
				// Each saved device gets a push with its gcmID as the target, so a screen with
				// three devices sends three pushes per resume.
				requestUpdateLocation(cursor.getString(2));

				devicePhone.add(cursor.getString(0));
				cursor.moveToNext();
			}
			// The adapter is built only when rows exist; with none, the list is hidden below
			// instead.
			DevicesList da=new DevicesList(context, devicePhone,nativeAd,list,rl);
			list.setAdapter(da);
		}
		cursor.close();
		phoneDB.close();
		if(devicePhone.size()==0){
			rl.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		}
		else{

			SharedPreferences preference= PreferenceManager.getDefaultSharedPreferences(context);
			String user_status=preference.getString("Phone", "");
			String adStyle=preference.getString("adStyle", "0");
			// A native ad appears only when adStyle is "0", the Phone preference differs from the
			// compared value and an ad was supplied. showNative repeats the preference check.
			if(adStyle.equals("0") && !user_status.equals("1122"))
				if(nativeAd!=null && !user_status.equals("1122"))
					showNative(nativeAd);
		}
	}
	public void showNative(NativeAd ad){
		SharedPreferences preference= PreferenceManager.getDefaultSharedPreferences(context);
		String user_status=preference.getString("Phone", "");
		ColorDrawable cd = new ColorDrawable(0x00FFFFFF);
		NativeTemplateStyle styles = new
				NativeTemplateStyle.Builder().withMainBackgroundColor(cd).build();
		// The template is found through the activity, not this fragment's root view.
		TemplateView template =  context.findViewById(R.id.ad_view_container);
		if(ad!=null && !user_status.equals("1122")){
			template.setVisibility(View.VISIBLE);
			template.setStyles(styles); template.setNativeAd(ad);
		}
		else {
			template.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends a LOC push carrying this user's phone, picture URL, name and own token from
	 * preferences. When a preference is unset it falls back to "00", "no", "null" or "" in turn.
	 */
	void requestUpdateLocation(String deviceGCM) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String myGCM = preferences.getString("gcmID", "");
		String myPhone = preferences.getString("Phone", "00");
		String myName = preferences.getString("name", "null");
		String myPic = preferences.getString("PicUrl", "no");
		new SendPush(context).sendPush(deviceGCM, "Testing", myPhone, "LOC", myPic, myName, myGCM);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
