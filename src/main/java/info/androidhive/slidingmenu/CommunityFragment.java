/*
 * Inflates the community layout without attaching it to the container and returns it; this
 * platform android.app.Fragment holds no state or logic of its own.
 */
package info.androidhive.slidingmenu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobiletracker.mobileapp.R;

public class CommunityFragment extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_community, container, false);
		
		return rootView;
	}
}
