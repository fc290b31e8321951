/*
 * Shows where a tracked device is on a map. onCreateView inflates a layout chosen by the Language
 * preference, wires the back, refresh and map-type buttons, and asks the MapView for its map.
 * onMapReady stores the map and calls getDeviceInfo, which posts the static phone number to the
 * tracking URL with this fragment as callback. processJsonResponseFinish then puts a marker and
 * camera on the reported position, or shows a message and returns to SwitchDeviceFragment. The
 * static phone must therefore hold the number before the map becomes ready, and the MapView must
 * receive the fragment's lifecycle calls.
 */
package info.androidhive.slidingmenu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletracker.mobileapp.R;
import com.obronix.IPHPResponse;
import com.obronix.PHPDataPost;

import java.util.HashMap;

import main.AdUnitIDes;
import main.Url;

import org.json.JSONException;
import org.json.JSONObject;

public  class TrackDeviceFragment extends Fragment implements IPHPResponse, OnMapReadyCallback {
    MapView mMapView;
    String myPhone;
    /**
     * Static, so it is shared by every instance, including the new one created by refresh.
     */
    public static String phone;
    /**
     * myDeviceLatitude acts only as the guard in onMapReady, and onPause resets it to 0.
     */
    double deviceLatitude,deviceLongitude,myDeviceLatitude,myDeviceLongitude;
    ImageView back,refresh;
    Button map,sat,ter,earth;
    TextView txtDistance,txtDuration;
    private GoogleMap googleMap;
    NativeAd nativeAd;
    FragmentActivity activity;
    private AdView adView;
    private FrameLayout adContainerView;
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Used on framework recreation, where nativeAd stays null and no native ad is shown.
     */
    public TrackDeviceFragment(){

    }
    
    /**
     * The host must be a FragmentActivity; every later call uses this reference.
     */
    public void onAttach(Context context) {
		super.onAttach(context);
		activity=(FragmentActivity) context;
	}
    
    public TrackDeviceFragment(NativeAd nativeAd1){
        nativeAd=nativeAd1;
    }

    /**
     * True only after the rating dialog's Rate Us button has stored "yes".
     */
    boolean isRateDone(){
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(activity);
        String value = setting.getString("Rating", "");
        if(value.equals("yes")){
            return  true;
        }
        return false;
    }
    public void showNative(NativeAd ad){
        ColorDrawable cd = new ColorDrawable(0x00FFFFFF);
        NativeTemplateStyle styles = new
                NativeTemplateStyle.Builder().withMainBackgroundColor(cd).build();
        TemplateView template =  activity.findViewById(R.id.ad_view_container);
        // A null ad hides the container instead of leaving it empty.
        if(ad==null) template.setVisibility(View.GONE);
        else{
            template.setVisibility(View.VISIBLE);
            template.setStyles(styles);
            template.setNativeAd(ad);
        }
    }
    public void onDestroy(){
        super.onDestroy();
        // MapView needs each lifecycle call forwarded from its host, so this, onResume and onPause
        // all pass theirs on.
        mMapView.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        mMapView.onResume();
        // mFirebaseAnalytics is set in onCreateView, which runs before onResume.
        mFirebaseAnalytics.setCurrentScreen(activity, "Track app: TrackDevices",
                null /* class override */);
        if(nativeAd!=null) showNative(nativeAd);
    }
    /**
     * Sets the bottom margin of the ln view to the banner height in pixels, which is its dp height
     * times density; 50 dp at density 2.0 gives 100 px.
     */
    void layoutMarginFromAd(View v){
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.findViewById(R.id.ln).getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        int marginpixel = (int)(getAdSize().getHeight() * density);
        params.bottomMargin = marginpixel;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView=null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        myPhone=preferences.getString("Phone","");
        String language=preferences.getString("Language","");
        // An empty or unknown Language falls to the French layout. All four layouts must define
        // every ID looked up below.
        if(language.equals("indonesian")){
            rootView = inflater.inflate(R.layout.indo_fragment_track_device, container, false);
        }
        else  if( language.equals("english")) {
             rootView = inflater.inflate(R.layout.fragment_track_device, container, false);
        }
        else if(language.equals("arabic")){
             rootView = inflater.inflate(R.layout.arabic_fragment_track_device, container, false);
        }
        else{
             rootView = inflater.inflate(R.layout.french_fragment_track_device, container, false);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
         back=(ImageView)rootView.findViewById(R.id.imgBack2);
         back.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The same native ad is handed back so the device list can still show it.
                 SwitchDeviceFragment fragment =new SwitchDeviceFragment(nativeAd);
                 activity.getSupportFragmentManager()
                         .beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
             }
         });

         refresh=(ImageView)rootView.findViewById(R.id.imgRefresh);
         refresh.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Replacing with a fresh instance reruns map setup and the whole location
                 // request.
                 TrackDeviceFragment fragment =new TrackDeviceFragment(nativeAd);
                 activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
             }
         });
         // Hides the action bar while tracking; SwitchDeviceFragment shows it again.
         activity.getActionBar().hide();

        mMapView = (MapView) rootView.findViewById(R.id.mapView);
        // The saved state must reach the MapView before getMapAsync.
        mMapView.onCreate(savedInstanceState);

        // The map arrives later in onMapReady, which starts the device request.
        mMapView.getMapAsync(this);

        map=(Button)rootView. findViewById(R.id.btmap);
        map.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Map-type taps are ignored until onMapReady has stored the map.
                if(googleMap!=null)
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        });
        sat=(Button)rootView. findViewById(R.id.btsat);
        sat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(googleMap!=null)
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        });
        ter=(Button)rootView. findViewById(R.id.btter);
        ter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(googleMap!=null)
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            }
        });
        earth=(Button)rootView. findViewById(R.id.btearth);
        earth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(googleMap!=null)
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });

        mMapView.onResume();
        try {
            // Initialization errors only print a trace; the view is still returned.
            MapsInitializer.initialize(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
    void getDeviceInfo(){
        HashMap<String,String> data=new HashMap<>();
        data.put("phone",phone);
        // The dialog is only created and configured here and then handed to PHPDataPost with the
        // request.
        ProgressDialog progressDialog=new ProgressDialog(activity);
        progressDialog.setMessage("Please wait....");
        PHPDataPost phpDataPost=new PHPDataPost();
        // The reply comes back through processJsonResponseFinish, since this fragment is the
        // callback.
        phpDataPost.phpCall(data, Url.trackDeviceUrl,this,progressDialog);
    }
    void street(){
    }
    public void rating(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Chain together various setter methods to set the dialog characteristics
        builder.setTitle("Please give us Feedback");
        // Not cancelable, so only the two buttons close it. Rate Later stores nothing, so the
        // prompt can return on a later successful track.
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Uri uri = Uri.parse("market://details?id=com.mobiletracker.mobileapp");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The flag is committed before the store is opened, so it stays "yes"
                            // even when no store app is found.
                            editor.putString("Rating","yes");
                            editor.commit();
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("Rate Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void processJsonResponseFinish(String result) {
        JSONObject obj;
        // A null result shows a network message and returns to the device list.
        if(result!=null) {
            // The "Error" string only shows a message and keeps this screen.
            if (result.equals("Error"))
                Toast.makeText(activity, "Network Error! try again", Toast.LENGTH_LONG).show();
            else {
                try {
                    obj = new JSONObject(result);
                    // Tracking continues only when success is "1" and latitude is neither "0" nor
                    // empty. Latitude is compared with equals against strings, so it matches only
                    // when the JSON carries it as a string.
                    if (obj.get("success").toString().equals("1") && !obj.get("latitude").equals("0") && !obj.get("latitude").equals("")) {
                        if (obj.get("shareLocation").equals("yes")) {
                            deviceLatitude = Double.parseDouble(obj.get("latitude").toString());
                            deviceLongitude = Double.parseDouble(obj.get("longitude").toString());
                            // Per the messages shown, a latitude of exactly 0 means weak GPS and
                            // exactly 1 means location off; both return to the list.
                            if (deviceLatitude == 0) {
                                Toast.makeText(activity, "Weak GPS Signal\n please retry", Toast.LENGTH_LONG).show();
                                Toast.makeText(activity, "Weak GPS Signal\n please retry", Toast.LENGTH_LONG).show();
                                SwitchDeviceFragment fragment = new SwitchDeviceFragment(nativeAd);
                                activity.getSupportFragmentManager()
                                        .beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
                            } else if (deviceLatitude == 1) {
                                Toast.makeText(activity, "Device Location is turned off", Toast.LENGTH_LONG).show();
                                Toast.makeText(activity, "Device Location is turned off", Toast.LENGTH_LONG).show();
                                SwitchDeviceFragment fragment = new SwitchDeviceFragment(nativeAd);
                                activity.getSupportFragmentManager()
                                        .beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
                            } else {
                                // googleMap is set by the time this runs, because the request
                                // starts only from onMapReady.
                                MarkerOptions mOpt1 = new MarkerOptions().position(new LatLng(deviceLatitude, deviceLongitude)).title("Device:" + phone).icon(BitmapDescriptorFactory.fromResource(R.drawable.dmap));
                                googleMap.addMarker(mOpt1);

                                    // Zoom 13 centres the camera on the device at street-level
                                    // scale.
                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                            .target(new LatLng(deviceLatitude, deviceLongitude)).zoom(13).build();

                                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                // The prompt shows only when the user has not rated yet and the
                                // reply's rating value is the string "1".
                                if(!isRateDone()){
                                    if(obj.get("rating").equals("1"))
                                        rating("Please support us by giving your ratings with reviews. Thanks");
                                }
                            }
                        } else {
                            // Any shareLocation other than "yes" counts as sharing turned off.
                            Toast.makeText(activity, "Device share Location is not Active", Toast.LENGTH_LONG).show();
                            Toast.makeText(activity, "Device share Location is not Active", Toast.LENGTH_LONG).show();
                            SwitchDeviceFragment fragment = new SwitchDeviceFragment(nativeAd);
                            activity.getSupportFragmentManager()
                                    .beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
                        }
                    } else {
                        Toast.makeText(activity, "Error! This Device is not active, for more info please contact us", Toast.LENGTH_LONG).show();
                        Toast.makeText(activity, "Error! This Device is not active, for more info please contact us", Toast.LENGTH_LONG).show();
                        SwitchDeviceFragment fragment = new SwitchDeviceFragment(nativeAd);
                        activity.getSupportFragmentManager()
                                .beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
                    }
                } catch (JSONException e) {
                    // A malformed reply shows the exception text and keeps this screen.
                    Toast.makeText(activity, "" + e.toString() + "\nline:265,Track Device", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
        }
        }
        else{
            Toast.makeText(activity.getApplicationContext(), "Network Error! Please try again", Toast.LENGTH_LONG).show();
            SwitchDeviceFragment fragment=new SwitchDeviceFragment(nativeAd);
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,fragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Resetting to 0 lets onMapReady run its setup again for a later map callback.
        myDeviceLatitude=0;
    }
    void banner(){
        adView = new AdView(activity);
        adView.setAdUnitId(AdUnitIDes.INSTANCE.getTrackDeviceBanner());

        // Clears the container so repeated calls hold one banner.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest =new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * Gives an anchored adaptive banner size for the container width in dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Example: a 1080 px wide screen at density 2.625 gives 1080/2.625 = 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
    @Override
    public void onMapReady(GoogleMap googleMap1) {
        if(myDeviceLatitude==0) {
            if (googleMap != null) {
                // Markers from an earlier map are cleared before the new map replaces it.
                googleMap.clear();
            }
            googleMap = googleMap1;
            // setMyLocationEnabled throws without location permission, so it is enabled only when
            // fine location is granted.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }

            googleMap.getUiSettings().setZoomControlsEnabled(true);
            getDeviceInfo();
        }
    }
}
