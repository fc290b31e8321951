/*
 * Shows the stored PIN in a dialog that cannot be cancelled, as soon as the view is created. The
 * title, label and button text come from the "Language" preference: Indonesian, French, or English
 * for any other value. The button is the only way out; it swaps this fragment for a HomeFragment
 * carrying the same NativeAd, selects the first drawer entry and sets the action bar to that
 * entry's title. Analytics is fetched in onCreateView and used in onResume, which relies on that
 * lifecycle order.
 */
package info.androidhive.slidingmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletracker.mobileapp.R;

public class MyPinFragment extends Fragment {

    FragmentActivity activity;

    private FirebaseAnalytics mFirebaseAnalytics;

    NativeAd nativeAd;
    public MyPinFragment() {}

    public MyPinFragment(NativeAd nativeAd){
        this.nativeAd=nativeAd;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is cast to FragmentActivity because the button handler needs its support
        // fragment manager; the same reference supplies preferences and the dialog context.
        activity=(FragmentActivity)context;
    }
    @Override
    public void onResume() {
        super.onResume();

        mFirebaseAnalytics.setCurrentScreen(activity, "Track app: MyPinFragment", null);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.my_pin_fragment, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        showAlert();
        return rootView;
    }




    private void showAlert() {
        String title;
        String yourPassIs;
        String ok;
        // A missing "Language" key yields the empty string, which falls through to the English
        // texts.
        String current=PreferenceManager.getDefaultSharedPreferences(activity).getString("Language", "");

        if(current.equals("indonesian")){
            yourPassIs="Pelacakan Pin Anda: ";
            title ="pelacakan pin";
            ok= "baik";
        } else if(current.equals("french")){
            yourPassIs="Votre mot de passe est: ";
            title ="Mot de passe";
            ok= "D'accord";
        } else {
            yourPassIs="Your Password is: ";
            title ="Password";
            ok= "OK";
        }


        // If no "Pin" is stored, the empty default leaves the message showing only the label.
        String pass = PreferenceManager.getDefaultSharedPreferences(activity).getString("Pin", "");
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alert;
        builder.setMessage(yourPassIs + pass).setTitle(title)
                .setCancelable(false)
                .setPositiveButton(ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // The same NativeAd given to this fragment is passed on, so the
                                // home screen receives the ad it was created with.
                                HomeFragment fragment = new HomeFragment(nativeAd);
                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                // commitAllowingStateLoss lets the replacement go through even
                                // after the host has saved its state; in that case the transaction
                                // is not restored if the host is recreated.
                                fragmentManager.beginTransaction()
                                        .replace(R.id.frame_container, fragment).commitAllowingStateLoss();
                                // Index 0 in MainActivity's static drawer list and title array is
                                // the entry that matches the HomeFragment just shown.
                                MainActivity.mDrawerList.setItemChecked(0, true);
                                MainActivity.mDrawerList.setSelection(0);


                                activity.getActionBar().setTitle(MainActivity.navMenuTitles[0]);

                            }

                        });

        alert = builder.create();
        alert.show();

    }


}
