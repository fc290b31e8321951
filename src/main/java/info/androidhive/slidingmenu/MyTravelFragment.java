/*
 * Shows stored location points on a map, one day at a time. When the map is ready it marks the
 * device's last known location. It then loads every row of the local Points table, newest date
 * first, into parallel lat, lon and date lists plus a list of distinct dates; rows dated today are
 * drawn as markers joined by a polyline. The left and right arrows step through the distinct
 * dates, and setMap redraws the markers for the date on display, while four buttons switch the map
 * type. Host lifecycle calls are forwarded to the MapView, and onPause zeroes latitude so that the
 * next onMapReady runs its setup again.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletracker.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyTravelFragment extends Fragment implements OnMapReadyCallback {

    Button map;
    Button sat;
    Button ter;
    Button earth;
    private GoogleMap googleMap;
    MapView mMapView;
    /**
     * Copied from activity in onActivityCreated and read in onMapReady to build the location
     * client, so it must be set before the map callback arrives.
     */
    Context ctx;


    public static SharedPreferences devicePrefs;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Both onAttach overloads store the host; this one keeps it only when the context is an
     * Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity)
        {
            activity = (Activity) context;
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;


    }
    @Override
    public void onResume() {
        super.onResume();
        // The MapView must receive the host's resume; the catch covers a null mMapView when no map
        // view was found in the layout.
        try {
            mMapView.onResume();
        }catch(NullPointerException ex){}
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Track app: traveling", null);
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location_points, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mMapView = (MapView) rootView.findViewById(R.id.mapView);

        // MapView needs onCreate with the saved state before use; getMapAsync later calls
        // onMapReady on this fragment.
        try{ mMapView.onCreate(savedInstanceState);    mMapView.getMapAsync(this);

        }catch(NullPointerException v){}




        txtMyDate=(TextView)rootView.findViewById(R.id.txtMyDate);

        left=(ImageView)rootView.findViewById(R.id.imgLeft);
        right=(ImageView)rootView.findViewById(R.id.imgRight);
        // leftCount is the index into uniDate (0 is the newest date) and rightCount counts the
        // dates from there to the oldest, so their sum stays dateCount; left moves one step newer.
        // With 3 dates at index 2 (rightCount 1), a press shows uniDate[1], sets rightCount to 2
        // and brings the right arrow back.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(rightCount==1){
                    right.setVisibility(View.VISIBLE);
                }

                if(leftCount!=0){
                    rightCount++;
                    leftCount--;
                    txtMyDate.setText(uniDate.get(leftCount));
                    if (leftCount == 0) {
                        left.setVisibility(View.GONE);
                    }
                } else {
                    left.setVisibility(View.GONE);
                }
                setMap();

            }
        });
        // Moves one step older. With 3 dates, from index 0 (rightCount 3) a press shows uniDate[1]
        // with rightCount 2; a second press shows uniDate[2] with rightCount 1 and hides the right
        // arrow, since that is the oldest date.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(leftCount==0){
                    left.setVisibility(View.VISIBLE);
                }
                if(rightCount!=0){
                    leftCount++;
                    rightCount--;
                    if (rightCount==1) {
                        right.setVisibility(View.GONE);
                        txtMyDate.setText(uniDate.get(leftCount));
                    } else {
                        txtMyDate.setText(uniDate.get(leftCount));
                    }
                } else {
                    right.setVisibility(View.GONE);
                }
                setMap();
            }
        });
        // The left arrow starts hidden because navigation begins at index 0, the newest date, and
        // there is nothing newer.
        left.setVisibility(View.GONE);

                map= (Button) rootView.findViewById(R.id.btmap);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The map-type buttons do nothing until onMapReady has stored googleMap.
                if (googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });
        sat= (Button) rootView.findViewById(R.id.btsat);
        sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(googleMap!=null){
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }

            }
        });
        ter= (Button) rootView.findViewById(R.id.btter);
        ter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(googleMap!=null){
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }

            }
        });

        earth= (Button) rootView.findViewById(R.id.btearth);
        earth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(googleMap!=null){
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }

            }
        });
        try {
            mMapView.onResume();

        }catch(NullPointerException e){}
        try {
            // Prepares the Maps SDK so that BitmapDescriptorFactory can build the marker icons; a
            // failure is only printed.
            MapsInitializer.initialize(activity.getApplicationContext());
        } catch(Exception e) {
            e.printStackTrace();
        }





        return rootView;
    }
    /**
     * Clears every overlay, including the current-location marker and the polyline, then adds a
     * marker for each stored row whose date text exactly matches the date shown. Before onMapReady
     * has run, googleMap is null, the NullPointerException is swallowed and nothing is drawn.
     */
    void setMap(){
        try {
            googleMap.clear();
            for (int i = 0; i < myDate.size(); i++) {

                if (myDate.get(i).equals(txtMyDate.getText().toString())) {

                    MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(lat.get(i)), Double.parseDouble(lon.get(i)))).title("myLocation").icon(BitmapDescriptorFactory.fromResource(R.drawable.searchmark));
                    googleMap.addMarker(marker);
                }

            }
        }catch(NullPointerException ex){}
    }

    /**
     * Returns true only for an exact "yes"; a missing key gives the empty string and therefore
     * false.
     */
    boolean isFullVersion(){

        String fullVersion=PreferenceManager.getDefaultSharedPreferences(activity).getString("FullVersion","");
        if(fullVersion.equals("yes")) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onPause()
    {
        super.onPause();
        try {
            mMapView.onPause();
        }catch(NullPointerException ex){}
        // Zeroing latitude reopens the guard in onMapReady, so the next map callback reloads the
        // location and points.
        latitude=0;

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try {
            mMapView.onDestroy();
        }catch(NullPointerException ex){}

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // ctx is only an alias of activity; it is set here so it is ready before the asynchronous
        // map callback uses it.
        ctx=activity;

    }


    private SQLiteDatabase pointDB;
    private ProgressDialog progressDialog;

    /**
     * Index i of lat, lon and myDate describes the same database row; uniDate holds each distinct
     * date once, in the same descending order.
     */
    ArrayList<String> lat=new ArrayList<>();
    ArrayList<String> lon=new ArrayList<>();
    ArrayList<String> myDate=new ArrayList<>();
    ArrayList<String> uniDate=new ArrayList<>();

    double latitude=0;
    double longitude=0;

    /**
     * dateCount is the number of distinct dates; rightCount and leftCount are the navigation
     * counters described at the arrow handlers.
     */
    int dateCount=0;
    int rightCount=0;
    int leftCount=0;

    Activity activity;



    @Override
    public void onMapReady(GoogleMap map) {

            // Setup runs only while latitude is 0, that is on the first callback or after onPause;
            // once a location has been stored, later callbacks skip it.
            if(latitude==0) {
                if(googleMap!=null){

                    googleMap.clear();
                }
               googleMap=map;
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(ctx);

        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations, this can be null.
                        if (location != null) {

                            latitude=location.getLatitude();
                            longitude=location.getLongitude();

                            // The last known location gets its own icon and the camera moves there
                            // at zoom 12.
                            MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title("myLocation").icon(BitmapDescriptorFactory.fromResource(R.drawable.cmap));
                            googleMap.addMarker(marker);
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(12).build();
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
              // After loading, rightCount is set to dateCount so navigation starts at the newest
              // date with every older date still to the right; for 3 dates rightCount becomes 3.
              getPoints();
                rightCount=dateCount;

            }

    }

    TextView txtMyDate;
    ImageView right,left;
    /**
     * Rebuilds all point lists from the database and draws today's rows; it needs googleMap,
     * txtMyDate and the right arrow to be set already, so it is called from onMapReady.
     */
    void  getPoints(){

        // Today's date is formatted as yyyy-MM-dd and compared as text, so stored dates must use
        // the same format for today's track to be drawn.
        SimpleDateFormat sdfD = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        String currentDate = sdfD.format(d);
        txtMyDate.setText(currentDate);
        lat.clear();
        lon.clear();
        myDate.clear();
        uniDate.clear();
        // dateCount and leftCount restart at zero here; the caller sets rightCount afterwards from
        // the new dateCount.
        dateCount=0;
        leftCount=0;

        PolylineOptions mPolylineOptions=null;

        try {

            // As in the inbox table, Create Table throws once the table exists and the catch keeps
            // the existing rows.
            pointDB = activity.openOrCreateDatabase("\\database\\PointsDB.db", Context.MODE_ENABLE_WRITE_AHEAD_LOGGING, null);
            pointDB.execSQL("Create Table Points(lat text,lon text,myDate text)");

        } catch (Exception ex) {
        }

        Cursor c = null;

        try {
            // The dates are sorted as text in descending order, which is newest first because
            // yyyy-MM-dd strings sort in calendar order.
            c = pointDB.rawQuery("SELECT * FROM Points ORDER by myDate DESC", null);
        } catch(SQLException ex){
            ex.getMessage().toString();
        }
        ArrayList<LatLng> points=null;
        if (c != null&&c.moveToFirst()) {

            if (c.getCount() > 0) {
                while (!c.isAfterLast()) {


                    lat.add(c.getString(0));
                    lon.add(c.getString(1));
                    myDate.add(c.getString(2));

                    // rows are ordered by date, so a change from the previous row marks a new day
                    if(myDate.size()>1) {
                        // Rows dated D2, D2, D1 give uniDate [D2, D1] and dateCount 2, since only
                        // the first row and each change of date add an entry.
                        if (!myDate.get(myDate.size() - 2).equals(c.getString(2))) {
                            uniDate.add(c.getString(2));
                            dateCount++;


                        }
                    } else {
                        dateCount++;
                        uniDate.add(c.getString(2));
                    }


                   if (currentDate.equals(c.getString(2))) {

                       // The polyline is created lazily on the first row dated today, so no line
                       // is added when today has no points.
                       if (points == null) {
                           points = new ArrayList<LatLng>();

                           mPolylineOptions = new PolylineOptions();
                       }
                       points.add(new LatLng(Double.parseDouble(c.getString(0)), Double.parseDouble(c.getString(1))));


                        MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(c.getString(0)), Double.parseDouble(c.getString(1)))).title("myLocation").icon(BitmapDescriptorFactory.fromResource(R.drawable.searchmark));
                        googleMap.addMarker(marker);
                       // lat.size() is 1 only while the very first row is read; that row is the
                       // newest, so the camera zooms to 18 only when the newest point is from
                       // today.
                       if(lat.size()==1) {

                           CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(c.getString(0)), Double.parseDouble(c.getString(1)))).zoom(18).build();
                           googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                       }
                    }
                    c.moveToNext();

                }
                // With a single date there is nowhere to step, so the right arrow is hidden too, and
                // that date is shown.
                if(dateCount==1){
                    right.setVisibility(View.GONE);
                    txtMyDate.setText(uniDate.get(0));
                    // setMap clears the map, removing today's markers and the location marker
                    // added earlier, then draws the markers for the single date; the polyline is
                    // added after this, so it survives.
                    setMap();
                }

            }
        }
        if(c!=null)
            c.close();
        // The database is closed after every load; the next call opens it again.
        pointDB.close();
        if(mPolylineOptions!=null) {
            if(points!=null)
                mPolylineOptions.addAll(points);
            // The line is 17 pixels wide, with its color parsed from the hex string, and it joins
            // today's points in the order they were read, newest first.
            mPolylineOptions.width(17);

            mPolylineOptions.color(Color.parseColor("#006400"));


            googleMap.addPolyline(mPolylineOptions);

        }
    }

}
