/*
 * Runs a swipeable five-page tutorial and then opens MainActivity. The "Language" preference picks
 * the activity layout, and the pager adapter builds the T1 to T4 fragments, with T4 used for the
 * last two positions. The page listener stores the selected index in pos and swaps the bottom
 * image, and the Next button reads pos to either advance or leave. Skipping, pressing Next on the
 * fourth page, or swiping onto the fifth page each start MainActivity and finish this activity.
 */
package main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobiletracker.mobileapp.R;

import info.androidhive.slidingmenu.MainActivity;

public class Tutorial extends FragmentActivity  {
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	TextView skip;

	ImageView next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Unlike the page fragments, this also matches "arabic", so that setting shows the arabic
		// activity layout around default-layout pages.
		String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "");

		if (lang.equals("indonesian")) {
			setContentView(R.layout.indo_activity_tutorial);
		} else if (lang.equals("french")) {
			setContentView(R.layout.french_activity_tutorial);
		}else if (lang.equals("arabic")) {
			setContentView(R.layout.arabic_activity_tutorial);

		} else {
			setContentView(R.layout.activity_tutorial);
		}

		skip = (TextView) findViewById(R.id.textView6);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Vibrator v2 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrate for 100 milliseconds
				v2.vibrate(100);
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);
				finish();
			}
		});
		// bottom must be set here, before the pager listener can run, because onPageSelected
		// writes to it.
		bottom = (ImageView) findViewById(R.id.imageView4);

		next = (ImageView) findViewById(R.id.imgNext);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Index 3 is the fourth page, so Next leaves from there and the fifth page is
				// reached only by swiping.
				if (pos == 3) {
					Intent i = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(i);
					finish();
				} else {
					mViewPager.setCurrentItem(pos + 1);
				}
			}
		});

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos1) {
				// pos starts at 0 to match the pager's first page and is otherwise changed only
				// here.
				pos=pos1;
				if(pos1==0){
					bottom.setImageResource(R.drawable.bb);
				}else if(pos1==1){
					bottom.setImageResource(R.drawable.bb2);

				}else if(pos1==2){
					bottom.setImageResource(R.drawable.bb3);
				}else if(pos1==3){
					bottom.setImageResource(R.drawable.bb4);
				}else if(pos1==4){
					// Position 4 is the duplicate T4 page; landing on it counts as finishing the
					// tutorial.
					Intent i = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(i);
					finish();}

			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}

	
	 int pos=0;
	ImageView bottom;
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new T1();
			case 1:
				return new T2();
			case 2:
				return new T3();
			case 3:
				return new T4();
			case 4:
				return new T4();
			}
			// Unreachable while getCount returns 5, since positions run 0 to 4.
			return null;
		}
		@Override
		public int getCount() {
			return 5;
		}
	}
			

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed here without any action being taken.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back presses are reported as unhandled and never passed to super.onKeyDown, where
			// Activity's default back handling starts.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
