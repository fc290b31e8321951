/*
 * Fragment screen that links another device by its phone number and password: the add button posts
 * both to a server, and the JSON reply arrives in processJsonResponseFinish, which branches on its
 * "success" code. On code "1" the typed password is checked against the returned tracking pin, and
 * on a match nextStep adds the device to the inbox, raises a chat notification when a gcmID is
 * present, and stores number, pin and gcmID in a local SQLite table. Code "3" opens an invitation
 * dialog instead. Finished flows may show MainActivity's shared interstitial before moveFragment
 * swaps in the home or switch-device screen and syncs the drawer and title. The activity reference
 * set in onAttach is read by most methods and must be set before they run.
 */
package info.androidhive.slidingmenu;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.draverix.Conversation;
import com.mobiletracker.mobileapp.R;
import com.obronix.IPHPResponse;
import com.obronix.PHPDataPost;
import com.galdeno.AddInbox;

import java.util.HashMap;

import main.NotificationHelper;
import main.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPhone extends Fragment implements IPHPResponse {
    /**
     * pin holds the password the user types and phone the device number; several methods below
     * declare locals also named pin that hide this field.
     */
    EditText pin, phone;
    /**
     * Invitation text prefix, kept as a field because shareApp sets it per language and the share
     * button's listener reads it later, on click.
     */
    String sms = "";
    Button add, cancel;
    /**
     * Host activity cast from the context in onAttach; used for views, preferences, dialogs, the
     * database and fragment transactions.
     */
    FragmentActivity activity;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Native ad passed in by the constructor, shown in onResume and handed on to whichever
     * fragment moveFragment or alertRate creates next.
     */
    NativeAd nativeAd;
    private AdManagerAdView adView;
    private FrameLayout adContainerView;

    /**
     * Fills the template view found in the activity's layout, not this fragment's, with the ad, or
     * hides it when the ad is null so no empty box stays on screen.
     */
    public void showNative(NativeAd nativeAd) {
        // white with zero alpha, i.e. a transparent background
        ColorDrawable colorDrawable
                = new ColorDrawable(0x00FFFFFF);
        // Create your own NativeTemplateStyle or use the Builder
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
        TemplateView template = activity.findViewById(R.id.ad_view_container);
        if (nativeAd == null) {
            template.setVisibility(View.GONE);

        } else {
            template.setVisibility(View.VISIBLE);
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the host to be a FragmentActivity; getSupportFragmentManager in
        // moveFragment depends on it.
        activity = (FragmentActivity) context;
    }

    /**
     * No-argument constructor; nativeAd then stays null and onResume skips the ad.
     */
    public AddPhone() {
    }

    public AddPhone(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void onResume() {
        super.onResume();
        // Locks the screen to portrait while this fragment is in the foreground; onPause releases
        // the lock.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // mFirebaseAnalytics is assigned in onCreateView, which the fragment lifecycle runs before
        // onResume.
        mFirebaseAnalytics.setCurrentScreen(activity, "Track app: AddNewDevice", null);
        if (nativeAd != null) {
            showNative(nativeAd);
        }
    }
//**************************For Notification*************************************************************
private NotificationHelper noti;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Language saved in preferences, defaulting to empty, which every language check in this
        // class treats as English.
        String lang = PreferenceManager.getDefaultSharedPreferences(activity).getString("Language", "");
        language = lang;
        final View rootView = inflater.inflate(R.layout.activity_register_phone2, container, false);
        pin = (EditText) rootView.findViewById(R.id.password);
        myPhone = PreferenceManager.getDefaultSharedPreferences(activity).getString("Phone", "");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        phone = (EditText) rootView.findViewById(R.id.userName);
        add = (Button) rootView.findViewById(R.id.next);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before any request is sent; whitespace-only input
                // passes this check.
                if (phone.getText().toString().equals("") || pin.getText().toString().equals("")) {
                    {
                        Toast.makeText(activity, "Error! Please Enter Device Phone number and password", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    callserver();
                }

            }
        });
        return rootView;
    }
    /**
     * Posts the typed phone and pin as form fields to the device lookup endpoint; PHPDataPost is
     * given this fragment as the IPHPResponse callback plus the progress dialog, and the reply
     * comes back through processJsonResponseFinish.
     */
    void callserver() {
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("phone", phone.getText().toString());
        postData.put("pin", pin.getText().toString());
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait....");
        PHPDataPost dataAsync = new PHPDataPost();
        dataAsync.phpCall(postData, Url.getDeviceUrl2, AddPhone.this, dialog);
    }
//*****************************Save phone some in registered device******************************
    String myPhone, language;
    /**
     * Opened by savePhone and closed there after its single insert.
     */
    private SQLiteDatabase phoneDB;



    /**
     * Stores a linked device row; number is the primary key, so adding a number already in the
     * table makes insert return -1 and the user sees the already-exist toast instead of the
     * success dialog.
     */
    public void savePhone(String phone, String pin, String id) {
        try {
            // Creating the table throws once it exists, and the catch lets later calls reach the
            // insert with the database already opened.
            phoneDB = activity.openOrCreateDatabase("\\database\\MLT1.db", Context.MODE_PRIVATE, null);
            phoneDB.execSQL("Create Table Phone(number text PRIMARY KEY,pin text,gcmID text)");
        } catch (Exception e)  {
        } // table already exists
        ContentValues cv = new ContentValues();
        cv.put("number", phone);
        cv.put("pin", pin);

        // id is empty when the server returned an empty gcmID (see nextStep).
        cv.put("gcmID", id);


        long n = phoneDB.insert("Phone", null, cv);
        // Closed before the result is checked; the branches below touch only analytics and UI.
        phoneDB.close();
        if (n != -1) {
            // Records the most recently added number as a Firebase Analytics user property.
            mFirebaseAnalytics.setUserProperty("AddDevice", "Phone: " + phone);
            alertDone();

        } else {
            Toast.makeText(activity.getApplicationContext(), "Insert Error! Device already Exist", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Builds a localized tap-to-chat notification that opens Conversation for the new device. The
     * chat target is passed through static fields of Conversation, so they must be set before the
     * intent fires and are overwritten by any later assignment.
     */
    void notification(String name, String gcmId, String fcmId) {
        String text = "";
        String text1 = "";
        // Uses the language field read in onCreateView, so a language changed afterwards is seen
        // only once the view is rebuilt.
        if (language.equals("indonesian")) {
            text = "Klik untuk memulai obrolan";
            text1 = "Mengirim pesan ke perangkat tambahan";

        } else if (language.equals("french")) {
            text = "Cliquez pour lancer le chat";
            text1 = "Envoyer des messages à un périphérique ajouté";

        } else  {
            text = "Click to start Chat";
            text1 = "Send messages to added device";
        }

        Intent intent = new Intent(activity, Conversation.class);
        Conversation.userName = name;
        Conversation.imgUrl = "no";
        Conversation.status = "online";
        Conversation.gcmID = gcmId;
        Conversation.name = name;
        // fcmId here is the server's device id passed from nextStep, not the gcmID.
        Conversation.id=fcmId;
        // CLEAR_TOP with SINGLE_TOP reuses a Conversation already on top of the task instead of
        // stacking a new one, and closes activities above an existing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23 (M); older versions pass no flags.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
             pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
        else{
            pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        }


        // This builder is given no channel; on API 26 and up the channel-based copy below is
        // posted as well.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(activity)

                .setSmallIcon(R.drawable.cv)
                .setContentTitle(text)
                .setContentText(text1);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setAutoCancel(true);
        // Posted under id 0, so each newly added device replaces the previous notification of this
        // kind rather than stacking.
        NotificationManager mNotificationManager =

                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(0, mBuilder.build());
        // From Android O on, a second notification with id NOTI_SECONDARY1 is sent through
        // NotificationHelper with the same texts and tap target.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            sendNotification(NOTI_SECONDARY1,text,text1,pendingIntent);
        }
    }
//*****************************Send user to chat of device**************************************************
  public void sendNotification(int number,String title,String body,PendingIntent pendingIntent) {
        // Maps a notification id to a NotificationHelper builder: only NOTI_SECONDARY1 uses the
        // given body, the other three known ids take their body from string resources, and any
        // other number leaves nb null so nothing is posted. The number is also the id the
        // notification is posted under.
        Notification.Builder nb = null;
        // A new helper is created on each call and kept in noti.
        noti = new NotificationHelper(activity);
        switch (number) {
            case NOTI_PRIMARY1:
                nb = noti.getNotification1(title, getString(R.string.primary1_body));
                break;
            case NOTI_PRIMARY2:
                nb = noti.getNotification1(title, getString(R.string.primary2_body));
                break;
            case NOTI_SECONDARY1:
                nb = noti.getNotification2(title, body);
                break;
            case NOTI_SECONDARY2:
                nb = noti.getNotification2(title, getString(R.string.secondary2_body));
                break;

        }
        if (nb != null) {
            // Tapping opens the given target and dismisses the notification.
            nb.setContentIntent(pendingIntent).setAutoCancel(true);
            noti.notify(number, nb);
        }
    }

    /**
     * Ids accepted by sendNotification; since each is also the posted id, notifications with
     * different ids coexist.
     */
    private static final int NOTI_PRIMARY1 = 1100;
private static final int NOTI_PRIMARY2 = 1101;
private static final int NOTI_SECONDARY1 = 1200;
private static final int NOTI_SECONDARY2 = 1201;


//*************************************process Json Object**************************************************
    @Override
    public void processJsonResponseFinish(String result) {
        // Callback from PHPDataPost with the raw reply body, or null. Reads success, trackingPin
        // and rating in that order; a JSONException at any key keeps what was read before it, e.g.
        // success "1" with no trackingPin leaves pin as "" so enterpin2 compares the typed
        // password with an empty string. Unparsable text leaves response null and falls into the
        // network-error branch.
        JSONObject obj = null;
        // This local pin is the server's tracking pin and hides the pin EditText field within this
        // method.
        String pin = "";
        String response = null;

        if (result != null) {

            try {
                obj = new JSONObject(result);
                response = obj.get("success").toString();
                pin = obj.get("trackingPin").toString();
                // rating is read last, so its absence changes neither response nor pin.
                String rate = obj.get("rating").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            response = null;
            pin = "";
            obj = null;
        }
        //*******************start analyze json object***************************************************
        if (response != null) {
            // success codes: "IOError" gives a network toast, "3" means no device is registered
            // with that number, "1" means found and checked against the pin, and anything else is
            // logged as unknown.
            if (response.equals("IOError")) {
                Toast.makeText(activity.getApplicationContext(), "Network Error! try again", Toast.LENGTH_LONG).show();

            } else if (response.equals("3")) {
                mFirebaseAnalytics.setUserProperty("AddDevice", "Not Register: " + phone.getText());
                shareApp();

            }
            else if (response.equals("1")) {

                // The check uses the password field of the main form; enterPin would instead
                // prompt for it in a dialog.
                enterpin2(pin, obj);

            } else {
                mFirebaseAnalytics.setUserProperty("AddDevice", "Unknown Erro: phone: " + phone.getText());
                Toast.makeText(activity.getApplicationContext(), "Error! Please contact developer at, developer@mail.example", Toast.LENGTH_LONG).show();
                Toast.makeText(activity.getApplicationContext(), "Error! Please contact developer at, developer@mail.example", Toast.LENGTH_LONG).show();

            }

        } else {
            // A null response covers both no reply and unparsable JSON.
            mFirebaseAnalytics.setUserProperty("AddDevice:Network Error", "" + phone.getText().toString());
            Toast.makeText(activity.getApplicationContext(), "Network Error! Please try again", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Shown when the server reports no device for the number: a non-cancelable dialog whose
     * positive button shares a store link through any text-sharing app, and whose negative button
     * may show the interstitial and then go home.
     */
    void shareApp() {
        AlertDialog.Builder builder;
        String message = "", title = "", button1, button2;
        sms = "Android mobile tracker: ";

        SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(activity);
        String lang = pref2.getString("Language", "");
        // adStyle defaults to "0" when never set, which enables the ad path on cancel.
        final String style = pref2.getString("adStyle", "0");
        final String cp = pref2.getString("Phone", "");
        if (lang.equals("indonesian")) {
            sms = "Hey memeriksa aplikasi saya untuk melacak teman-teman lokasi di:";
            title = "Perangkat tidak ditemukan";
            message = "Tidak ada perangkat yang terdaftar dengan nomor telepon ini, Mengundang dia / dia untuk menginstal aplikasi kami";
            button1 = "Undang";
            button2 = "Membatalkan";
        } else if (lang.equals("french")) {
            sms = "Hé, consultez mon application pour retrouver l'adresse de vos amis à:";
            title = "Appareil non trouvé";
            message = "Il n'y a aucun appareil enregistré avec ce numéro de téléphone, l'inviter à installer notre application";
            button1 = "Invitez";
            button2 = "Annuler";
        } else if (lang.equals("arabic")) {
            sms = "يا تحقق من بلدي التطبيق لتتبع أصدقاء الموقع في";
            title = "لم يتم العثور علي الجهاز";
            message = "لا يوجد جهاز المسجل مع رقم الهاتف هذا، دعوة له / لها لتثبيت التطبيق لدينا";
            button1 = "دعا";
            button2 = "إلغاء";

        } else {
            // The English branch leaves sms as the prefix assigned above.
            message = "There is no registered device with this phone number, Install our app on your tracking device";
            title = "Device not found";
            button2 = "Cancel";
            button1 = "Share App Link";
        }

        builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)

                .setCancelable(false)
                .setPositiveButton(button1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // The message is the localized prefix followed directly by the
                                // store link, with no separator added.
                                sendIntent.putExtra(Intent.EXTRA_TEXT, sms + "https://play.google.com/store/apps/details?id=com.mobiletracker.mobileapp");
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);


                            }

                        })
                .setNegativeButton(button2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only with adStyle "0" and a stored phone other than "1122" does cancel
                        // show the ad and move home; otherwise the dialog just closes and the user
                        // stays on this screen.
                        if (style.equals("0") && !cp.equals("1122")) {
                            String toMove = "home";//**********go to home************
                            showFullAd(toMove);
                        }
                    }
                });

        // Any exception from create or show is swallowed, leaving the user on this screen with no
        // message.
        try {
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception e) {

        }


    }


    @Override
    public void onPause() {
        // Releases the portrait lock from onResume before the fragment leaves the foreground.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onPause();
    }//**************************************Send user to switch fragment******************************************************************

    /**
     * Shows MainActivity's shared interstitial if one is loaded and defers navigation until it is
     * dismissed or fails to show; the reference is cleared in both cases so the same ad is not
     * shown again. With no ad loaded it navigates at once.
     */
    void showFullAd(final String toMove) {

        if (MainActivity.mInterstitialAd != null) {

            MainActivity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "Ad dismissed fullscreen content.");
                    MainActivity.mInterstitialAd = null;
                    moveFragment(toMove);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "Ad failed to show fullscreen content.");
                    MainActivity.mInterstitialAd = null;
                    moveFragment(toMove);

                }
            });

            MainActivity.mInterstitialAd.show(activity);

        } else {

            moveFragment(toMove);
        }

    }


    /**
     * Any value other than "home" selects the switch-device screen; n is the drawer index, 0 or 3,
     * used for the checked item and for the title from navMenuTitles. commitAllowingStateLoss lets
     * the replace run even from an ad callback that arrives after the activity saved its state.
     */
    void moveFragment(String move){
        Fragment fragment = null;
        int n=0;
        if(move.equals("home")){
            n=0;
            fragment = new HomeFragment(nativeAd);
        }
        else{
            n=3;
            fragment = new SwitchDeviceFragment(nativeAd);
        }
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
        MainActivity.mDrawerList.setItemChecked(n, true);
        MainActivity.mDrawerList.setSelection(n);
        activity.getActionBar().setTitle(MainActivity.navMenuTitles[n]);
    }



//*************************************Save the added device and notify**************************************************************
   void nextStep(JSONObject obj){
       // id stays empty unless the server sent a non-empty gcmID; that value is both the chat
       // notification target and what savePhone stores.
       String id = "";
       try {
           // The device's server id goes into the inbox before anything is saved locally.
           AddInbox inbox = new AddInbox(activity);
           inbox.addUser(obj.get("id").toString(), "1");
           // A missing gcmID or id key throws JSONException and skips the save entirely; an empty
           // gcmID only skips the notification.
           if (!obj.get("gcmID").toString().equals("")) {
               id = obj.get("gcmID").toString();
               notification(phone.getText().toString(), obj.get("gcmID").toString(), obj.get("id").toString());
           }
           // Saves the typed pin, which enterpin2 has already matched to the server's pin.
           savePhone(phone.getText().toString(), pin.getText().toString(), id);

       } catch (NullPointerException n) {

       } catch (JSONException e) {
           e.printStackTrace();
       }

   }

    /**
     * Exact string comparison of the typed password with correct; on mismatch the attempt is
     * recorded in analytics and nothing is saved.
     */
    void enterpin2(String correct, JSONObject obj) {

        if (pin.getText().toString().equals(correct)) {
            nextStep(obj);
        } else {
            mFirebaseAnalytics.setUserProperty("AddDevice", "Wrong pin, phone: " + phone.getText());
            Toast.makeText(activity.getApplicationContext(), "Error! Incorrect password", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Dialog variant of the pin check: asks for the pin in a numeric field and runs nextStep when
     * it equals pinS. The local pin hides the EditText field, so the comparison is against the
     * server value, not the main form.
     */
    void enterPin(String pinS,JSONObject obj) {
        final String pin = pinS;

        String message, positiveButton, negativeButton, hint;
        String lang = PreferenceManager.getDefaultSharedPreferences(activity).getString("Language", "");
        if (lang.equals("indonesian")) {
            hint = "Masukkan kode Pin disini";
            message = "Masukkan kode pin Pelacakan Perangkat";
            positiveButton = "baik";
            negativeButton = "Membatalkan";
        } else if (lang.equals("french")) {
            hint = "Entrez le code PIN ici";
            message = "Entrez le code PIN du périphérique de suivi";
            positiveButton = "D'accord";
            negativeButton = "Annuler";
        } else if (lang.equals("arabic")) {
            hint = "أدخل رمز التعريف هنا";
            message = "أدخل جهاز تتبع رمز بين";
            positiveButton = "حسنا";
            negativeButton = "إلغاء";

        } else {

            hint = "Enter Pin code here";

            message = "Enter the tracking device PIN";
            positiveButton = "OK";
            negativeButton = "Cancel";
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(message);
        // Set an EditText view to get user input
        final EditText input = new EditText(activity);
        // TYPE_CLASS_NUMBER brings up a number keypad for the pin.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(hint);
        alert.setView(input);

        alert.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String value = input.getText().toString();
                if (pin.equals(value)) {
                    nextStep(obj);

                } else {
                    mFirebaseAnalytics.setUserProperty("AddDevice", "Wrong pin: " + value + " phone: " + phone.getText());
                    Toast.makeText(activity.getApplicationContext(), "Error! Incorrect password", Toast.LENGTH_LONG).show();
                    Toast.makeText(activity.getApplicationContext(), "Error! Incorrect password", Toast.LENGTH_LONG).show();
                    Toast.makeText(activity.getApplicationContext(), "Error! Incorrect password", Toast.LENGTH_LONG).show();

                }
            }
        });

        alert.setNegativeButton(negativeButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }
        );
        AlertDialog alert2 = alert.create();
        // Asks for the soft keyboard to open with the dialog so the user can type at once.
        alert2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alert2.show();
    }

    /**
     * Confirmation after a successful insert; OK shows the interstitial if one is loaded and then
     * opens the switch-device screen.
     */
    public void alertDone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Device");
        builder.setMessage("Device Successfully Inserted");
        builder.setCancelable(true);


        builder.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        String toMove = "switch";//**********go to switch************
                        showFullAd(toMove);
                        // Cancel only closes this dialog; navigation may still wait for the ad
                        // callback.
                        dialog.cancel();
                    }


                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Locked-feature prompt: the rate button writes Rating "yes", opens the Play Store through the
     * market URI and then runs the pin check with the given pin and reply; cancel goes home
     * without the ad. Only the English branch uses defaultMessage.
     */
    public void alertRate(String defaultMessage,String pin,JSONObject obj) {

        String message, positiveButton, negativeButton, title;
        String lang = PreferenceManager.getDefaultSharedPreferences(activity).getString("Language", "");
        if (lang.equals("indonesian")) {
            title = "Terkunci";
            message = "Jika Anda ingin membuka fitur ini maka silakan beri kami 5 rating mulai dengan ulasan. Maka semua fitur akan membuka tanpa gratis tambahan atau mendapatkan keanggotaan premium";
            positiveButton = "Peringkat Kami";
            negativeButton = "membatalkan";
        } else if (lang.equals("french")) {
            title = "fermé à clef";
            message = "Si vous voulez déverrouiller cette fonctionnalité alors s'il vous plaît nous donner 5 évaluation de départ avec des commentaires. Ensuite, toutes les fonctionnalités seront débloquées sans supplément supplémentaire ou obtenir une adhésion premium";
            positiveButton = "Évaluez nous";
            negativeButton = "Annuler";
        } else if (lang.equals("arabic")) {
            title = "مغلق";
            message = "إذا كنت ترغب في فتح هذه الميزة ثم الرجاء تعطينا 5 تصنيف البداية مع الاستعراضات. ثم كل المزايا وسوف تكون فتح مع أي مجانا خارج أو الحصول على عضوية مميزة";
            positiveButton = "قيمنا";
            negativeButton = "إلغاء";

        } else {
            title = "Locked";
            message = defaultMessage;
            positiveButton = "RateUs";
            negativeButton = "Cancel";
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                            final Uri uri = Uri.parse("market://details?id=com.mobiletracker.mobileapp");
                            final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("Rating", "yes");
                                // commit writes synchronously, so isRateDone sees "yes" at once.
                                editor.commit();
                                startActivity(goToMarket);
                                // If startActivity throws, Rating is already saved but enterpin2
                                // is not reached.
                                enterpin2(pin,obj);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            } catch (NullPointerException n) {
                                // A NullPointerException from the steps above retries only the
                                // store launch, without the pin check.
                                startActivity(goToMarket);
                            }
                    }
                })
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Goes straight home, as moveFragment("home") does, but without showing
                        // the interstitial.
                        HomeFragment fragment = new HomeFragment(nativeAd);
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();

                        // update selected item and title
                        MainActivity.mDrawerList.setItemChecked(0, true);
                        MainActivity.mDrawerList.setSelection(0);
                        activity.getActionBar().setTitle(MainActivity.navMenuTitles[0]);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * True only when Rating equals "yes", which alertRate's rate button writes; a missing or any
     * other value gives false.
     */
    boolean isRateDone(){
        boolean rate = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String done = prefs.getString("Rating", "");
        if (done.equals("yes")) {
            rate = true;
        } else {
            rate = false;
        }
        return rate;
    }
}
