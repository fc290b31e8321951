/*
 * Adapts the list of saved phone numbers into rows, each with a Track button and a remove icon,
 * using a row layout chosen by the "Language" preference. Track either opens TrackDeviceFragment
 * directly or, when the "adStyle" preference is "1", first shows the shared interstitial from
 * MainActivity and navigates once that ad closes or fails. Remove deletes the number from the
 * Phone table of a local SQLite database, refills the same devicePhone list from that table and
 * sets a new adapter on listObj.
 */
package info.androidhive.slidingmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mobiletracker.mobileapp.R;

import java.util.ArrayList;

public class DevicesList extends ArrayAdapter<String> {

    private SQLiteDatabase phoneDB;
    private final FragmentActivity context;
    private final ArrayList<String> devicePhone;
    /**
     * Shown in place of the list once the last number has been removed.
     */
    private final ConstraintLayout rl;
    private final ListView listObj;
    private final NativeAd nativeAd;

    public DevicesList(FragmentActivity context, ArrayList<String> devicePhone, NativeAd nativeAd, ListView listObj, ConstraintLayout rl) {
        super(context, R.layout.devices_list, devicePhone);
        this.context = context;
        this.devicePhone = devicePhone;
        this.nativeAd = nativeAd;
        this.listObj = listObj;
        this.rl = rl;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String lang = sp.getString("Language", "");
        // Only the exact value "1" routes Track through the interstitial; the default "0" and any
        // other value navigate directly.
        final String adStyle = sp.getString("adStyle", "0");


        @SuppressLint("ViewHolder") View rowView;
        if (lang.equals("indonesian")){
            rowView = inflater.inflate(R.layout.indo_devices_list, null, true);
        } else if (lang.equals("english")) {
            rowView = inflater.inflate(R.layout.devices_list, null, true);
        } else if (lang.equals("arabic")) {
            rowView = inflater.inflate(R.layout.arabic_devices_list, null, true);
        } else{
            rowView = inflater.inflate(R.layout.french_devices_list, null, true);
        }

        TextView txtTitle = rowView.findViewById(R.id.tvPhone);
        TableRow rows = rowView.findViewById(R.id.row);

        if (devicePhone.size() > 1)
        {
            if (position % 2 != 0) {
                rows.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            else {
                rows.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        Button btnTrack = rowView.findViewById(R.id.btnTrack);
        btnTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adStyle.equals("1")) {
                    showAd(position);
                } else {
                    // The number reaches the fragment through the static
                    // TrackDeviceFragment.phone, which is set before the transaction; the
                    // constructor only carries the native ad.
                    TrackDeviceFragment.phone = devicePhone.get(position);

                    TrackDeviceFragment fragment = new TrackDeviceFragment(nativeAd);
                    context.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
                }

            }
        });

        ImageView imgRemove = rowView.findViewById(R.id.imgRemove);
        imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vibrator vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // A 100 ms buzz confirms the tap before the row is deleted.
                vb.vibrate(100);
                deleteDevices(position);
            }
        });

        txtTitle.setText(devicePhone.get(position));
        return rowView;
    }

    /**
     * Both callbacks drop the shared interstitial and request a new one, so an ad that has been
     * shown is not reused, and then navigate. When no ad is loaded, the user navigates at once.
     */
    void showAd(final int position)
    {
        if (MainActivity.mInterstitialAd != null) {
            MainActivity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    MainActivity.mInterstitialAd = null;
                    MainActivity.requestNewInterstitial();
                    moveFragment(position);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    MainActivity.mInterstitialAd = null;
                    MainActivity.requestNewInterstitial();
                    moveFragment(position);
                }
            });
            MainActivity.mInterstitialAd.show(context);
        } else {
            moveFragment(position);
        }
    }

    void moveFragment(int position)
    {
        TrackDeviceFragment.phone = devicePhone.get(position);

        TrackDeviceFragment fragment = new TrackDeviceFragment(nativeAd);
        context.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    void deleteDevices(int index)
    {
        try {
            // Opens the database at this path, creating it if needed, and tries to create the
            // Phone table; when the table already exists, the exception is ignored and the open
            // handle is kept.
            phoneDB=context.openOrCreateDatabase("\\database\\MLT1.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
            phoneDB.execSQL("Create Table Phone(number text PRIMARY KEY,pin text)");
        } catch (Exception ignored) { }


        phoneDB.delete("Phone","number = ?", new String[] {devicePhone.get(index)});
        // Cleared first so that, when the table is now empty and moveToFirst fails, the list ends
        // up empty rather than keeping stale numbers.
        devicePhone.clear();


        Cursor c = phoneDB.rawQuery("SELECT * FROM Phone", null);
        if (c.moveToFirst()) {
            if (c.getCount()>0) {
                devicePhone.clear();
                while ( !c.isAfterLast() ) {
                    devicePhone.add(c.getString(0));
                    c.moveToNext();
                }
            }
        }
        c.close();
        phoneDB.close();

        // For example, with three numbers and index 1 removed, the table returns two rows, the
        // list is refilled with those two, and a new adapter over it replaces the old one.
        DevicesList adapter = new DevicesList(context,devicePhone, nativeAd, listObj, rl);

        listObj.setAdapter(adapter);
        if (devicePhone.size()==0) {
            listObj.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        }
    }

}
