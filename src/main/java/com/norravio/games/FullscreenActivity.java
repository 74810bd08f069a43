/*
 * Shows one web game full screen in a WebView, driven by the url, orient, msa and sa intent extras
 * read in onCreate. The msa and sa pair decides whether an IronSource interstitial is preloaded,
 * and the ad's close callback ends the activity. Pressing back opens a centred popup with reload,
 * resume and exit buttons instead of leaving. FullscreenWebClient shows the loading indicator
 * while pages load, hands some links to outside apps, blocks a few home pages, closes the activity
 * on others and swaps in a bundled page when loading fails. The handler runnables hide the bars
 * and controls shortly after start.
 */
package com.norravio.games;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.app.NavUtils;

import app.gamelist.DismissClickListener;
import app.gamelist.ExitClickListener;
import app.gamelist.ReloadClickListener;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.wang.avi.AVLoadingIndicatorView;

import androidx.appcompat.app.AppCompatActivity;

public class FullscreenActivity extends AppCompatActivity {

  /**
   * Immersive sticky mode keeps the status and navigation bars hidden; a swipe brings them back
   * only briefly. The LAYOUT flags let content draw behind the bars, so the page does not jump
   * when they appear.
   */
  private static final int FLAG = View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar


    /**
     * Built while the activity is constructed on the main thread, so every posted runnable runs on
     * the UI thread.
     */
    public final Handler handler = new Handler();
    public WebView webView;
    public String url,saType,msaType;
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Set to true in onCreate whenever an interstitial is requested for this session.
     */
    public boolean interstitialOnExit = false;
    public PopupWindow popupWindow;


    /**
     * Applied to the WebView rather than the decor view, and posted 300 ms after
     * hideControlsRunnable runs.
     */
    @SuppressLint("InlinedApi")
    public final Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        public void run() {
            webView.setSystemUiVisibility(FLAG);
        }
    };

    public final Runnable showControlsRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            mControlsView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Posted from onPostCreate. It cancels any pending show so the controls end up hidden, then
     * schedules the system-bar hiding.
     */
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            mControlsView.setVisibility(View.GONE);
            handler.removeCallbacks(showControlsRunnable);
            handler.postDelayed(hideSystemUiRunnable, 300);
        }
    };


    public View mControlsView;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back opens this menu instead of leaving the
        // activity.
        LinearLayout popupAnchor = new LinearLayout(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = null;
        if (inflater != null) {
            customView = inflater.inflate(R.layout.popup, null);
        }
        LinearLayout refresh = null;
        if (customView != null) {
            refresh = customView.findViewById(R.id.refresh);
        }
        LinearLayout exit = null;
        if (customView != null) {
            exit = customView.findViewById(R.id.exit);
        }
        LinearLayout resume = null;
        if (customView != null) {
            resume = customView.findViewById(R.id.resume);
        }
        // Focusable is true, so the popup takes key and touch focus from the WebView while it is
        // shown.
        popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
        // A button is wired only if the popup layout was inflated and contains it, which is why
        // each one is null-checked.
        if (refresh != null) {
            refresh.setOnClickListener(new ReloadClickListener(this));
        }
        if (resume != null) {
            resume.setOnClickListener(new DismissClickListener(this));
        }
        if (exit != null) {
            exit.setOnClickListener(new ExitClickListener(this));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        // orient and sa may be absent; both are null-checked before use below.
        Bundle b = getIntent().getExtras();
        url = b.getString("url");
        String orient = b.getString("orient");
        msaType = b.getString("msa");
        saType = b.getString("sa");


        // msa 1, 4 and 5 always load an interstitial; 2 and 3 only for the listed game hosts, 3
        // also for famobi. Any other value defers to sa equal to "1". interstitialOnExit stays
        // false when sa is null.
        switch (msaType) {
            case "1":
            case "4":
            case "5":
                interstitialOnExit = true;
                IronSource.loadInterstitial();
                break;
            // A url containing any of the listed hosts preloads under both msa 2 and 3. A url
            // matching only the extra host in case 3 preloads under msa 3 but not under msa 2.
            case "2":
                if (url.contains("shtoss.com") || url.contains("gamegirl.co") || url.contains("yiv.com")
                        || url.contains("gamesite.example")) {
                    interstitialOnExit = true;
                    IronSource.loadInterstitial();

                }
                break;
            case "3":
                if (url.contains("shtoss.com") || url.contains("gamegirl.co") || url.contains("yiv.com")
                        || url.contains("famobi") || url.contains("gamesite.example")) {
                    interstitialOnExit = true;
                    IronSource.loadInterstitial();

                }
                break;
            // For example, msa 7 with sa 1 preloads an interstitial, while sa 0 loads nothing.
            default:
                if (saType != null) {
                    if (saType.equals("1")) {
                        interstitialOnExit = true;
                        IronSource.loadInterstitial();

                    } else {
                        interstitialOnExit = false;
                    }
                }
                break;
        }
        webView = findViewById(R.id.wv);

        loadingIndicator = findViewById(R.id.avi);

        WebSettings webSettings = webView.getSettings();
        // Uses any cached copy, even an expired one, before going to the network, so a revisited
        // game can start without a fresh download.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setBackgroundColor(Color.BLACK);
        // Supplies the bundled thumb image as the video poster whenever the framework default is
        // null.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getResources(), R.drawable.thumb);
                } else {
                    return super.getDefaultVideoPoster();
                }
            }

        });
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setSaveFormData(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setGeolocationEnabled(true);

        WebViewClient webClient = new FullscreenWebClient();
        webView.setWebViewClient(webClient);
        // A 1 percent request is below any usable scale, so the page starts fully zoomed out.
        // Together with overview mode and wide viewport, it fits the screen width.
        webView.setInitialScale(1);
        // Any orient value other than land or port, or none at all, leaves the orientation as the
        // manifest set it.
        if (orient != null) {
            if (orient.equals("land")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orient.equals("port")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }

        }
        webView.loadUrl(url);

        // Only the close event acts: closing a shown interstitial finishes the activity, and the
        // other callbacks do nothing.
        IronSource.setInterstitialListener(new InterstitialListener() {

            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                finish();

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {

            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });

    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Removing first means that a repeated onPostCreate leaves only one pending hide, 100 ms
        // out.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        webView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView and tells IronSource the activity paused; onResume resumes both in
        // the same order.
        webView.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        IronSource.onResume(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The parent comes from the manifest meta-data; when none is declared, the method
            // throws instead of falling back.
            Intent upIntent = NavUtils.getParentActivityIntent(this);

            if (upIntent == null) {
                throw new IllegalArgumentException("Activity " +
                        getClass().getSimpleName() +
                        " does not have a parent activity name specified." +
                        " (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data> " +
                        " element in your manifest?)");
            }
            NavUtils.navigateUpTo(this, upIntent);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    public class FullscreenWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String newUrl, Bitmap favicon) {
            super.onPageStarted(view, newUrl, favicon);

            // Shown at every page start, including redirects, and hidden again in onPageFinished.
            loadingIndicator.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingIndicator.hide();

            super.onPageFinished(view, url);
        }

        /**
         * Checks run in order and the first match wins. A blocked home page url with ?ref=google
         * appended hits the google branch and opens outside the app; it never reaches the
         * exact-match checks. Returning true stops the WebView from loading the url, while
         * branches that call finish fall through to false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView v, String newUrl) {
            if (newUrl.contains("nick")) {
                finish();
            } else if (newUrl.contains("google")) {
                Uri uri = Uri.parse(newUrl);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No app on the device opens this link, so the page stays as it is.
                    e.printStackTrace();
                }
                // The outside app handles the link, and the WebView stays on its current page.
                return true;
            } else if (newUrl.contains("facebook") || newUrl.contains("twitter")) {
                Uri uri = Uri.parse(newUrl);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No app on the device opens this link, so the page stays as it is.
                    e.printStackTrace();
                }
                return true;
            } else if (newUrl.contains("whatsapp")) {
                Uri uri = Uri.parse(newUrl);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No app on the device opens this link, so the page stays as it is.
                    e.printStackTrace();
                }
                return true;
            }else if(newUrl.equals("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID#Portal")){
                finish();
            }else if(newUrl.equals("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID")){
                finish();
            }else if(newUrl.equals("https://m.shtoss.com/")){
                return true;
            }else if(newUrl.equals("https://gamegirl.co/")){
                return true;
            }else if(newUrl.equals("https://www.yiv.com/")){
                return true;
            }else if(newUrl.contains("contest")){
                finish();
            }

            return false;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Loads the bundled no.html page; when the WebView has history, it then also steps
            // back one entry.
            webView.loadUrl("file:///android_asset/no.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }

    }

}
