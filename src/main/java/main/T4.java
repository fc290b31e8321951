/*
 * Supplies the view for the fourth tutorial page, and Tutorial's pager also creates a fresh
 * instance for the fifth position, so both pages show the same language-selected layout.
 */
package main;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.mobiletracker.mobileapp.R;

public class T4 extends Fragment{
	Button next;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Unset or unrecognised languages, "arabic" among them, fall to fragment_t4.
		String lang = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("Language", "");
		
		if (lang.equals("indonesian")) {
			return inflater.inflate(R.layout.indo_fragment_t4, container, false);
		} else if (lang.equals("french")) {
			return inflater.inflate(R.layout.french_fragment_t4, container, false);
		}else{
			return inflater.inflate(R.layout.fragment_t4, container, false);
		}

	}
}
