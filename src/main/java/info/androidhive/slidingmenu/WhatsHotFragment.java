/*
 * Inflates the fragment_whats_hot layout and adds no behaviour of its own. It extends the platform
 * android.app.Fragment, not the androidx class the other screens use.
 */
package info.androidhive.slidingmenu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobiletracker.mobileapp.R;

public class WhatsHotFragment extends Fragment {
	
	public WhatsHotFragment(){}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_whats_hot, container, false);
        return rootView;
    }
}
