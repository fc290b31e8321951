package info.androidhive.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mobiletracker.mobileapp.R;

import main.AdUnitIDes;
import main.Tutorial;

/**
 * The main screen: a navigation drawer whose entry n puts screen n into frame_container.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Static so that other screens and tests can reach the drawer. It holds the list of the last
     * MainActivity created.
     */
    public static ListView mDrawerList;
    public static String[] navMenuTitles;
    public static InterstitialAd mInterstitialAd;
    /**
     * Kept so that the static requestNewInterstitial can load without an activity. It is set only
     * in onCreate.
     */
    private static Context appContext;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be set before requestNewInterstitial below, which reads it.
        appContext = getApplicationContext();

        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, navMenuTitles));
        mDrawerList.setOnItemClickListener((parent, view, position, id) -> displayView(position));
        // getActionBar is null when the theme has no framework action bar, and this line would
        // then throw.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        requestNewInterstitial();
        // On recreation the fragment manager restores the shown screen, so screen 0 is put in only
        // on a fresh start.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Positions follow nav_drawer_items. 0 to 6 replace the fragment and set the title. 7 and 8
     * start activities and leave the checked entry unchanged. Any other position only closes the
     * drawer.
     */
    void displayView(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment(null);
                break;
            case 1:
                fragment = new InboxOutbox();
                break;
            case 2:
                fragment = new AddPhone();
                break;
            case 3:
                fragment = new SwitchDeviceFragment();
                break;
            case 4:
                fragment = new MyTravelFragmentClient();
                break;
            case 5:
                fragment = new MyPinFragment();
                break;
            case 6:
                fragment = new ContactUs();
                break;
            case 7:
                startActivity(new Intent(this, Tutorial.class));
                break;
            case 8:
                startActivity(new Intent(this, DeleteAccount.class));
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            // Every position that makes a fragment needs a matching entry in navMenuTitles.
            getActionBar().setTitle(navMenuTitles[position]);
        }
        // The drawer closes in every case, including the activity entries.
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * A failed load clears mInterstitialAd, so a caller must check it for null before showing.
     */
    public static void requestNewInterstitial() {
        InterstitialAd.load(appContext, AdUnitIDes.INSTANCE.getInterstitial(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        mInterstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        mInterstitialAd = null;
                    }
                });
    }
}
