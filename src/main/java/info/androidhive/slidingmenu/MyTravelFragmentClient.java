/*
 * Shows one user's stored location points for a chosen day on a Google map, read from the local
 * SQLite table GPSPointsClient. Opening the map, picking a date or receiving a "new_loc" local
 * broadcast each runs clearData and then getPoints, which fill four parallel lists and drop a
 * marker on the newest point. The left and right arrows step through the distinct loc_time values
 * and call setMap to redraw only the points for the shown time. When today has no rows,
 * getLastRecord shows the user's latest row from any date and then asks Play Core for an immediate
 * app update.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletracker.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The MapView is driven by hand: onCreateView, onResume, onPause and onDestroy each forward the
 * matching lifecycle call to it, and onMapReady receives the map that getPoints and setMap draw
 * on.
 */
public class MyTravelFragmentClient extends Fragment implements
        OnMapReadyCallback {
    /**
     * Second filter in every query after the date; being static, one value is shared by all
     * instances of the fragment.
     */
    public static String userName = "";
    Context ctx;
    private GoogleMap googleMap;
    MapView mMapView;
    EditText edtDate;
    TextView txt, txtMyDate;
    Button map, sat, ter, earth, btn;
    ImageView left, right;
    /**
     * dateCount is the number of entries in uniDate, and rightCount is the uniDate index now on
     * screen. Each arrow click moves rightCount and leftCount by one in opposite directions, so
     * leftCount + rightCount stays equal to dateCount after a load.
     */
    int dateCount = 0, rightCount = 0, leftCount = 0;
    /**
     * Records whether the "Current Location Since" banner applies to the loaded day, so the right
     * arrow can show it again on returning to the newest time.
     */
    Boolean txtVisible = false;
    public static SharedPreferences devicePrefs;
    /**
     * lat, lon and myDate are parallel: the same index holds one row's latitude, longitude and
     * loc_time, newest row first.
     */
    ArrayList<String> lat = new ArrayList<String>();
    ArrayList<String> lon = new ArrayList<String>();
    ArrayList<String> myDate = new ArrayList<String>();
    /**
     * The loc_time values from myDate with adjacent repeats merged; only a row whose time differs
     * from the row before it adds an entry.
     */
    ArrayList<String> uniDate = new ArrayList<String>();
    Activity activity;
    private SQLiteDatabase pointDB;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Only ever set to 0.0 here; onMapReady loads data only while latitude is 0.0.
     */
    double latitude = 0.0, longitude = 0.0;
    private ProgressDialog progressDialog;
    DatePickerDialog picker;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Both onAttach overloads store the host activity, which is later used for the database,
     * broadcasts, the date picker and the update check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so new-location broadcasts reload the map
        // only while the fragment is in the foreground.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                mHandleMessageReceiver, new IntentFilter("new_loc"));

        try {
            mMapView.onResume();
        } catch (NullPointerException e) {
            e.getMessage();
        }
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"Track app: traveling", null);
    }

    /**
     * Resets the map and all per-load state before a reload. googleMap.clear() runs first, so if
     * it throws (for instance while the map is still null) the counters and lists are left as they
     * were.
     */
    void clearData() {
        try {
            googleMap.clear();
            dateCount = 0;
            rightCount = 0;
            leftCount = 0;
            lat.clear();
            lon.clear();
            myDate.clear();
            uniDate.clear();
            right.setVisibility(View.GONE);
        }catch (Exception ee){
            ee.getMessage();
        }
    }

    /**
     * Listens for the "new_loc" local broadcast: it jumps the view back to today, reloads today's
     * points and cancels every notification the app has posted.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearData();
            // Uses the same dd-MM-yyyy pattern as the stored loc_date column, because getPoints
            // matches dates as plain text.
            String formattedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            edtDate.setText(formattedDate);
            getPoints(formattedDate);
            NotificationManager nMgr = (NotificationManager) activity.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        }
    };

    /**
     * Inflates the layout, wires the date field, the map and the two arrow buttons, and starts the
     * asynchronous map load whose callback is onMapReady.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_location_points, container,
                false);
        txt = (TextView) v.findViewById(R.id.txtCurrent);

        edtDate = (EditText) v.findViewById(R.id.editTextDate);
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only be set through the
        // picker dialog.
        edtDate.setInputType(InputType.TYPE_NULL);
        edtDate.requestFocus();
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // date picker dialog
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // The picker opens preset to today's date.
                picker = new DatePickerDialog(activity,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar myCalendar = Calendar.getInstance();
                                // monthOfYear is zero-based like Calendar's month, so it is passed
                                // on without adjustment before formatting as dd-MM-yyyy.
                                myCalendar.set(year, monthOfYear, dayOfMonth);
                                String selectedDate=new SimpleDateFormat("dd-MM-yyyy").format(myCalendar.getTime());
                                edtDate.setText(selectedDate);
                                clearData();
                                getPoints(selectedDate);
                            }
                        }, year, month, day);
                picker.show();
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // getMapAsync delivers the map to onMapReady later; googleMap stays null until then.
        mMapView = (MapView) v.findViewById(R.id.mapView);
        try {
            mMapView.onCreate(savedInstanceState);

            mMapView.getMapAsync(this);
        } catch (NullPointerException e) {
            e.getMessage();
        }

        txtMyDate = (TextView) v.findViewById(R.id.txtMyDate);
        left = (ImageView) v.findViewById(R.id.imgLeft);
        right = (ImageView) v.findViewById(R.id.imgRight);
        // Steps to the next older time in uniDate. With dateCount 3 the counters start at left 3
        // and right 0. The first click makes them 2 and 1, shows the right arrow and displays
        // uniDate[1]. The second makes them 1 and 2, displays uniDate[2] and hides the left arrow.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hides the banner because the view is no longer on the newest point.
                    txt.setVisibility(View.GONE);
                    rightCount++;
                    leftCount--;
                    if (rightCount == 1)
                        right.setVisibility(View.VISIBLE);

                    if (leftCount != 0) {
                        txtMyDate.setText(uniDate.get(rightCount));
                        if (leftCount == 1)
                            left.setVisibility(View.GONE);

                    } else {
                        left.setVisibility(View.GONE);
                    }

                    setMap();
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });
        // Steps back toward the newest time. When rightCount reaches 0 it shows uniDate[0], hides
        // the right arrow and restores the banner if txtVisible is set.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // leftCount of 1 means the oldest time is shown and the left arrow was hidden, so
                // it must come back once we move right.
                if (leftCount == 1)
                    left.setVisibility(View.VISIBLE);

                if (rightCount != 0) {
                    leftCount++;
                    rightCount--;
                    if (rightCount == 0) {
                        if (txtVisible)
                            txt.setVisibility(View.VISIBLE);
                        right.setVisibility(View.GONE);
                        txtMyDate.setText(uniDate.get(rightCount));

                    } else
                        txtMyDate.setText(uniDate.get(rightCount));

                } else {
                    right.setVisibility(View.GONE);
                }
                setMap();
            }
        });

        // The right arrow starts hidden because every load begins at the newest time.
        right.setVisibility(View.GONE);

        try {
            mMapView.onResume();
        } catch (NullPointerException e) {
            e.getMessage();
        }

        return v;
    }

    /**
     * Redraws only the points whose loc_time equals the text in txtMyDate. The camera animates to
     * each match in turn, so it ends on the last matching row, which is the oldest for that time.
     */
    void setMap() {
        try {
            googleMap.clear();
            for (int i = 0; i < myDate.size(); i++) {
                if (myDate.get(i).equals(txtMyDate.getText().toString())) {
                    MarkerOptions marker = new MarkerOptions()
                            .position(
                                    new LatLng(Double.parseDouble(lat.get(i)),
                                            Double.parseDouble(lon.get(i))))
                            .title(myDate.get(i))
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.searchmark));
                    googleMap.addMarker(marker);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(Double.parseDouble(lat.get(i)),
                                    Double.parseDouble(lon.get(i)))).zoom(18)
                            .build();

                    googleMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition));
                }
            }
        }catch (NullPointerException nn){
            nn.getMessage();
        }
    }

    /**
     * True only when the default shared preference "FullVersion" holds exactly "yes"; a missing
     * key reads as "", which gives false.
     */
    boolean isFullVersion() {
        boolean yes = false;
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity);
        String value = prefs.getString("FullVersion", "");

        if (value.equals("yes"))
            yes = true;

        return yes;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(
                mHandleMessageReceiver);
        try {
            mMapView.onPause();
        } catch (NullPointerException e) {
            e.getMessage();
        }
        // Resetting latitude to 0.0 lets the next onMapReady run its load.
        latitude = 0.0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mMapView.onDestroy();
        } catch (NullPointerException e) {
            e.getMessage();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ctx = this.activity;
    }

    /**
     * Keeps the new map, enables zoom controls and loads today's points. It also clears any map
     * held from an earlier call before replacing it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (latitude == 0.0) {
            String date_n = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
            if (this.googleMap != null)
                this.googleMap.clear();
            this.googleMap = googleMap;
            this.googleMap.getUiSettings().setZoomControlsEnabled(true);

            edtDate.setText(date_n);
            clearData();
            getPoints(date_n);
        }
    }

    /**
     * Loads one user's rows for a dd-MM-yyyy date, newest id first, into the parallel lists, sets
     * the arrow state and puts a marker at zoom 18 on the newest point. A day with no rows shows
     * "No Updates"; if that day is today, getLastRecord is used instead.
     */
    void getPoints(final String date) {

        //current date
        String formattedDate = new SimpleDateFormat("dd-MM-yyyy",  Locale.getDefault()).format(new Date());


        Cursor c = null;
        String[] selectionArgs = { date,userName };
        try
        {
            // Opens the database and tries to create the table each time; when the table already
            // exists, execSQL throws and the catch goes on to the query.
            pointDB = activity.openOrCreateDatabase(
                    "\\database\\GPSDB.db", SQLiteDatabase.CREATE_IF_NECESSARY,
                    null);
            pointDB.execSQL("Create Table GPSPointsClient"+ "(id integer primary key,lat text,lon text,loc_time text,loc_date text,userName text)");
        }
        catch(Exception e)
        {
            e.getMessage();
        }

        try {
            // Both values go in as bound arguments; loc_date and userName must match the stored
            // text exactly.
            c = pointDB
                    .rawQuery(
                            "SELECT * FROM GPSPointsClient Where loc_date=? and userName=? ORDER by id DESC",
                            selectionArgs);
        } catch (SQLException sqlException) {
            sqlException.getMessage().toString();
        }
        String date_n = "";
        if (c != null) {
            if (c.moveToFirst() && c.getCount()>0) {
                while (!c.isAfterLast()) {
                    lat.add(c.getString(1));
                    lon.add(c.getString(2));
                    myDate.add(c.getString(3));
                    // Takes loc_date from the first (newest) row only, for the banner text.
                    if (date_n.equals(""))
                        date_n = c.getString(4);

                    // Counts a new distinct time only when it differs from the previous row. For
                    // rows with times A, A, B, uniDate becomes [A, B] and dateCount becomes 2.
                    if(myDate.size() > 1){
                        if (!myDate.get(myDate.size() - 2).equals(c.getString(3))) {
                            uniDate.add(c.getString(3));
                            dateCount++;
                        }
                    }
                    else {
                        dateCount++;
                        uniDate.add(c.getString(3));
                    }

                    c.moveToNext();
                }
                c.close();
                pointDB.close();
                // Starts the display on the newest time, which is uniDate[0].
                txtMyDate.setText(myDate.get(0));

                // The banner is shown only when the loaded date is today.
                if(date.equals(formattedDate)) {
                    txtVisible = true;
                    txt.setVisibility(View.VISIBLE);
                    txt.setText("Current Location Since \n" + myDate.get(0) + "\n"
                            + date_n);
                }else{
                    txtVisible = false;
                    txt.setVisibility(View.GONE);
                }
            }
            else{
                c.close();
                pointDB.close();
                txtMyDate.setText("No Updates");
                if(date.equals(formattedDate)) {
                    // Today with no rows falls back to the user's latest row from any date. That
                    // call adds to the same lists, so the marker code below also uses it.
                    getLastRecord(date);
                }else {
                    txt.setVisibility(View.GONE);
                }
            }

            // The left arrow is shown only when there are at least two distinct times to step
            // through.
            if (dateCount < 2)
                left.setVisibility(View.GONE);
            else
                left.setVisibility(View.VISIBLE);

            if (lat.size() > 0) {
                MarkerOptions marker = new MarkerOptions()
                        .position(
                                new LatLng(Double.parseDouble(lat.get(0)), Double
                                        .parseDouble(lon.get(0)))).title(uniDate.get(0))
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.searchmark));
                googleMap.addMarker(marker);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(
                                new LatLng(Double.parseDouble(lat.get(0)),
                                        Double.parseDouble(lon.get(0)))).zoom(18)
                        .build();

                googleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));
            }
        }
        // Resets the step counter after each load so that leftCount + rightCount equals dateCount
        // with rightCount at 0.
        leftCount = dateCount;
    }

    /**
     * Fetches the single newest row for the user from any date, adds it to the lists, places and
     * zooms to its marker, and sets the banner to its time and date. It then checks for an app
     * update.
     */
    void getLastRecord(final String date) {

        Cursor c = null;
        String[] selectionArgs = { userName };
        try {
            pointDB = activity.openOrCreateDatabase("\\database\\GPSDB.db",
                    SQLiteDatabase.CREATE_IF_NECESSARY, null);
            pointDB.execSQL("Create Table GPSPointsClient"
                    + "(id integer primary key,lat text,lon text,loc_time text,loc_date text,userName text)");
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            // LIMIT 1 means the loop runs at most once, so dateCount ends at 1 or stays 0 and the
            // left arrow stays hidden.
            c = pointDB.rawQuery("SELECT * FROM GPSPointsClient where userName=? ORDER by id DESC LIMIT 1",selectionArgs);
        } catch (SQLException sqlException) {
        }
        String date_n = "";
        if (c != null) {
            if (c.moveToFirst() && c.getCount() > 0) {
                while (!c.isAfterLast()) {
                    lat.add(c.getString(1));
                    lon.add(c.getString(2));
                    myDate.add(c.getString(3));
                    // loc_date of that row, which can be an earlier day than today.
                    date_n = c.getString(4);

                    if (myDate.size() > 1) {
                        if (!myDate.get(myDate.size() - 2).equals(
                                c.getString(3))) {
                            uniDate.add(c.getString(3));
                            dateCount++;
                        }
                    } else {
                        dateCount++;
                        uniDate.add(c.getString(3));
                    }
                    MarkerOptions marker = new MarkerOptions()
                            .position(
                                    new LatLng(Double.parseDouble(c.getString(1)), Double
                                            .parseDouble(c.getString(2))))
                            .title(c.getString(3))
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.searchmark));
                    googleMap.addMarker(marker);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(
                                    new LatLng(Double.parseDouble(c
                                            .getString(1)), Double
                                            .parseDouble(c.getString(2))))
                            .zoom(18).build();

                    googleMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition));
                    c.moveToNext();
                }

                // The banner is marked as shown, so the right arrow can restore it later.
                txtVisible = true;
                txt.setVisibility(View.VISIBLE);
                txt.setText("Current Location Since \n" + myDate.get(0) + "\n" + date_n);
            } else {
                txtVisible = false;
                txtMyDate.setText("No Updates");
                txt.setVisibility(View.GONE);
            }
            c.close();
            pointDB.close();

            if (dateCount < 2)
                left.setVisibility(View.GONE);
            else
                left.setVisibility(View.VISIBLE);

        }
        leftCount = dateCount;
        // Runs on every call, including when the table holds no rows for the user.
        checkAppUpdate();
    }

    /**
     * Asks Play Core for update info and, on success, starts an immediate in-app update on the
     * host activity when one is available and allowed. Any exception while setting this up is
     * caught.
     */
    void checkAppUpdate(){
        try {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                    appUpdateManager.startUpdateFlow(appUpdateInfo, activity, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
                }

            });
        }catch (Exception ex){
            ex.toString();
        }
    }

}
