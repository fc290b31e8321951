/*
 * Shows a feedback form whose layout language comes from the "Language" preference, and sends any
 * non-empty message through PHPSendError to Url.sendMailUrl along with the stored user email. The
 * analytics instance is created in onCreateView and used in onResume, which the fragment lifecycle
 * runs afterwards.
 */
package info.androidhive.slidingmenu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletracker.mobileapp.R;
import com.obronix.PHPSendError;

import main.Url;

public class ContactUs extends Fragment {

    Button send;
    EditText msg;
    private FirebaseAnalytics mFirebaseAnalytics;

    public void onResume() {
        super.onResume();
        // Reports this fragment as the current analytics screen each time it becomes visible
        // again, not only when it is first created.
        mFirebaseAnalytics.setCurrentScreen(
                getActivity(), "Track app: ContactUs", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        String lang = sp.getString("Language", "");

        // Indonesian, English and Arabic each have their own layout; any other stored value, or a
        // missing key, gets the French layout.
        if (lang.equals("indonesian")){
            rootView = inflater.inflate(R.layout.indo_fragment_contact_us, container, false);
        } else if (lang.equals("english")) {
            rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        } else if (lang.equals("arabic")) {
            rootView = inflater.inflate(R.layout.arabic_fragment_contact_us, container, false);
        } else{
            rootView = inflater.inflate(R.layout.french_fragment_contact_us, container, false);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        msg = (EditText)rootView.findViewById(R.id.editText);
        send = (Button)rootView.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sends nothing and shows no toast, while text made only of spaces is
                // not empty here and is sent.
                if (!msg.getText().toString().equals("")) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ContactUs.this.getActivity());
                    // Read at click time, so an email saved after the view was created is still
                    // used; without a stored email, the default given here is sent.
                    String userEmail = sp.getString("Email", "App@error.com");
                    PHPSendError phpSendError = new PHPSendError(ContactUs.this.getActivity());
                    phpSendError.returnPHPJson("MobileTracking Client Feedback", msg.getText()+"", userEmail+"", Url.sendMailUrl);
                    Toast.makeText(getActivity(), "Sent!", Toast.LENGTH_LONG).show();
                }
            }
        });


        return rootView;
    }
}
