/*
 * Shows a list of games read from the bundled multiplayer.json asset and decides, for each tapped
 * row, how that game's URL is opened. G reads the asset through getJsonFromAssets and turns it
 * into rows with parseGames. It then hands the rows to a GameAdapter and registers the fragment as
 * the adapter's listener. parseGames also fills gameArray and the three main settings that
 * onItemClick reads later, so G has to run before any tap can arrive. onItemClick chooses a custom
 * tab, a FullscreenActivity intent, an ACTION_VIEW intent or a GameInfo intent from the main
 * settings, the entry's own flags, the URL text, the API level and whether the chromePackage app
 * was found enabled.
 */
package app.gamelist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norravio.games.FullscreenActivity;
import com.norravio.games.GameInfo;
import com.norravio.games.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import listener.RetryClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row taps arrive through the GameAdapter.OnGameClickListener contract as onItemClick(index). The
 * public fields below are written during G and parseGames and read again on each tap.
 * chromeInstalled is only ever set to true in this class, so once a run of G finds the package it
 * stays true for the life of the instance.
 */
public class MultiplayerFragment extends androidx.fragment.app.l_2 implements GameAdapter.OnGameClickListener {

    public static final int ZERO = 0;
    
    /**
     * Spinner shown while the list loads. parseGames hides it after a successful parse of the
     * top-level array and again on each bad entry. G hides it when the asset or the array itself
     * fails.
     */
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Error panel that holds the retry button. It is made visible when reading fails, when the
     * array fails to parse, or when a single entry is skipped. A list with one bad entry therefore
     * shows both the remaining rows and this panel.
     */
    public LinearLayout errorLayout;
    /**
     * Holds the GameItem objects built by parseGames. It is set empty if the asset cannot be read
     * or the top-level JSON array itself cannot be parsed.
     */
    public ArrayList games;

    
    /**
     * Created in G over the games list. onItemClick indexes gameArray, not this adapter's list, so
     * the two must keep the same order.
     */
    public GameAdapter adapter;
    /**
     * Set from m() in G and read only for the screen-view call there, after a null check.
     * logLoadError uses its own local variable of the same name instead of this field.
     */
    public androidx.fragment.app.FragmentActivity activity;
    /**
     * Package name matched against the installed applications in G. When it is found and enabled,
     * it also becomes the target package of customTabsIntent.
     */
    public String chromePackage = "com.android.chrome";
    /**
     * Every route in onItemClick that prefers a custom tab checks this flag and falls back to a
     * FullscreenActivity intent while it is false.
     */
    public boolean chromeInstalled = false;
    /**
     * Built anew on each run of G. Its launchUrl serves every custom-tab route in onItemClick, so
     * a tap handled before G has set it would have nothing to launch with.
     */
    public CustomTabsIntent customTabsIntent;

    /**
     * The entries that became rows are kept, in row order, so onItemClick can read the full entry
     * by index. GameItem carries only the image, name and description.
     */
    public JSONArray gameArray;
    /**
     * Global launch settings that parseGames copies from entry 0 of the asset. The empty defaults
     * keep mainDirect.equals and switch (mainOpen) from failing with NullPointerException when
     * entry 0 never supplied them. With empty values, mainDirect is not "1" and mainOpen lands in
     * the default case of either switch.
     */
    public String mainSa = "", mainDirect = "", mainOpen = "";

    /**
     * Builds the list screen. It inflates the layout, loads and parses the asset, records the
     * screen view, requests an ad, prepares the custom-tab intent, probes for the chromePackage
     * app and wires the RecyclerView. The view lookups come before the parse because parseGames
     * touches loadingIndicator and errorLayout. The adapter is created near the end, so it
     * receives whatever games holds after the parse, which is an empty list on any load failure.
     */
    @Override
    public final View G(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With attachToRoot false, inflate uses container only for layout parameters and does not
        // add the view to it. The inflated root is what G returns.
        View view = inflater.inflate(R.layout.fragment_games, container, false);


        // Stored in the field for the analytics call below.
        activity = m();

        loadingIndicator = view.findViewById(R.id.avi);
        errorLayout = view.findViewById(R.id.linear_layout_page_error);
        Button buttonTryAgain = view.findViewById(R.id.button_try_again);

        // parseGames calls hide() on loadingIndicator and may show errorLayout, so both must be
        // looked up before this call. A JSONException here means the asset was not read or the
        // whole array failed to parse; a bad single entry is handled inside parseGames instead.
        try {
            // A null return covers both a null context and an IOException inside
            // getJsonFromAssets. Throwing a JSONException sends both cases into the same error
            // display as a malformed array.
            String json = getJsonFromAssets(view.getContext());
            if (json == null) throw new JSONException("multiplayer.json was not read");
            // The cast is unchecked. parseGames returns an ArrayList typed as List<Object>, and
            // the raw games field then holds GameItem objects.
            games = (ArrayList) parseGames(json);
        } catch (JSONException e) {
            e.printStackTrace();
            // Assigning an empty list gives the adapter below zero rows instead of a null list
            // when loading fails.
            games = new ArrayList();
            loadingIndicator.hide();
            errorLayout.setVisibility(View.VISIBLE);
        }

        // Records the screen as "Multiplayer" in Firebase Analytics. The call is skipped when
        // activity is null, since both getInstance and setCurrentScreen take it.
        if (activity != null) {
            FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, "Multiplayer", null);
        }

        // An ad is requested through StartAppAd on every run of G, after the parse and before the
        // RecyclerView is wired.
        StartAppAd.showAd(p());

        // Custom-tab styling. The toolbar takes colorPrimaryDark from the resources returned by
        // y(), the page title is shown, and the close button uses the ic_back drawable decoded as
        // a bitmap.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(y().getColor(R.color.colorPrimaryDark));
        builder.setShowTitle(true);
        builder.setCloseButtonIcon(BitmapFactory
                .decodeResource(y(), R.drawable.ic_back));

        // The built intent is kept in the field, so the package pinned below and every launchUrl
        // in onItemClick use this same instance.
        customTabsIntent = builder.build();


        // GET_META_DATA also asks for each entry's meta-data, but only packageName and enabled are
        // read here.
        List<ApplicationInfo> installedapps = X().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo info : installedapps) {
            // TextUtils.equals accepts a null on either side and otherwise compares the strings by
            // content.
            if (TextUtils.equals(info.packageName, chromePackage)) {
                // A package that is present but disabled is passed over. chromeInstalled then
                // stays false and the intent stays unpinned, so the custom-tab routes fall back to
                // FullscreenActivity.
                if (info.enabled) {
                    // Pinning the package makes launchUrl open the URL in that app rather than
                    // letting the system pick a handler.
                    customTabsIntent.intent.setPackage(chromePackage);
                    chromeInstalled = true;
                    // Stops at the first enabled match. Package names are unique on a device, so
                    // no later entry could change the result.
                    break;
                }
            }
        }

        // The list gets a vertical DividerItemDecoration. The horizontal_divider drawable replaces
        // the decoration's default divider only when getDrawable returns a non-null value.
        RecyclerView recyclerView = view.findViewById(R.id.rvRecipes);
        androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(view.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);

        Drawable horizontalDivider = androidx.core.content.ContextCompat.getDrawable(view.getContext(), R.drawable.horizontal_divider);
        if (horizontalDivider != null) {
            dividerItemDecoration.setDrawable(horizontalDivider);
        }
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter wraps the games list built above. gameArray, filled during the same parse,
        // holds the matching JSON entries at the same positions.
        adapter = new GameAdapter(games);
        // Registering this fragment is what routes row taps to onItemClick.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        // The retry button gets a RetryClickListener built from this fragment and the constant 2;
        // what it does on click is decided in that class.
        buttonTryAgain.setOnClickListener(new RetryClickListener(this, 2));

        return view;
    }

    /**
     * Opens the game behind row index. Every key is read first. The global mainDirect is tested,
     * then the entry's own direct, and when neither equals "1" the entry's details go to GameInfo
     * instead of a URL being opened. The two direct routes run identical switches on mainOpen,
     * which decide whether the URL text or the API level overrides the entry's own open mode.
     * Example: with mainDirect "0", direct "1", mainOpen "4" and chromeInstalled false, a
     * FullscreenActivity intent is built whatever open holds.
     */
    @Override
    public final void onItemClick(int index) {

        // This local Intent shadows the games field that holds the list rows, so assigning it
        // never touches the adapter's data.
        Intent games;
        try {
            // The index goes straight into gameArray, which holds only the entries that became
            // rows. An out-of-range index throws JSONException, which is caught below, so the tap
            // does nothing.
            JSONObject rowObj = (JSONObject) gameArray.get(index);
            // Each getString throws JSONException when its key is missing, and the catch at the
            // end then abandons the whole tap. An entry without "button" therefore cannot be
            // opened on any route, even though only the GameInfo route reads that value.
            String name = rowObj.getString("name");
            String description = rowObj.getString("description");
            String url = rowObj.getString("url");
            String orientation = rowObj.getString("orientation");
            String info = rowObj.getString("info");
            String open = rowObj.getString("open");
            String sa = rowObj.getString("sa");
            String iconPath = rowObj.getString("image_path");
            String button = rowObj.getString("button");
            String direct = rowObj.getString("direct");



            // Global switch: when entry 0 set mdirect to "1", every row opens directly and the
            // per-entry direct flag is not consulted.
            if (mainDirect.equals("1")) {
                // mainOpen is the same for every row. Each case either forces a custom tab for
                // certain URLs or defers to the entry's own open value.
                switch (mainOpen) {
                    case "1":
                        // Case "1" forces the custom-tab route for URLs that contain either of the
                        // two tested substrings, and other URLs follow open. Example: with open
                        // "3", a URL containing neither substring gets an ACTION_VIEW intent.
                        if (url.contains("gamezop") || url.contains("famobi")) {
                            // Each custom-tab route falls back, when chromeInstalled is false, to
                            // a FullscreenActivity intent carrying the same four extras.
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(Y(), Uri.parse(url));
                            } else {
                                // FullscreenActivity gets the URL under "url", the orientation
                                // under "orient", the entry's sa under "sa" and the global mainSa
                                // under "msa". The finished intent is passed to h0.
                                games = new Intent(p(), FullscreenActivity.class);
                                games.putExtra("url", url);
                                games.putExtra("orient", orientation);
                                games.putExtra("sa", sa);
                                games.putExtra("msa", mainSa);
                                h0(games);
                            }
                        } else {

                            // The entry's open value maps as follows: "1" goes to
                            // FullscreenActivity, "2" to a custom tab with a FullscreenActivity
                            // fallback, and "3" to a plain ACTION_VIEW intent. Any other value
                            // matches no case, so the tap opens nothing.
                            switch (open) {
                                case "1":
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                    } else {
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                    }
                                    break;
                                case "3":
                                    // ACTION_VIEW leaves the choice of handler to the system,
                                    // while the custom-tab routes may be pinned to chromePackage.
                                    games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    h0(games);
                                    break;
                            }

                        }
                        break;
                    case "2":
                        // Case "2" tests only the first of the two substrings from case "1". A URL
                        // carrying just the second substring follows open instead.
                        if (url.contains("gamezop")) {

                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(Y(), Uri.parse(url));
                            } else {
                                games = new Intent(p(), FullscreenActivity.class);
                                games.putExtra("url", url);
                                games.putExtra("orient", orientation);
                                games.putExtra("sa", sa);
                                games.putExtra("msa", mainSa);
                                h0(games);
                            }

                        } else {
                            switch (open) {
                                case "1":
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                    } else {
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                    }
                                    break;
                                case "3":
                                    games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    h0(games);
                                    break;
                            }

                        }
                        break;
                    case "3":
                        // Case "3" mirrors case "2": only the second substring forces the custom
                        // tab, and any other URL follows open.
                        if (url.contains("famobi")) {

                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(Y(), Uri.parse(url));
                            } else {
                                games = new Intent(p(), FullscreenActivity.class);
                                games.putExtra("url", url);
                                games.putExtra("orient", orientation);
                                games.putExtra("sa", sa);
                                games.putExtra("msa", mainSa);
                                h0(games);
                            }

                        } else {
                            switch (open) {
                                case "1":
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                    } else {
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                    }
                                    break;
                                case "3":
                                    games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    h0(games);
                                    break;
                            }

                        }
                        break;
                    // Case "4" ignores both the URL and open. Every row goes to a custom tab, or
                    // to FullscreenActivity when chromeInstalled is false.
                    case "4":
                        if (chromeInstalled) {
                            customTabsIntent.launchUrl(Y(), Uri.parse(url));
                        } else {
                            games = new Intent(p(), FullscreenActivity.class);
                            games.putExtra("url", url);
                            games.putExtra("orient", orientation);
                            games.putExtra("sa", sa);
                            games.putExtra("msa", mainSa);
                            h0(games);
                        }
                        break;
                    case "10":
                        // Case "10" applies the substring rule of case "1" only below API 21
                        // (Build.VERSION_CODES.LOLLIPOP); from API 21 on it behaves like the
                        // default case. Example: on API 19, a URL with the second substring and
                        // chromeInstalled true opens in a custom tab, while on API 28 the same row
                        // follows open.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (url.contains("gamezop") || url.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                } else {
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                }
                            } else {

                                switch (open) {
                                    case "1":
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                        } else {
                                            games = new Intent(p(), FullscreenActivity.class);
                                            games.putExtra("url", url);
                                            games.putExtra("orient", orientation);
                                            games.putExtra("sa", sa);
                                            games.putExtra("msa", mainSa);
                                            h0(games);
                                        }
                                        break;
                                    case "3":
                                        games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                        h0(games);
                                        break;
                                }

                            }

                        } else {

                            // On API 21 and above, the entry's open value alone decides, exactly
                            // as in the default case.
                            switch (open) {
                                case "1":
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                    } else {
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                    }
                                    break;
                                case "3":
                                    games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    h0(games);
                                    break;
                            }

                        }
                        break;
                    case "11":
                        // Below API 21, case "11" behaves like case "4" and sends every URL to a
                        // custom tab or FullscreenActivity. From API 21 on, open decides.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(Y(), Uri.parse(url));
                            } else {
                                games = new Intent(p(), FullscreenActivity.class);
                                games.putExtra("url", url);
                                games.putExtra("orient", orientation);
                                games.putExtra("sa", sa);
                                games.putExtra("msa", mainSa);
                                h0(games);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                    } else {
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                    }
                                    break;
                                case "3":
                                    games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    h0(games);
                                    break;
                            }
                        }
                        break;
                    default:
                        // Any other mainOpen, including the empty string left when entry 0 never
                        // supplied mopen, defers entirely to the entry's open value.
                        switch (open) {
                            case "1":
                                games = new Intent(p(), FullscreenActivity.class);
                                games.putExtra("url", url);
                                games.putExtra("orient", orientation);
                                games.putExtra("sa", sa);
                                games.putExtra("msa", mainSa);
                                h0(games);
                                break;
                            case "2":
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                } else {
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                }
                                break;
                            case "3":
                                games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                h0(games);
                                break;
                        }
                        break;
                }
            } else if (direct.equals("1")) {
                // This switch repeats the mainDirect switch above case by case. A change to one
                // routing rule has to be made in both places to keep the two direct routes alike.
                switch (mainOpen) {
                    case "1":
                        if (url.contains("gamezop") || url.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(Y(), Uri.parse(url));
                            } else {
                                games = new Intent(p(), FullscreenActivity.class);
                                games.putExtra("url", url);
                                games.putExtra("orient", orientation);
                                games.putExtra("sa", sa);
                                games.putExtra("msa", mainSa);
                                h0(games);
                            }
                        } else {

                            switch (open) {
                                case "1":
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                    } else {
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                    }
                                    break;
                                case "3":
                                    games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    h0(games);
                                    break;
                            }

                        }
                        break;
                    case "2":
                        // Same first-substring test as case "2" of the switch above, here reached
                        // through the entry's direct flag.
                        if (url.contains("gamezop")) {

                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(Y(), Uri.parse(url));
                            } else {
                                games = new Intent(p(), FullscreenActivity.class);
                                games.putExtra("url", url);
                                games.putExtra("orient", orientation);
                                games.putExtra("sa", sa);
                                games.putExtra("msa", mainSa);
                                h0(games);
                            }

                        } else {
                            switch (open) {
                                case "1":
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                    } else {
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                    }
                                    break;
                                case "3":
                                    games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    h0(games);
                                    break;
                            }

                        }
                        break;
                    case "3":
                        // Only the second substring forces the custom tab here; a URL with just
                        // the first substring goes to the open switch.
                        if (url.contains("famobi")) {

                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(Y(), Uri.parse(url));
                            } else {
                                games = new Intent(p(), FullscreenActivity.class);
                                games.putExtra("url", url);
                                games.putExtra("orient", orientation);
                                games.putExtra("sa", sa);
                                games.putExtra("msa", mainSa);
                                h0(games);
                            }

                        } else {
                            switch (open) {
                                case "1":
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                    } else {
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                    }
                                    break;
                                case "3":
                                    games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    h0(games);
                                    break;
                            }

                        }
                        break;
                    case "4":
                        // As in the global route, case "4" never looks at open or at the URL text.
                        if (chromeInstalled) {
                            customTabsIntent.launchUrl(Y(), Uri.parse(url));
                        } else {
                            games = new Intent(p(), FullscreenActivity.class);
                            games.putExtra("url", url);
                            games.putExtra("orient", orientation);
                            games.putExtra("sa", sa);
                            games.putExtra("msa", mainSa);
                            h0(games);
                        }
                        break;
                    case "10":
                        // Below API 21 the substring rule of case "1" applies. On newer devices
                        // the else branch decides from open alone.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (url.contains("gamezop") || url.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                } else {
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                }
                            } else {

                                switch (open) {
                                    case "1":
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                        } else {
                                            games = new Intent(p(), FullscreenActivity.class);
                                            games.putExtra("url", url);
                                            games.putExtra("orient", orientation);
                                            games.putExtra("sa", sa);
                                            games.putExtra("msa", mainSa);
                                            h0(games);
                                        }
                                        break;
                                    case "3":
                                        games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                        h0(games);
                                        break;
                                }

                            }

                        } else {

                            switch (open) {
                                case "1":
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                    } else {
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                    }
                                    break;
                                case "3":
                                    games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    h0(games);
                                    break;
                            }

                        }
                        break;
                    case "11":
                        // Below API 21 every URL takes the custom-tab route with the
                        // FullscreenActivity fallback, whatever open holds.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(Y(), Uri.parse(url));
                            } else {
                                games = new Intent(p(), FullscreenActivity.class);
                                games.putExtra("url", url);
                                games.putExtra("orient", orientation);
                                games.putExtra("sa", sa);
                                games.putExtra("msa", mainSa);
                                h0(games);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                    } else {
                                        games = new Intent(p(), FullscreenActivity.class);
                                        games.putExtra("url", url);
                                        games.putExtra("orient", orientation);
                                        games.putExtra("sa", sa);
                                        games.putExtra("msa", mainSa);
                                        h0(games);
                                    }
                                    break;
                                case "3":
                                    games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    h0(games);
                                    break;
                            }
                        }
                        break;
                    default:
                        // Default mainOpen on the per-entry route: open alone decides. An open
                        // value other than "1", "2" or "3" leaves the tap without effect.
                        switch (open) {
                            case "1":
                                games = new Intent(p(), FullscreenActivity.class);
                                games.putExtra("url", url);
                                games.putExtra("orient", orientation);
                                games.putExtra("sa", sa);
                                games.putExtra("msa", mainSa);
                                h0(games);
                                break;
                            case "2":
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(Y(), Uri.parse(url));
                                } else {
                                    games = new Intent(p(), FullscreenActivity.class);
                                    games.putExtra("url", url);
                                    games.putExtra("orient", orientation);
                                    games.putExtra("sa", sa);
                                    games.putExtra("msa", mainSa);
                                    h0(games);
                                }
                                break;
                            case "3":
                                games = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                h0(games);
                                break;
                        }
                        break;
                }
            } else {
                // Neither direct flag is "1". GameInfo receives every field read above, including
                // the raw open, together with the global mopen and msa values. No URL is launched
                // from this fragment on this route.
                games = new Intent(p(), GameInfo.class);
                games.putExtra("name", name);
                games.putExtra("description", description);
                games.putExtra("url", url);
                games.putExtra("orient", orientation);
                games.putExtra("info", info);
                games.putExtra("open", open);
                games.putExtra("sa", sa);
                games.putExtra("icon", iconPath);
                games.putExtra("button", button);
                games.putExtra("mopen", mainOpen);
                games.putExtra("msa", mainSa);
                h0(games);
            }
        } catch (JSONException e) {
            // Reached for a missing key or an out-of-range index. The tap is only logged through
            // printStackTrace, and no intent is passed on.
            e.printStackTrace();
        }
    }

    /**
     * Builds one GameItem per entry of the JSON array and captures the global settings from entry
     * 0. An entry that throws JSONException is skipped and errorLayout is shown, but the loop
     * carries on, so one bad entry does not empty the list. An empty array returns an empty list
     * and leaves the main settings untouched.
     */
    public final List<Object> parseGames(String json) throws JSONException {
        // tmp and gameArray grow together inside the try, so a skipped entry is absent from both.
        List<Object> tmp = new ArrayList<>();
        // A string that is not a JSON array, including an empty string, throws here before
        // gameArray is replaced, and G catches the exception.
        JSONArray jsonArray = new JSONArray(json);
        // gameArray gets each entry that becomes a row, so it stays in step with the list.
        gameArray = new JSONArray();
        // Each pass reads one entry, and an exception inside the try affects only that entry.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {

                // getJSONObject throws for an element that is not an object, such as a bare string
                // or number, so that element is skipped.
                JSONObject jsonEachItem = (JSONObject) jsonArray.getJSONObject(i);

                // The first entry also carries the global launch settings
                if (i == 0) {
                    // If entry 0 lacks one of these keys, the catch below skips that entry. Any
                    // setting not yet read stays empty for the whole list.
                    mainDirect = jsonEachItem.getString("mdirect");
                    mainSa = jsonEachItem.getString("msa");
                    mainOpen = jsonEachItem.getString("mopen");
                }

                // Only image_path, name and description are copied into the row item. onItemClick
                // reads the other keys from gameArray at tap time.
                GameItem current = new GameItem();
                current.imageUrl = jsonEachItem.getString("image_path");
                current.title = jsonEachItem.getString("name");
                current.subtitle = jsonEachItem.getString("description");

                // An entry without a categories array is rejected too, because this read throws
                // before tmp.add and gameArray.put run.
                JSONArray jsonCategories = jsonEachItem.getJSONArray("categories");
                List<String> list = new ArrayList<>();
                for (int j = 0; j < jsonCategories.length(); j++) {
                    list.add(jsonCategories.getString(j));
                }
                // The two additions come last, so any earlier throw skips both and keeps them
                // aligned. Example: given entries 0, 1 and 2 where entry 1 lacks name, the rows
                // show entries 0 and 2, and gameArray index 1 holds entry 2.
                tmp.add(current);
                gameArray.put(jsonEachItem);
            } catch (JSONException e) {
                e.printStackTrace();
                // The spinner is hidden here and again after the loop. errorLayout stays visible
                // while later entries still become rows.
                loadingIndicator.hide();
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        // Reached whenever new JSONArray succeeded. An empty array yields zero rows with the
        // spinner hidden, no error panel and unchanged main settings.
        loadingIndicator.hide();


        return tmp;
    }

    /**
     * Logs a "load_error" analytics event whose "no_load" parameter is the text "Load Offline".
     * Nothing is logged when m() returns null.
     */
    public final void logLoadError() {
        Bundle bundle = new Bundle();
        bundle.putString("no_load", "Load Offline");
        androidx.fragment.app.FragmentActivity activity = m();
        if (activity != null) {
            FirebaseAnalytics.getInstance(activity).logEvent("load_error", bundle);
        }
    }

    /**
     * Returns the multiplayer.json asset as text, or null for a null context or any IOException. G
     * treats both nulls as a load failure.
     */
    private String getJsonFromAssets(Context c) {
        if (c == null) {
            return null;
        }
        String json = null;
        try {
            InputStream is = c.getAssets().open("multiplayer.json");
            // available() gives the byte count used to size the buffer that one read call then
            // fills.
            int size = is.available();
            byte[] buffer = new byte[size];
            //noinspection ResultOfMethodCallIgnored
            is.read(buffer);
            is.close();
            // Decoding as UTF-8 keeps non-ASCII names and descriptions intact whatever the
            // platform's default charset is.
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            // The stack trace is printed and null is returned, which G turns into the error panel.
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Defers entirely to the superclass and adds no state of its own.
     */
    @Override
    public final void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);
    }

}
