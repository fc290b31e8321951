package info.androidhive.slidingmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.nativead.NativeAd;
import com.mobiletracker.mobileapp.R;

/**
 * The home screen, drawer entry 0.
 */
public class HomeFragment extends Fragment {

    NativeAd nativeAd;

    /**
     * The system recreates fragments through this constructor, and nativeAd is then null.
     */
    public HomeFragment() {}

    /**
     * MainActivity passes null here.
     */
    public HomeFragment(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
