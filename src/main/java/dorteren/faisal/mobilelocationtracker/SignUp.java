package dorteren.faisal.mobilelocationtracker;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.draverix.Conversation;
import com.mobiletracker.mobileapp.R;
import com.obronix.IPHPResponse;
import com.obronix.PHPDataPost;
import com.galdeno.AddInbox;

import info.androidhive.slidingmenu.MainActivity;
import info.androidhive.slidingmenu.NotificationPermission;

import java.util.HashMap;
import java.util.Map;

import main.NotificationHelper;
import main.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends Activity implements IPHPResponse {

    EditText phone, pin;
    String language;
    Button signUp;
    double latitude, longitude;
    private SharedPreferences prefs;
    private ProgressDialog progressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    private static final int NOTI_PRIMARY1 = 1100;
    private static final int NOTI_PRIMARY2 = 1101;
    private static final int NOTI_SECONDARY1 = 1200;
    private static final int NOTI_SECONDARY2 = 1201;

    private NotificationHelper noti;

    @Override
    public void onResume() {
        super.onResume();

        // mFirebaseAnalytics is created in onCreate, which always runs before onResume.
        mFirebaseAnalytics.setCurrentScreen(this, "Track app: " + "SignUp", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signup3);

        TextView privacy = (TextView) findViewById(R.id.privacy);
        privacy.setMovementMethod(LinkMovementMethod.getInstance());

        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        language = prefs1.getString("Language", "");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        phone = (EditText) findViewById(R.id.userName);
        pin = (EditText) findViewById(R.id.password);
        signUp = (Button) findViewById(R.id.next);

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only empty fields are rejected; whitespace-only input passes to the server.
                if(!phone.getText().toString().equals("") && !pin.getText().toString().equals("")) {

                    callserver();

                } else {
                    Toast.makeText(getApplicationContext(), "Error! Please fill all details", Toast.LENGTH_LONG).show();
                }

            }
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String phone = prefs.getString("Phone", "");

        // Already signed up: go straight to the main screen
        if(!phone.equals("")) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationPermission.INSTANCE.checkPermission(
                    "Get notified!",
                    "To Stay connected with your devices Allow Notifications",
                    this);
        }

    }

    void callserver() {

        String device_maker = Build.MANUFACTURER;
        String device_model = Build.MODEL;

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("phone", phone.getText().toString());
        param.put("pin", pin.getText().toString());
        // The "email" field carries the app version name, not user input.
        param.put("email", getVersionName());
        // latitude and longitude are never assigned in this class, so these send "0.0".
        param.put("lat", latitude + "");
        param.put("lon", longitude + "");

        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String gcm = prefs1.getString("gcmID", "");
        param.put("gcmID", gcm);
        param.put("device_maker", device_maker + "");
        param.put("device_model", device_model + "");

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait....");
        PHPDataPost mPost = new PHPDataPost();
        mPost.phpCall(param, Url.signUpUrl2, SignUp.this, dialog);
    }

    String getVersionName() {
        // Returned unchanged if the package lookup throws.
        String versionName = "10.5"; //default
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    void notification() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String language = prefs.getString("Language", "");

        String title = "Click for Online Support";
        String message = "24/7 help available";
        if(language.equals("indonesian")) {
            title = "Klik untuk Dukungan Online";
            message = "24/7 bantuan yang tersedia";
        } else if(language.equals("french")) {
            title = "Cliquez pour le support en ligne";
            message = "24/7 aide disponible";
        } else if(language.equals("arabic")) {
            title = "اضغط هنا للدعم على الانترنت";
            message = "24/7 مساعدة متوفرة";
        }

        // Conversation is configured through static fields; the intent built below carries no
        // extras.
        Conversation.userName = "Online Support";
        Conversation.imgUrl = "no";
        Conversation.status = "online";
        Conversation.gcmID = "YOUR_SUPPORT_FCM_TOKEN";
        Conversation.name = "Online Support";
        Conversation.id = "0";

        new AddInbox(getApplicationContext()).addUser("0", "1");

        Intent intent = new Intent(this, Conversation.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        }

        NotificationCompat.Builder builder = new
                NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.iconn)
                .setContentTitle(title)
                .setContentText(message);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        NotificationManager manager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 is fixed, so a repeat sign-up replaces this notification instead of adding one.
        manager.notify(0, builder.build());

        // On Android O and later a second notification is posted through NotificationHelper under
        // NOTI_SECONDARY1, in addition to the one above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendNotification(NOTI_SECONDARY1, title, message, pendingIntent);
        }

        startActivity(new Intent(SignUp.this, MainActivity.class));
        finish();
    }

    /**
     * An id outside the four NOTI_ constants leaves nb null, so nothing is posted. The helper is
     * recreated on every call.
     */
    public void sendNotification(int notification, String title, String message, PendingIntent pendingIntent) {
        Notification.Builder nb = null;
        noti = new NotificationHelper(this);
        switch (notification) {
            case NOTI_PRIMARY1:
                nb = noti.getNotification1(title, getString(R.string.primary1_body));
                break;
            case NOTI_PRIMARY2:
                nb = noti.getNotification1(title, getString(R.string.primary2_body));
                break;
            case NOTI_SECONDARY1:
                nb = noti.getNotification2(title, message);
                break;
            case NOTI_SECONDARY2:
                nb = noti.getNotification2(title, getString(R.string.secondary2_body));
                break;
        }

        if (nb != null) {
            nb.setContentIntent(pendingIntent).setAutoCancel(true);
            noti.notify(notification, nb);
        }
    }

    @Override

    public void processJsonResponseFinish(String result) {

        String success = "", admin_gcmID = "", adStyle = "";

        if (result != null) {

            // "IOError" is the string this class treats as a network failure reported in place of
            // a server body.
            if (result.equals("IOError")) {
                Toast.makeText(this, "Network Error! Please try again", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    success = json.get("success").toString();
                    admin_gcmID = json.get("admin_gcmID").toString();
                    adStyle = json.get("adStyle").toString();
                } catch (JSONException e) {
                    Toast.makeText(this, "Network Error! Please try again", Toast.LENGTH_LONG).show();
                }

                // json.get throws on a missing key and the fields are read in order. A reply with
                // "success" but no "admin_gcmID" still takes this branch, with adStyle left as "".
                // A reply that fails to parse leaves success as "", so no branch runs.
                if (success.equals("1")) {

                    mFirebaseAnalytics.setUserProperty("SignUp", getVersionName() + "");

                    // A non-empty "Phone" is what onCreate treats as already signed up. commit()
                    // writes synchronously, so the values are stored before notification()
                    // finishes this activity.
                    prefs = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("Phone", phone.getText().toString() + "");
                    editor.putString("Pin", pin.getText().toString() + "");
                    // "Email" receives the app version name, matching the "email" field sent by
                    // callserver().
                    editor.putString("Email", getVersionName() + "");
                    editor.putString("adStyle", adStyle + "");
                    editor.commit();

                    notification();

                } else if (success.equals("2")) {

                    Toast.makeText(this, "Error! Phone number already exist. For any help contact us at: support@mail.example", Toast.LENGTH_LONG).show();
                    Toast.makeText(this, "Error! Phone number already exist. For any help contact us at: support@mail.example", Toast.LENGTH_LONG).show();

                }
            }
        } else {
            // A null result is handled like a network failure and also recorded as a user
            // property.
            Toast.makeText(this, "Network Error! Please try again", Toast.LENGTH_LONG).show();
            mFirebaseAnalytics.setUserProperty("SignUp:Network Error", getVersionName() + "");
        }
    }

}
