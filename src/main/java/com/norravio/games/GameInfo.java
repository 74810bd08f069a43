/*
 * Shows one game's detail screen from the launching intent's extras and prepares a Chrome Custom
 * Tab aimed at the game's URL. onCreate reads the extras into fields, uses the "msa" and "sa"
 * codes to decide whether to preload an IronSource interstitial, logs a Firebase event, fills the
 * views and builds the tab intent. Back and the toolbar up arrow both go through onBackPressed,
 * which shows a ready interstitial. The listener registered in onCreate then finishes the activity
 * when the ad closes.
 */
package com.norravio.games;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;

import ads.BannerLoader;
import app.gamelist.ActionClickListener;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Objects;

public class GameInfo extends AppCompatActivity {
	/**
	 * Built in onCreate with the game URL as its data, and pinned to browserPackage only when that
	 * package is installed and enabled.
	 */
	public CustomTabsIntent tabIntent;
	public String browserPackage = "com.android.chrome";
	public boolean chromeInstalled = false;
	public TextView nameView;
	public TextView descriptionView;
	public TextView infoView;
	public TextView buttonView;
	public ImageView ico;
	/**
	 * Each string field holds the intent extra for its role. A field stays null when the intent
	 * has no extras or lacks that key.
	 */
	public String gameUrl;
	public String orientation;
	public String gameName;
	public String description;
	public String openMode;
	public String saMode;
	public String infoText;
	public String iconUrl;
	public String buttonText;
	public String mobileOpenMode;
	public String mobileSaMode;
    public FirebaseAnalytics analytics;
	public InterstitialListener adListener;

	/**
	 * With an interstitial ready, back shows it, and the listener registered in onCreate and again
	 * on each resume finishes the activity once the ad closes. Otherwise back behaves normally.
	 */
	@Override
	public final void onBackPressed() {
			if (IronSource.isInterstitialReady()) {
				IronSource.showInterstitial("Game_Over");
			} else {
				super.onBackPressed();
			}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_info);
		Toolbar myToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		// setSupportActionBar has just installed the toolbar, so requireNonNull throws only if no
		// action bar results.
		Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		LinearLayout googleBanner = findViewById(R.id.linearLayout);
			new BannerLoader (this, googleBanner);
		Bundle extras = getIntent().getExtras();
		// Without extras every game field stays null, and the ad switch below is skipped because
		// mobileSaMode is null.
		if (extras != null) {
			gameUrl= extras.getString("url");
			orientation= extras.getString("orient");
			gameName= extras.getString("name");
			description=extras.getString("description");
			openMode=extras.getString("open");
			saMode =extras.getString("sa");
			infoText=extras.getString("info");
			iconUrl=extras.getString("icon");
			buttonText=extras.getString("button");
			mobileOpenMode=extras.getString("mopen");
			mobileSaMode=extras.getString("msa");
		}
		// When "msa" is absent nothing is preloaded, even if "sa" is "1".
		if(mobileSaMode != null) {
			switch (mobileSaMode) {
				// Codes 2 and 3 preload only for URLs containing one of the listed host strings,
				// and code 3 also accepts "famobi". Both need gameUrl to be non-null.
				case "2":
					if((gameUrl.contains("shtoss.com")||gameUrl.contains("gamegirl.co")||gameUrl.contains("yiv.com")||gameUrl.contains("minigameshub.com"))) {
						IronSource.loadInterstitial();
					}
					break;
				case "3":
					if((gameUrl.contains("shtoss.com")||gameUrl.contains("gamegirl.co")||gameUrl.contains("yiv.com")||gameUrl.contains("famobi")||gameUrl.contains("minigameshub.com"))) {
						IronSource.loadInterstitial();
					}
					break;
				// Code 4 reaches the load after the if whatever openMode holds. openMode must
				// still be non-null for the comparison.
				case "4":
					if(openMode.equals("2")||openMode.equals("3")) {
						IronSource.loadInterstitial();
					}
					IronSource.loadInterstitial();
					break;
				case "5":
					IronSource.loadInterstitial();
					break;
				// Any other msa value falls back to the sa code, and only "1" preloads.
				default:
					if(saMode !=null){
						if(saMode.equals("1")) {
							IronSource.loadInterstitial();
						}
					}
					break;
			}
		}

		// Each opening of this screen logs one game_info event carrying the game name.
		analytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString("game_name",gameName);
		analytics.logEvent("game_info", params);
		nameView = findViewById(R.id.tvname);
		descriptionView = findViewById(R.id.description);
		ico = findViewById(R.id.icon);
		infoView = findViewById(R.id.tvInfo);
		buttonView = findViewById(R.id.tvbutton);
		nameView.setText(gameName);
		descriptionView.setText(description);
		infoView.setText(infoText);
		buttonView.setText(buttonText);
		com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayConfigBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		displayConfigBuilder.cacheInMemory(true);
		displayConfigBuilder.cacheOnDisk(true);
		com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = displayConfigBuilder.build();
		imageLoader.displayImage(iconUrl, ico, displayOptions);
		// The tab gets the dark primary color for its toolbar, shows the page title and uses the
		// ic_back bitmap as its close button.
		CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
		builder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
		builder.setShowTitle(true);
		Bitmap arrowIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
		builder.setCloseButtonIcon(arrowIcon);
		tabIntent = builder.build();
		tabIntent.intent.setData(Uri.parse(gameUrl));
		// Scans installed apps for an enabled browserPackage. If it is found, the intent is pinned
		// to it so the game opens there. Otherwise the intent has no package and the system
		// chooses a handler.
		List<ApplicationInfo> installedApps = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (int i = 0, nCount = installedApps.size(); i < nCount; ++i) {
			ApplicationInfo appInfo = installedApps.get(i);
			if (TextUtils.equals(appInfo.packageName,browserPackage) && appInfo.enabled) {
				tabIntent.intent.setPackage(browserPackage);
				chromeInstalled = true;
				break;
			}
		}
		buttonView.setOnClickListener(new ActionClickListener(this, 0));

		// Only the close callback acts: once a shown interstitial is dismissed, the activity
		// finishes, completing the back navigation that the ad interrupted.
		IronSource.setInterstitialListener(adListener = new InterstitialListener() {
			@Override
			public void onInterstitialAdReady() {}

			@Override
			public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {}

			@Override
			public void onInterstitialAdOpened() {}

			@Override
			public void onInterstitialAdClosed() {
					GameInfo.this.finish();
			}

			@Override
			public void onInterstitialAdShowSucceeded() {}

			@Override
			public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {}

			@Override
			public void onInterstitialAdClicked() {

			}
		});
	}

	@Override
	public final void onResume() {
        super.onResume();
        // Registers the same listener again on each resume, so it is the one IronSource calls
        // while this screen is in front.
        IronSource.setInterstitialListener(adListener);
        IronSource.onResume(this);
    }

	@Override
	public final void onPause() {
        super.onPause();
        IronSource.onPause(this);
        
    }

	@Override
	public final boolean onSupportNavigateUp() {
		// Sends the up arrow through onBackPressed so it also shows a ready interstitial.
		// Returning true marks the navigation as handled.
		onBackPressed();
		return true;
	}
}
