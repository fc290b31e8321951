/*
 * Supplies the first tutorial page's view, choosing one of three layouts from the stored
 * "Language" preference; Tutorial's pager creates it at position 0.
 */
package main;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mobiletracker.mobileapp.R;

public class T1 extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A missing preference yields "", and any value other than the two matched below, "arabic"
		// included, falls to the default layout.
		String lang = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Language", "");
		
		if (lang.equals("indonesian")) {
			return inflater.inflate(R.layout.indo_fragment_t1, container, false);
		} else if (lang.equals("french")) {
			return inflater.inflate(R.layout.french_fragment_t1, container, false);
		}else{
			return inflater.inflate(R.layout.fragment_t1, container, false);
		}
	}
}
