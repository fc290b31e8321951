package main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import dorteren.faisal.mobilelocationtracker.ConnectionDetector;
import dorteren.faisal.mobilelocationtracker.SignUp;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mobiletracker.mobileapp.R;

import info.androidhive.slidingmenu.MainActivity;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashScreen extends Activity {
	private Thread mSplashThread;
	private ProgressDialog progressDialog;
	AnimationDrawable frameAnimation;

	private FirebaseAnalytics mFirebaseAnalytics;
	private CountDownTimer countDownTimer;
	private boolean consentGatheringComplete;

	public void onResume() {
		super.onResume();
		// mFirebaseAnalytics is set in onCreate, which always runs before onResume.
		mFirebaseAnalytics.setCurrentScreen(this, "Track app: SplashScreen", null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

		if (cd.isConnectingToInternet()) {

			// Create the countdown timer.
			createTimer(5000);
			// Gather the user's consent before showing ads.
			GoogleMobileAdsConsentManager googleMobileAdsConsentManager = GoogleMobileAdsConsentManager
					.getInstance(this);
			googleMobileAdsConsentManager.gatherConsent(
					this,
					new GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener() {
						@Override
						public void onConsentGatheringComplete(FormError error) {
							consentGatheringComplete = true;
							if (error != null) {
								// Consent not obtained in current session.
								Log.w(
										LOG_TAG,
										String.format(
												"%s: %s",
												error.getErrorCode(),
												error.getMessage()));
							}
							// Attempt to initialize the Mobile Ads SDK.
							if (GoogleMobileAdsConsentManager.getInstance(SplashScreen.this)
									.canRequestAds()) {
								initializeMobileAdsSdk();
							}

							// Move on if the timer has already finished.
							if (secondsRemaining <= 0) {
								startMainActivity();
							}
						}
					});
			// Attempt to load ads using consent obtained in a previous session.
			if (GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
				initializeMobileAdsSdk();
			}
		} else {
			// Without a connection, no timer or consent flow starts. The only way out is the
			// dialog's button, which closes the activity.
			noNet("There is no internet connection. Please try again");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
	public void noNet(String text) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setTitle("Network Error!");
		builder1.setMessage(text)
		.setCancelable(false)
		.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				finish();

			}
		});

		AlertDialog alert1 = builder1.create();
		alert1.show();
	}
	
	/**
	 * nextStep routes the same way as startMainActivity, and also finishes the splash screen.
	 */
	void nextStep(){
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String number = shp.getString("Phone", "");

		if (number.equals("")) {
			startActivity(new Intent(getApplicationContext(),
					SignUp.class));
			finish();
		} else {
			startActivity(new Intent(getApplicationContext(),
					MainActivity.class));
			finish();
		}
	}

	private static final String LOG_TAG = "LOG_TAG";

	/** The number of seconds remaining until the user is considered finished viewing the splash
	 * screen. */
	private long secondsRemaining;

	/**
	 * Create the countdown timer, which counts down to zero and show the app open ad.
	 *
	 * @param milliseconds the number of milliseconds that the timer counts down from
	 */
	private void createTimer(long milliseconds) {
		// The tick interval is 1000 ms, so the first tick comes right after start. The countdown
		// value is rounded up; for example, 4200 ms left gives 4 + 1 = 5 seconds remaining.
		countDownTimer = new CountDownTimer(milliseconds, 1000) {
			public void onTick(long millisUntilFinished) {
				secondsRemaining =
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
			}

			// Setting the value to zero here lets a consent callback that arrives late see that
			// the timer has finished.
			public void onFinish() {
				secondsRemaining = 0;
				Application application = getApplication();

				// Without MyApplication2 there is no app open ad to show, so move on directly.
				if (!(application instanceof MyApplication2)) {
					startMainActivity();
					return;
				}

				((MyApplication2) application)
						.showAdIfAvailable(
                                SplashScreen.this,
								new MyApplication2.OnShowAdCompleteListener() {
									@Override
									public void onShowAdComplete() {
										// Only move on when ads may be requested under the
										// current consent, or once consent gathering has ended
										// without it.
										if (consentGatheringComplete
												|| GoogleMobileAdsConsentManager.getInstance(
														SplashScreen.this)
												.canRequestAds()) {
											startMainActivity();
										}
									}
								});
			}
		}.start();
	}

	/**
	 * Start the sign-up screen if no phone number is stored, otherwise the MainActivity, once, and
	 * finish the splash screen.
	 */
	public void startMainActivity() {
		if (isFinishing()) {
			return;
		}
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String number = shp.getString("Phone", "");

		if (number.equals("")) {
			startActivity(new Intent(getApplicationContext(),
					SignUp.class));
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	/**
	 * Initialize the Mobile Ads SDK once and load an ad.
	 *
	 */
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

	private void initializeMobileAdsSdk() {
		// getAndSet makes sure the SDK is initialized and an ad is loaded only once, even though
		// both the consent callback and onCreate can reach this point.
		if (isMobileAdsInitializeCalled.getAndSet(true)) {
			return;
		}

		// Initialize the Mobile Ads SDK.
		MobileAds.initialize(this);

		// Load an ad.
		((MyApplication2) getApplication()).loadAd(this);
	}
  
}
