/*
 * Lists featured games from a JSON array fetched with Volley, shows a horizontal banner strip
 * filled by a second request, and decides how a tapped game opens. G finds the views, starts both
 * requests and registers this object as listener on GameAdapter and BannerAdapter. parseGameList
 * refills mGameItems and fjsonArray in step from a response string, and loadOfflineGames feeds it
 * a bundled asset instead. onItemClick and onGameItemClick walk the same routing tree, where a
 * direct flag and an open mode choose among a custom browser tab, FullscreenActivity, a VIEW
 * intent and GameInfo. The first takes its flags from element 0 of the parsed list, the second
 * from the default fields.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norravio.games.FullscreenActivity;
import com.norravio.games.GameInfo;
import com.norravio.games.R;
import com.norravio.games.SettingsActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedGamesFragment extends androidx.fragment.app.l_2 implements GameAdapter.OnGameClickListener, BannerAdapter.BannerListener, BannerClickHandler {
    /**
     * Created empty in G just before the BannerAdapter is built from it, and G is the only place
     * in this class that assigns it.
     */
    public ArrayList bannerItems;
    public BannerAdapter bannerAdapter;
    /**
     * Shown by every loadFeaturedGames call and hidden by parseGameList, both after its loop and
     * on each element that fails to parse. A null response leaves it showing, and so does a
     * skipped enqueue when mActivity is null.
     */
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Built once in G. Its intent gets browserPackage as target package only when the package scan
     * finds that app installed and enabled, and launchUrl is reached only on branches that first
     * test useCustomTabs.
     */
    public CustomTabsIntent customTabsHelper;
    /**
     * False until G's scan finds browserPackage enabled. While false, every branch that would open
     * a custom tab starts FullscreenActivity instead, with the same url, orient, sa and msa
     * extras.
     */
    public boolean useCustomTabs = false;
    /**
     * Matched exactly, through TextUtils.equals, against each installed package name during the
     * scan in G.
     */
    public String browserPackage = "com.android.chrome";
    /**
     * Assigned in G only when mActivity is non-null. onGameItemClick guards its logEvent with the
     * same check, so the two stay in step as long as mActivity is only set in G.
     */
    public FirebaseAnalytics analytics;
    /**
     * Index of the element whose mdirect, msa and mopen keys parseGameList copies into the global
     * routing fields. With 0, only the first element of each response sets them.
     */
    public static final int STARTING_INDEX = 0;
    /**
     * fjsonArray is rebuilt by parseGameList from exactly the elements that became rows, and
     * onItemClick indexes it with the adapter position. jsonArray is read by onGameItemClick by
     * position, and this class never assigns it, so it has to be set from outside before that
     * handler runs.
     */
    public JSONArray jsonArray, fjsonArray;
    /**
     * mainDirect, mainOpen and mainSa come from element 0 in parseGameList. onGameItemClick
     * routes with these default values in local copies, leaving the fields for later onItemClick
     * calls. All six stay empty until their element 0 is read.
     */
    public String defaultOpen = "", defaultDirect = "";
    /**
     * mainSa travels as the msa extra on every FullscreenActivity and GameInfo intent from
     * onItemClick. onGameItemClick sends defaultSa under the same key.
     */
    public String defaultSa = "", mainSa = "";
    /**
     * mainOpen selects the case in the routing switch: "1", "2", "3", "4", "10" and "11" have
     * their own cases, and any other value, including the initial empty string, goes to default
     * and so to the game's own open value. mainDirect equal to "1" sends every game down the
     * direct-launch tree.
     */
    public String mainOpen = "", mainDirect = "";
    /**
     * mErrorLayout is hidden at the start of each loadFeaturedGames call and made visible by
     * parseGameList when an element fails, so it reflects only the latest load.
     */
    public LinearLayout bannerLayout, mErrorLayout;
    public String pendingUrl;
    /**
     * Constructed from mGameItems in G, and its listener is set to this fragment right after.
     */
    public GameAdapter mNetworkAdapter;
    /**
     * parseGameList clears and refills this list rather than replacing it, and it returns the same
     * object. The reassignment in loadOfflineGames therefore keeps the list the adapter was built
     * with.
     */
    public List<Object> mGameItems;
    /**
     * Set once in G. Each Volley enqueue and analytics call checks it for null, and when it is
     * null the request is simply not sent.
     */
    public androidx.fragment.app.FragmentActivity mActivity;
    /**
     * Builds the featured screen, and the order matters. loadingIndicator and mErrorLayout are
     * looked up before loadFeaturedGames, which shows the first and hides the second. mActivity is
     * set first because that call needs it to enqueue. The banner request goes to its own queue
     * after the list request, and both adapters get this fragment as listener before the view is
     * returned.
     */
    @Override
    public final View G(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState){
        //Get The Main View
        View view = inflater.inflate(R.layout.fragment_games, container, false);
        //Get the host activity
        mActivity = m();
        //Initialize AVI and Error layout
        loadingIndicator = view.findViewById(R.id.avi);
        // Looked up before loadFeaturedGames runs, since that method hides this layout straight
        // away.
        mErrorLayout = view.findViewById(R.id.linear_layout_page_error);
        // Kept only as a local. Its click listener is attached further down, after the list
        // adapter exists.
        Button mTryButton = view.findViewById(R.id.button_try_again);
        //Retrieve Featured games

        loadFeaturedGames();
        //Create Empty ArrayList
        mGameItems = new ArrayList<>();
        // parseGameList appends to mGameItems and then calls notifyDataSetChanged() on
        // mNetworkAdapter, so both must exist before any parse.
        bannerItems = new ArrayList<>();
        //Initialize FirebaseAnalytics
        if (mActivity != null) {
            // getInstance is only called with a non-null activity. The screen is reported as
            // "Featured" with no class override.
            analytics = FirebaseAnalytics.getInstance(mActivity);
            analytics.setCurrentScreen(mActivity, "Featured", null);
        }
        //Initialize CustomTabs
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The toolbar colour is colorPrimaryDark, and the close button uses ic_back decoded to a
        // Bitmap, the type setCloseButtonIcon takes. setShowTitle makes the tab show the page
        // title.
        builder.setToolbarColor(y().getColor(R.color.colorPrimaryDark));
        builder.setShowTitle(true);
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(y(),R.drawable.ic_back));
        // Built once and reused for every custom tab launch. Only its intent is changed
        // afterwards, when the scan below fixes the target package.
        customTabsHelper = builder.build();
        //Check if Chrome is installed
        List<ApplicationInfo> installedApps = X().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        // Example: if browserPackage is installed but disabled, the inner test fails and the loop
        // continues. useCustomTabs then stays false, so every game opens through
        // FullscreenActivity or a VIEW intent instead.
        for (ApplicationInfo appInfo : installedApps) {
            if(TextUtils.equals(appInfo.packageName, browserPackage)) {
                if (appInfo.enabled) {
                    // Pinning the package makes launchUrl open in this browser rather than in
                    // whatever app handles the URL. The break stops the scan at the first enabled
                    // match.
                    customTabsHelper.intent.setPackage(browserPackage);
                    useCustomTabs = true;
                    break;
                }
            }
        }
        //Set RecyclerView
        RecyclerView mRecyclerView = view.findViewById(R.id.rvRecipes);
        // Vertical orientation draws a divider between the rows of the list.
        androidx.recyclerview.widget.DividerItemDecoration mDividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(view.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
        Drawable horizontalDivider = androidx.core.content.ContextCompat.getDrawable(view.getContext(), R.drawable.horizontal_divider);
        // getDrawable can return null when the resource cannot be loaded, and in that case the
        // decoration keeps its default divider.
        if (horizontalDivider != null) {
            mDividerItemDecoration.setDrawable(horizontalDivider);
        }
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        //Initialize recyclerView
        mRecyclerView.setAdapter(mNetworkAdapter = new GameAdapter(mGameItems));
        mNetworkAdapter.listener = this;
        //Try Again Button
        mTryButton.setOnClickListener(new listeners.RetryClickListener2(this, 1));
        bannerLayout = view.findViewById(R.id.banner_ll);

        // The three-argument JsonArrayRequest constructor issues a GET. Unlike the list request,
        // this one keeps Volley's default retry policy, and its response and error go to
        // BannerResponseListener and BannerErrorListener, each built with this fragment.
        com.android.volley.toolbox.JsonArrayRequest mRequest2 = new com.android.volley.toolbox.JsonArrayRequest
                ("https://static.example/banner.json", new BannerResponseListener(this),
                        new BannerErrorListener(this));

        if (mActivity != null) {
            // Volley.newRequestQueue builds and starts a new queue each time it is called, so this
            // request and the one from loadFeaturedGames run on separate queues.
            com.android.volley.toolbox.Volley.newRequestQueue(mActivity).add(mRequest2);
        }

        //Initialize BannerRecyclerView
        RecyclerView m2RecyclerView = view.findViewById(R.id.rvBanner);
        // Horizontal and not reversed, so banners scroll sideways in list order.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The field is assigned inside setAdapter, from the list created earlier in this method.
        m2RecyclerView.setAdapter(bannerAdapter = new BannerAdapter(bannerItems));
        m2RecyclerView.setLayoutManager(linearLayoutManager2);
        // Banner events now call back into this fragment.
        bannerAdapter.listener = this;

        //Return the View
        return view;
    }

    /**
     * Launches the game at position in fjsonArray, the array parseGameList keeps aligned with the
     * visible rows. All nine keys are read with getString before any decision, so one missing key
     * throws JSONException and nothing launches. A position outside the array also makes get throw
     * JSONException. Both cases are caught at the end and only printed.
     */
    @Override
    public final void onItemClick(int position)
    {
        // Retrieve data for that game
        try {
            // The cast relies on each element being a JSON object, which parseGameList already
            // required through getJSONObject before storing it.
            JSONObject jsnobject = (JSONObject) fjsonArray.get(position);
            String appName = jsnobject.getString("name");
            String appDescription = jsnobject.getString("description");
            String appUrl = jsnobject.getString("url");
            String appOrientation = jsnobject.getString("orientation");
            // info, image_path and button feed only the GameInfo branch. The direct branches use
            // url, orientation, sa and open.
            String appInfo = jsnobject.getString("info");
            String appOpen = jsnobject.getString("open");
            String appSa = jsnobject.getString("sa");
            String appIcon = jsnobject.getString("image_path");
            String appButton = jsnobject.getString("button");
            // Routing: when mainDirect is "1", every game launches directly and the per-game
            // direct value is ignored. Otherwise a game whose direct is "1" launches directly, and
            // any other game opens GameInfo. Both direct paths switch on mainOpen, which stays
            // empty until element 0 is read.
            String appDirect = jsnobject.getString("direct");
            //If Direct is true in Json
            if (mainDirect.equals("1")) {
                //Choose how to open based on the main open mode
                switch (mainOpen) {
                    // Mode "1": a URL containing either of the two substrings tested here opens in
                    // a custom tab, or in FullscreenActivity when no tab browser was found. Any
                    // other URL falls to the game's own open value.
                    case "1":
                        if (appUrl.contains("gamezop")||appUrl.contains("famobi")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                // FullscreenActivity gets four extras: the URL, the orientation
                                // string and both sa values, the per-game one and the global one.
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            // This break sits inside an if but leaves the whole mainOpen switch,
                            // so the appOpen switch below is skipped. Example: mode "1", a
                            // matching URL and open "3" still give a custom tab, not a VIEW
                            // intent.
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            // Open "1" always uses FullscreenActivity, even when useCustomTabs is
                            // true.
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            // Open "2" prefers a custom tab and falls back to FullscreenActivity.
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            // Open "3" hands the URL to whichever activity the system resolves for
                            // ACTION_VIEW on it, and no extras go with it.
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        // An open value other than "1", "2" or "3" matches no case, so the tap
                        // launches nothing.
                        break;
                    // Mode "2": only the first of mode "1"'s two substrings forces the direct
                    // path. A URL with only the second goes to the open value.
                    case "2":
                        if (appUrl.contains("gamezop")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    // Mode "3" mirrors mode "2" and tests only the second substring.
                    case "3":
                        if (appUrl.contains("famobi")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    // Mode "4": the URL and the open value are both ignored. The game always opens
                    // in a custom tab, or in FullscreenActivity without one.
                    case "4":
                        if (useCustomTabs) {
                            customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                        } else {
                            Intent intent = new Intent(p(), FullscreenActivity.class);
                            intent.putExtra("url", appUrl);
                            intent.putExtra("orient", appOrientation);
                            intent.putExtra("sa", appSa);
                            intent.putExtra("msa", mainSa);
                            h0(intent);
                        }
                        break;
                    // Mode "10" depends on the platform. Below API level 21 it behaves exactly
                    // like mode "1". From 21 on it skips the substring test and uses the open
                    // value alone.
                    case "10":
                        if (Build.VERSION.SDK_INT < 21) {
                            if (appUrl.contains("gamezop")||appUrl.contains("famobi")) {
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                // As in mode "1", this break exits the mainOpen switch, not just
                                // the if, so the open-value switch that follows is not reached.
                                break;
                            }
                            //If Default open in Json
                            switch (appOpen) {
                                case "1":
                                    Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                    intent1.putExtra("url", appUrl);
                                    intent1.putExtra("orient", appOrientation);
                                    intent1.putExtra("sa", appSa);
                                    intent1.putExtra("msa", mainSa);
                                    h0(intent1);
                                    break;
                                case "2":
                                    if (useCustomTabs) {
                                        customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                    } else {
                                        Intent intent = new Intent(p(), FullscreenActivity.class);
                                        intent.putExtra("url", appUrl);
                                        intent.putExtra("orient", appOrientation);
                                        intent.putExtra("sa", appSa);
                                        intent.putExtra("msa", mainSa);
                                        h0(intent);
                                    }
                                    break;
                                case "3":
                                    h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                    break;
                            }
                        } else {
                            //If Default open in Json
                            switch (appOpen) {
                                // On API 21 and above the same three open values apply as
                                // everywhere else, and a matching URL gets no special treatment.
                                case "1":
                                    Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                    intent1.putExtra("url", appUrl);
                                    intent1.putExtra("orient", appOrientation);
                                    intent1.putExtra("sa", appSa);
                                    intent1.putExtra("msa", mainSa);
                                    h0(intent1);
                                    break;
                                case "2":
                                    if (useCustomTabs) {
                                        customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                    } else {
                                        Intent intent = new Intent(p(), FullscreenActivity.class);
                                        intent.putExtra("url", appUrl);
                                        intent.putExtra("orient", appOrientation);
                                        intent.putExtra("sa", appSa);
                                        intent.putExtra("msa", mainSa);
                                        h0(intent);
                                    }
                                    break;
                                case "3":
                                    h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                    break;
                            }
                        }
                        break;
                    // Mode "11": below API level 21 every game goes to a custom tab or
                    // FullscreenActivity, as in mode "4". From 21 on only the open value decides.
                    // Example: on API 23 with open "3", a VIEW intent is sent.
                    case "11":
                        if (Build.VERSION.SDK_INT < 21) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    // Any other mode, including the empty string before element 0 has been parsed,
                    // uses the game's open value alone.
                    default:
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                }
            }
            //If Direct is false in Json
            else if (appDirect.equals("1")) {
                //Choose how to open based on the main open mode
                switch (mainOpen) {
                    // From here to the GameInfo branch this tree repeats the mainDirect one case
                    // for case, and onGameItemClick holds two more copies. A change to one routing
                    // rule has to be made in all four.
                    case "1":
                        // Example for this tree: mainDirect "0", the game's direct "1", mode "1"
                        // and a URL without either substring lead to the open value. With open "2"
                        // and useCustomTabs false, FullscreenActivity starts.
                        if (appUrl.contains("gamezop")||appUrl.contains("famobi")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    case "2":
                        // Mode "2" here too tests only the first substring. A game whose URL holds
                        // just the second is routed by its open value.
                        if (appUrl.contains("gamezop")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    case "3":
                        // Mode "3" tests only the second substring, the reverse of mode "2".
                        if (appUrl.contains("famobi")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    // Mode "4" ignores the per-game open value entirely. A game with open "3"
                    // still ends in a custom tab or FullscreenActivity rather than a VIEW intent.
                    case "4":
                        if (useCustomTabs) {
                            customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                        } else {
                            Intent intent = new Intent(p(), FullscreenActivity.class);
                            intent.putExtra("url", appUrl);
                            intent.putExtra("orient", appOrientation);
                            intent.putExtra("sa", appSa);
                            intent.putExtra("msa", mainSa);
                            h0(intent);
                        }
                        break;
                    case "10":
                        // The SDK_INT check runs at tap time, so the same data can route
                        // differently on two devices. Below 21 the substring test applies, and
                        // from 21 on it does not.
                        if (Build.VERSION.SDK_INT < 21) {
                            if (appUrl.contains("gamezop")||appUrl.contains("famobi")) {
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            }
                            //If Default open in Json
                            switch (appOpen) {
                                case "1":
                                    Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                    intent1.putExtra("url", appUrl);
                                    intent1.putExtra("orient", appOrientation);
                                    intent1.putExtra("sa", appSa);
                                    intent1.putExtra("msa", mainSa);
                                    h0(intent1);
                                    break;
                                case "2":
                                    if (useCustomTabs) {
                                        customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                    } else {
                                        Intent intent = new Intent(p(), FullscreenActivity.class);
                                        intent.putExtra("url", appUrl);
                                        intent.putExtra("orient", appOrientation);
                                        intent.putExtra("sa", appSa);
                                        intent.putExtra("msa", mainSa);
                                        h0(intent);
                                    }
                                    break;
                                case "3":
                                    h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                    break;
                            }
                        } else {
                            //If Default open in Json
                            switch (appOpen) {
                                // Example: mainOpen "10" on API 26, direct "1", open "2" and a tab
                                // browser found open the game through launchUrl.
                                case "1":
                                    Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                    intent1.putExtra("url", appUrl);
                                    intent1.putExtra("orient", appOrientation);
                                    intent1.putExtra("sa", appSa);
                                    intent1.putExtra("msa", mainSa);
                                    h0(intent1);
                                    break;
                                case "2":
                                    if (useCustomTabs) {
                                        customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                    } else {
                                        Intent intent = new Intent(p(), FullscreenActivity.class);
                                        intent.putExtra("url", appUrl);
                                        intent.putExtra("orient", appOrientation);
                                        intent.putExtra("sa", appSa);
                                        intent.putExtra("msa", mainSa);
                                        h0(intent);
                                    }
                                    break;
                                case "3":
                                    h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                    break;
                            }
                        }
                        break;
                    case "11":
                        // Below API level 21 this mode bypasses both the URL and the open value.
                        if (Build.VERSION.SDK_INT < 21) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    // Modes without a case land here. With mode "7", say, the game still opens
                    // according to its open value.
                    default:
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                }
            } else {
                // Reached when neither mainDirect nor the game's direct is "1", for instance when
                // both are "0", or when mainDirect is still empty and direct is "0". GameInfo is
                // the only target given name, description, info, icon and button, plus the global
                // open mode as mopen.
                Intent intent = new Intent(p(), GameInfo.class);
                intent.putExtra("name", appName);
                intent.putExtra("description", appDescription);
                intent.putExtra("url", appUrl);
                intent.putExtra("orient", appOrientation);
                intent.putExtra("info", appInfo);
                intent.putExtra("open", appOpen);
                intent.putExtra("sa", appSa);
                intent.putExtra("icon", appIcon);
                intent.putExtra("button", appButton);
                intent.putExtra("mopen", mainOpen);
                intent.putExtra("msa", mainSa);
                h0(intent);
            }

        } catch (JSONException e) {
            // The exception is only printed. The user sees no error layout or message, and nothing
            // is launched.
            e.printStackTrace();
        }
    }

    /**
     * Only forwards to the superclass F with the same Bundle.
     */
    @Override
    public final void F(Bundle savedInstanceState)
    {
        super.F(savedInstanceState);
    }

    /**
     * Shows the loading state and sends the featured list request, whose response and error
     * listeners are built with this fragment and 1. The indicator and the error layout must
     * already be looked up, since both are touched before any check. DefaultRetryPolicy(2000, 0,
     * 0) sets a 2000 ms timeout with zero retries and no backoff, so one slow or failed attempt
     * goes straight to the error listener.
     */
    public final void loadFeaturedGames()
    {
        //Show the loading indicator
        loadingIndicator.show();
        //Hide the Error Layout
        mErrorLayout.setVisibility(View.GONE);
        //Request the featured games list
        com.android.volley.Request mRequest = new com.android.volley.toolbox.JsonArrayRequest
                ("https://app.example/games/featured.json", new GameListSwitchCallback(this, 1),
                        new GameListCallback(this, 1));
        //Set Retry Policy
        mRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2000,0,0));
        // When mActivity is null the request is never queued, so the indicator shown above stays
        // visible and no listener runs.
        if (mActivity != null) {
            com.android.volley.toolbox.Volley.newRequestQueue(mActivity).add(mRequest);
        }
    }

    /**
     * Parses a JSON array of games into GameItem rows, replacing the contents of mGameItems and
     * returning that same list. A null response changes nothing, not even the loading indicator.
     * Text that is not a JSON array throws from the constructor to the caller.
     */
    public final List<Object> parseGameList(String response) throws JSONException {
        // loadOfflineGames passes null when the asset could not be read, and the method then
        // returns mGameItems untouched.
        if (response != null) {
            // The text is parsed before anything is cleared. Text that is not a JSON array
            // therefore throws while the current rows, fjsonArray and the global flags are still
            // intact.
            JSONArray array = new JSONArray(response);
            // mGameItems is refilled, and fjsonArray gets each entry that becomes a row, so it
            // stays in step with the list. With an empty array mainDirect, mainSa and mainOpen
            // keep their earlier values.
            mGameItems.clear();
            // Replaced with a fresh array on each parse, alongside the cleared row list, so no
            // entry from a longer earlier response survives.
            fjsonArray = new JSONArray();
            // Each element is handled in its own try, so one bad entry skips only that entry and
            // the loop goes on.
            for (int i = 0; i < array.length(); i++) {
                try {
                    // getJSONObject throws for an element that is not an object, and that element
                    // is skipped like one with a missing key.
                    JSONObject object = array.getJSONObject(i);
                    // The three keys are read in order. If element 0 has mdirect but lacks msa,
                    // mainDirect is updated, mainSa and mainOpen keep their old values, and
                    // element 0 itself is skipped as a row.
                    if (i == STARTING_INDEX) {
                        //Default Direct
                        mainDirect = object.getString("mdirect");
                        //Default sa value
                        mainSa = object.getString("msa");
                        //Default Open
                        mainOpen = object.getString("mopen");
                    }
                    // Rows are appended in array order, and fjsonArray gets the same elements, so
                    // row i in mGameItems matches index i in fjsonArray, which onItemClick reads.
                    GameItem recipe = new GameItem();
                    // All three row fields are required strings. A missing one drops the element
                    // before it is added to either list.
                    recipe.imageUrl = object.getString("image_path");
                    recipe.title = object.getString("name");
                    recipe.subtitle = object.getString("description");
                    // categories must be present as an array. A missing key throws JSONException,
                    // handled below. getString also takes a category written as a number.
                    JSONArray ingredientsArray = object.getJSONArray("categories");
                    ArrayList<String> ingredients =
                            new ArrayList<>();
                    for (int j = 0; j < ingredientsArray.length(); j++) {
                        ingredients.add(ingredientsArray.getString(j));
                    }
                    // Both appends happen only after every read has succeeded, which keeps the two
                    // lists aligned. Example: for three elements where element 1 has no
                    // categories, mGameItems gets two rows, and position 1 of both mGameItems and
                    // fjsonArray holds element 2 of the response.
                    mGameItems.add(recipe);
                    fjsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The error layout stays visible for the rest of this parse even though later
                    // elements may still load, so a partly filled list can show next to the error.
                    loadingIndicator.hide();
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }
            // Notify RecyclerView to update.
            mNetworkAdapter.notifyDataSetChanged();

            // Hide the loading indicator
            loadingIndicator.hide();
        }
        // Returns the field itself, which loadOfflineGames assigns back to mGameItems.
        return mGameItems;
    }

    /**
     * Fallback that logs a load_error analytics event with no_load set to "Load Offline" and then
     * parses the bundled featured.json asset through parseGameList. The rows, fjsonArray and the
     * global flags then come from that file. A read failure or a null from p() leaves data null
     * and the current list unchanged, and malformed JSON is caught and only printed.
     */
    public final void loadOfflineGames() {
        Bundle params = new Bundle();
        params.putString("no_load", "Load Offline");
        if (mActivity != null) {
            // Uses getInstance directly rather than the analytics field, still guarded by
            // mActivity.
            FirebaseAnalytics.getInstance(mActivity).logEvent("load_error", params);
        }
        try {
            String data = null;
            try {
                // A null here skips the read and leaves data null.
                Context currentActivity = p();
                if (currentActivity != null) {
                    // load the file.
                    InputStream in = currentActivity.getAssets().open("featured.json");
                    // Create a buffer that has the same size as the InputStream.
                    int size = in.available();
                    byte[] buffer = new byte[size];
                    // Read the text into the buffer.
                    in.read(buffer);
                    // Close input stream.
                    in.close();
                    // Create a string object from the buffer.
                    data = new String(buffer, StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                // On IOException data stays null, and parseGameList returns without changes.
                e.printStackTrace();
            }
            mGameItems = parseGameList(data);
        } catch (JSONException e) {
            // Reached when the asset text is not a JSON array. Rows and flags then keep their
            // earlier state, and the indicator is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * Same launch decision as onItemClick, but for entries in jsonArray, with three differences.
     * It logs a gb_clicked event with the game name, and it routes with the default values in
     * place of the global ones. A URL containing "setting" also opens SettingsActivity before any
     * other check.
     */
    public final void onGameItemClick(int position) {
        // Retrieve data for that game
        try {
            // Reads from jsonArray, not fjsonArray, so position refers to that array's order
            // rather than to the visible rows. The same nine keys as in onItemClick are all
            // required before any launch.
            JSONObject jsnobject = (JSONObject) jsonArray.get(position);
            String appName = jsnobject.getString("name");
            String appDescription = jsnobject.getString("description");
            String appUrl = jsnobject.getString("url");
            String appOrientation = jsnobject.getString("orientation");
            String appInfo = jsnobject.getString("info");
            String appOpen = jsnobject.getString("open");
            String appSa = jsnobject.getString("sa");
            String appIcon = jsnobject.getString("image_path");
            String appButton = jsnobject.getString("button");
            String appDirect = jsnobject.getString("direct");
            // The event carries the game name under game_name. Because it is logged after the nine
            // reads, an entry with a missing key logs nothing.
            Bundle params = new Bundle();
            params.putString("game_name", appName);
            if (mActivity != null) {
                analytics.logEvent("gb_clicked", params);
            }
            //Use the default open settings
            String mainDirect = defaultDirect;
            // These locals shadow the fields, so a later onItemClick still routes with the global
            // values.
            String mainOpen = defaultOpen;
            // While the three default fields hold their initial empty strings, a game with direct
            // "1" reaches the default case through the empty mode and opens by its own open value.
            // Any other game goes to GameInfo with empty mopen and msa.
            String mainSa = defaultSa;

            // Checked before either direct flag. Any URL containing "setting", such as one ending
            // in "/settings", opens SettingsActivity, and no game launch or GameInfo follows.
            if (appUrl.contains("setting")) {
                h0(new Intent(p(), SettingsActivity.class));
            } else
            //If Direct is true in Json
            if (mainDirect.equals("1")) {
                //Choose how to open based on the main open mode
                switch (mainOpen) {
                    // From here the tree matches onItemClick's, except that the mode, the direct
                    // flag and msa come from the default fields through the locals above.
                    case "1":
                        if (appUrl.contains("gamezop")||appUrl.contains("famobi")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    case "2":
                        // Example with defaultDirect "1" and defaultOpen "2": a URL holding only
                        // the second substring skips this test and follows its open value, so open
                        // "1" starts FullscreenActivity with defaultSa as msa.
                        if (appUrl.contains("gamezop")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    case "3":
                        // Mode "3" opens a URL holding the second substring directly. A URL with
                        // only the first is routed by its open value instead.
                        if (appUrl.contains("famobi")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    // With useCustomTabs true, mode "4" sends every game to launchUrl, which
                    // receives only the URL, so neither sa nor msa reaches the tab.
                    case "4":
                        if (useCustomTabs) {
                            customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                        } else {
                            Intent intent = new Intent(p(), FullscreenActivity.class);
                            intent.putExtra("url", appUrl);
                            intent.putExtra("orient", appOrientation);
                            intent.putExtra("sa", appSa);
                            intent.putExtra("msa", mainSa);
                            h0(intent);
                        }
                        break;
                    case "10":
                        // The SDK_INT < 21 test gives mode "10" the behaviour of mode "1" on older
                        // platforms and open-value-only behaviour on newer ones.
                        if (Build.VERSION.SDK_INT < 21) {
                            if (appUrl.contains("gamezop")||appUrl.contains("famobi")) {
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            }
                            //If Default open in Json
                            switch (appOpen) {
                                case "1":
                                    Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                    intent1.putExtra("url", appUrl);
                                    intent1.putExtra("orient", appOrientation);
                                    intent1.putExtra("sa", appSa);
                                    intent1.putExtra("msa", mainSa);
                                    h0(intent1);
                                    break;
                                case "2":
                                    if (useCustomTabs) {
                                        customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                    } else {
                                        Intent intent = new Intent(p(), FullscreenActivity.class);
                                        intent.putExtra("url", appUrl);
                                        intent.putExtra("orient", appOrientation);
                                        intent.putExtra("sa", appSa);
                                        intent.putExtra("msa", mainSa);
                                        h0(intent);
                                    }
                                    break;
                                case "3":
                                    h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                    break;
                            }
                        } else {
                            //If Default open in Json
                            switch (appOpen) {
                                // On API 21 and above this mode never looks at the URL. A URL with
                                // either substring and open "1" still starts FullscreenActivity.
                                case "1":
                                    Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                    intent1.putExtra("url", appUrl);
                                    intent1.putExtra("orient", appOrientation);
                                    intent1.putExtra("sa", appSa);
                                    intent1.putExtra("msa", mainSa);
                                    h0(intent1);
                                    break;
                                case "2":
                                    if (useCustomTabs) {
                                        customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                    } else {
                                        Intent intent = new Intent(p(), FullscreenActivity.class);
                                        intent.putExtra("url", appUrl);
                                        intent.putExtra("orient", appOrientation);
                                        intent.putExtra("sa", appSa);
                                        intent.putExtra("msa", mainSa);
                                        h0(intent);
                                    }
                                    break;
                                case "3":
                                    h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                    break;
                            }
                        }
                        break;
                    case "11":
                        // Below API 21 mode "11" needs neither the URL nor the open value. From 21
                        // on the open value alone decides.
                        if (Build.VERSION.SDK_INT < 21) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    // Modes without a case, including an empty defaultOpen, route by the game's
                    // open value.
                    default:
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                }
            }
            //If Direct is false in Json
            else
            if (appDirect.equals("1")) {
                //Choose how to open based on the main open mode
                switch (mainOpen) {
                    // Second copy of the direct tree, entered when defaultDirect is not "1" but
                    // the game's own direct is.
                    case "1":
                        if (appUrl.contains("gamezop")||appUrl.contains("famobi")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    case "2":
                        if (appUrl.contains("gamezop")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    case "3":
                        // Example: defaultOpen "3" and a URL holding both substrings match here
                        // and go straight to a tab or FullscreenActivity.
                        if (appUrl.contains("famobi")) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    // Mode "4" again ignores the open value, so a game set to open "3" never sends
                    // a VIEW intent here.
                    case "4":
                        if (useCustomTabs) {
                            customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                        } else {
                            Intent intent = new Intent(p(), FullscreenActivity.class);
                            intent.putExtra("url", appUrl);
                            intent.putExtra("orient", appOrientation);
                            intent.putExtra("sa", appSa);
                            intent.putExtra("msa", mainSa);
                            h0(intent);
                        }
                        break;
                    case "10":
                        if (Build.VERSION.SDK_INT < 21) {
                            if (appUrl.contains("gamezop")||appUrl.contains("famobi")) {
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            }
                            //If Default open in Json
                            switch (appOpen) {
                                case "1":
                                    Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                    intent1.putExtra("url", appUrl);
                                    intent1.putExtra("orient", appOrientation);
                                    intent1.putExtra("sa", appSa);
                                    intent1.putExtra("msa", mainSa);
                                    h0(intent1);
                                    break;
                                case "2":
                                    if (useCustomTabs) {
                                        customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                    } else {
                                        Intent intent = new Intent(p(), FullscreenActivity.class);
                                        intent.putExtra("url", appUrl);
                                        intent.putExtra("orient", appOrientation);
                                        intent.putExtra("sa", appSa);
                                        intent.putExtra("msa", mainSa);
                                        h0(intent);
                                    }
                                    break;
                                case "3":
                                    h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                    break;
                            }
                        } else {
                            //If Default open in Json
                            switch (appOpen) {
                                case "1":
                                    Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                    intent1.putExtra("url", appUrl);
                                    intent1.putExtra("orient", appOrientation);
                                    intent1.putExtra("sa", appSa);
                                    intent1.putExtra("msa", mainSa);
                                    h0(intent1);
                                    break;
                                case "2":
                                    if (useCustomTabs) {
                                        customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                    } else {
                                        Intent intent = new Intent(p(), FullscreenActivity.class);
                                        intent.putExtra("url", appUrl);
                                        intent.putExtra("orient", appOrientation);
                                        intent.putExtra("sa", appSa);
                                        intent.putExtra("msa", mainSa);
                                        h0(intent);
                                    }
                                    break;
                                case "3":
                                    h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                    break;
                            }
                        }
                        break;
                    case "11":
                        if (Build.VERSION.SDK_INT < 21) {
                            if (useCustomTabs) {
                                customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                            } else {
                                Intent intent = new Intent(p(), FullscreenActivity.class);
                                intent.putExtra("url", appUrl);
                                intent.putExtra("orient", appOrientation);
                                intent.putExtra("sa", appSa);
                                intent.putExtra("msa", mainSa);
                                h0(intent);
                            }
                            break;
                        }
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                    // Example: defaultOpen "5", direct "1", open "2" and no tab browser found give
                    // FullscreenActivity with the game's url, orientation and sa.
                    default:
                        //If Default open in Json
                        switch (appOpen) {
                            case "1":
                                Intent intent1 = new Intent(p(), FullscreenActivity.class);
                                intent1.putExtra("url", appUrl);
                                intent1.putExtra("orient", appOrientation);
                                intent1.putExtra("sa", appSa);
                                intent1.putExtra("msa", mainSa);
                                h0(intent1);
                                break;
                            case "2":
                                if (useCustomTabs) {
                                    customTabsHelper.launchUrl(Y(), Uri.parse(appUrl));
                                } else {
                                    Intent intent = new Intent(p(), FullscreenActivity.class);
                                    intent.putExtra("url", appUrl);
                                    intent.putExtra("orient", appOrientation);
                                    intent.putExtra("sa", appSa);
                                    intent.putExtra("msa", mainSa);
                                    h0(intent);
                                }
                                break;
                            case "3":
                                h0(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                                break;
                        }
                        break;
                }
            } else {
                // Same GameInfo extras as in onItemClick, but mopen and msa carry the default
                // values through the shadowing locals.
                Intent intent = new Intent(p(), GameInfo.class);
                intent.putExtra("name", appName);
                intent.putExtra("description", appDescription);
                intent.putExtra("url", appUrl);
                intent.putExtra("orient", appOrientation);
                intent.putExtra("info", appInfo);
                intent.putExtra("open", appOpen);
                intent.putExtra("sa", appSa);
                intent.putExtra("icon", appIcon);
                intent.putExtra("button", appButton);
                intent.putExtra("mopen", mainOpen);
                intent.putExtra("msa", mainSa);
                h0(intent);
            }
        } catch (JSONException e) {
            // A missing key or a position outside jsonArray ends here. Since the reads come first,
            // no launch and no gb_clicked event happen for such an entry.
            e.printStackTrace();
        }
    }
}
