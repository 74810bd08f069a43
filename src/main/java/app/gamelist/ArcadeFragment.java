/*
 * Loads a list of games from the arcade.json asset, shows them in a RecyclerView, and starts the
 * tapped game in a Chrome custom tab, in FullscreenActivity, through an external ACTION_VIEW
 * intent, or on the GameInfo screen. onCreateView reads the asset and hands it to parseGames,
 * which fills the adapter's list and gameEntries in the same order and copies the global mdirect,
 * msa and mopen settings from the first entry. onCreateView then builds one CustomTabsIntent and
 * checks whether Chrome is installed and enabled; every custom-tab route falls back to
 * FullscreenActivity when it isn't. onItemClick uses all of that shared state to look up the
 * tapped row by adapter position and choose a route from mainDirect, the entry's direct, mainOpen,
 * the entry's open value, the URL text and the SDK level. Read and parse errors are caught and
 * logged, and errorLayout is shown.
 */
package app.gamelist;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norravio.games.FullscreenActivity;
import com.norravio.games.GameInfo;
import com.norravio.games.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own row-click handler: onCreateView assigns it as adapter.listener, and
 * onItemClick receives the tapped position.
 */
public class ArcadeFragment extends androidx.fragment.app.Fragment implements GameAdapter.OnGameClickListener {
    /**
     * Created anew on each onCreateView over games, after games has been filled or replaced by an
     * empty list.
     */
    public GameAdapter adapter;
    /**
     * Holds the GameItem rows that parseGames returned, or an empty list when the asset couldn't
     * be read or parsed. Its positions match gameEntries one to one, and onItemClick depends on
     * that.
     */
    public ArrayList games;

    /**
     * Built once in onCreateView with the toolbar colour, the title and the back icon. When an
     * enabled Chrome is found, its intent is pinned to chromePackage, so launchUrl opens Chrome
     * itself rather than whatever browser the system would choose.
     */
    public CustomTabsIntent customTabsIntent;
    /**
     * Set from getActivity in onCreateView and used there only for the analytics screen call. It
     * can be null when the fragment isn't attached, and that call is skipped in that case.
     */
    public FragmentActivity activity;
    /**
     * Compared exactly with each installed package name in onCreateView. It is also the package
     * set on the custom tab intent when a match is enabled.
     */
    public String chromePackage = "com.android.chrome";
    public static final int initialIndex = 0;
    /**
     * This holds the raw entries that became rows, in row order, read by adapter position in
     * onItemClick.
     */
    public org.json.JSONArray gameEntries;
    /**
     * Hidden once parsing finishes, or hidden early when the whole file fails to load or a single
     * entry is bad.
     */
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Made visible when the asset can't be read, when it isn't a JSON array, or when any single
     * entry fails to parse. In the last case the good entries are still listed beneath it.
     */
    public LinearLayout errorLayout;
    /**
     * True only if onCreateView found an installed, enabled app whose package equals
     * chromePackage. Each custom-tab launch in onItemClick checks this flag and starts
     * FullscreenActivity instead when it is false.
     */
    public boolean chromeInstalled = false;
    /**
     * These values are copied from the first entry. mainDirect "1" launches any tapped game
     * directly, mainOpen picks the route, and mainSa is forwarded as "msa". They stay empty when
     * that entry lacks them, so each game's own direct and open decide.
     */
    public String mainSa = "", mainOpen = "", mainDirect = "";
    
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. All
     * setup happens in onCreateView.
     */
    public ArcadeFragment() {
    }

    /**
     * Work runs in a fixed order. First the views are found, because parseGames and the error path
     * hide loadingIndicator and show errorLayout. Then the asset is read and parsed, which also
     * sets gameEntries and the main settings. Next the custom tab intent is built and Chrome is
     * detected. Last, the list and the adapter are wired up. Moving the parse ahead of the
     * findViewById calls would make those hide and show calls hit null views.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_games, container, false);
        activity = getActivity();
        loadingIndicator = rootView.findViewById(R.id.avi);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        // Looked up now but wired only at the end, after any error state has already been shown.
        Button tryAgain = rootView.findViewById(R.id.button_try_again);
        // One try block covers both a failed read and a failed parse, so both end in the same
        // state: an empty list with errorLayout showing.
        try {
            // get JSON string from asset
            String json = null;
            if(rootView.getContext() != null){
                try {
                    // The whole asset is read into memory as bytes and decoded as UTF-8
                    // afterwards, so multi-byte characters aren't split across reads.
                    InputStream in = rootView.getContext().getAssets().open("arcade.json");
                    // The buffer size comes from available() on the asset stream, and one read
                    // call fills the buffer.
                    int size = in.available();
                    byte[] buffer = new byte[size];
                    in.read(buffer);
                    in.close();
                    json = new String(buffer, StandardCharsets.UTF_8);
                } catch (IOException ex) {
                    // A failed open or read is only logged. json stays null, and the check below
                    // turns that into the shared JSON error path.
                    ex.printStackTrace();
                }
            }
            // An IOException is turned into a JSONException here so that a missing asset and
            // malformed JSON share one catch block. In that case gameEntries is never reassigned.
            if (json == null) throw new org.json.JSONException("arcade.json was not read");
            // The cast is needed because parseGames returns List<Object>, although the list it
            // builds is always an ArrayList.
            games = (ArrayList) parseGames(json);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            // An empty list gives the adapter a non-null list with no rows, so onItemClick can't
            // be reached with a position after a total failure.
            games = new ArrayList();
            loadingIndicator.hide();
            errorLayout.setVisibility(View.VISIBLE);
        }
        // The analytics calls need a non-null activity. Without one they are skipped and the rest
        // of the setup still runs.
        if (activity != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            // Reports "Arcade" as the screen name, with no class override.
            mFirebaseAnalytics.setCurrentScreen(activity, "Arcade", null /* class override */);
        }
        // Setup CustomTabsIntent
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Set default toolbar color
        builder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        // The page title is shown in the custom tab toolbar alongside the URL.
        builder.setShowTitle(true);
        // Back icon
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_back));
        // Build CustomTabsIntent
        customTabsIntent = builder.build();
        // Get a list of all application installed in the device
        List<ApplicationInfo> packageInfo = requireActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        // Stops at the first match. The result affects only whether custom tabs are pinned to
        // Chrome and whether tab routes are used at all.
        for (ApplicationInfo app : packageInfo) {
            // TextUtils.equals returns false rather than throwing when packageName is null. The
            // enabled check keeps a disabled Chrome from counting as installed.
            if (TextUtils.equals(app.packageName, chromePackage) && app.enabled) {
                // Pinning the package makes the custom tab open in Chrome rather than a chooser or
                // another browser.
                customTabsIntent.intent.setPackage(chromePackage);
                chromeInstalled = true;
                break;
            }
        }
        // The list is laid out by the RecyclerView with this id from fragment_games.
        RecyclerView rvGames = rootView.findViewById(R.id.rvRecipes);
        // A vertical-orientation decoration draws a divider between stacked rows.
        androidx.recyclerview.widget.DividerItemDecoration divider = new androidx.recyclerview.widget.DividerItemDecoration(rootView.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
        Drawable d = androidx.core.content.ContextCompat.getDrawable(rootView.getContext(), R.drawable.horizontal_divider);
        // getDrawable can return null. In that case the decoration keeps its default divider
        // drawable.
        if (d != null) {
            divider.setDrawable(d);
        }
        // The decoration is added before the adapter, so rows are divided from the first layout
        // pass.
        rvGames.addItemDecoration(divider);
        // games is empty here when reading or parsing failed.
        adapter = new GameAdapter(games);
        // Attach the adapter to the recyclerview to populate items
        rvGames.setAdapter(adapter);
        // The listener is assigned right after the adapter is attached. Taps only happen once the
        // view is on screen, so it is always set before onItemClick can fire.
        adapter.listener = this;
        // The retry button gets this fragment and the value 0. It stays hidden unless errorLayout
        // was made visible above.
        tryAgain.setOnClickListener(new RetryClickListener(this, 0));
        return rootView;
    }

    /**
     * Chooses one launch route for the tapped row. mainDirect "1" or the entry's own direct "1"
     * sends the game straight to a player. Otherwise GameInfo opens with the entry's details.
     * Within a direct launch, mainOpen picks a rule, and some rules override the entry's open
     * value depending on the URL text or the SDK level.
     */
    @Override
    public void onItemClick(int index) {
        try {
            // index is an adapter position applied directly to gameEntries, which holds only the
            // entries that became rows.
            org.json.JSONObject currentObj = (org.json.JSONObject) gameEntries.get(index);
            // All ten keys must be present on the entry. If any is missing, getString throws, the
            // catch at the end logs it, and the tap starts nothing.
            String sName = currentObj.getString("name");
            String sDescription = currentObj.getString("description");
            String sUrl = currentObj.getString("url");
            String sOrient = currentObj.getString("orientation");
            String sInfo = currentObj.getString("info");
            String sOpen = currentObj.getString("open");
            String sSa = currentObj.getString("sa");
            String sIconPath = currentObj.getString("image_path");
            String sButton = currentObj.getString("button");
            String sDirect = currentObj.getString("direct");
            // mainDirect comes only from the first JSON entry. It stays empty when the asset was
            // missing or empty, or when its first entry failed to parse.
            if (mainDirect.equals("1")) {
                // mainOpen decides whether the entry's open value is consulted. "4" ignores it.
                // "1", "2" and "3" override it for certain URLs. "10" and "11" override it only
                // below Lollipop. Any other value, including the empty default, always follows it.
                switch (mainOpen) {
                    // Every game opens in a custom tab, or in FullscreenActivity without Chrome,
                    // whatever its URL or open value.
                    case "4":
                        if (chromeInstalled) {
                            customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                        } else {
                            // The fullscreen player gets the game URL, its orientation, the
                            // entry's sa and the global mainSa as msa. The same four extras are
                            // built at every fullscreen launch in this method.
                            Intent i = new Intent(getContext(), FullscreenActivity.class);
                            i.putExtra("url", sUrl);
                            i.putExtra("orient", sOrient);
                            i.putExtra("sa", sSa);
                            i.putExtra("msa", mainSa);
                            startActivity(i);
                        }
                        break;
                    case "1":
                        // Under rule "1", a URL containing either "gamezop" or "famobi" is forced
                        // into a tab, and any other URL follows the entry's open value.
                        if (!((sUrl.contains("gamezop")) || (sUrl.contains("famobi")))) {
                            // The entry's open value picks the route. "1" is FullscreenActivity.
                            // "2" is a custom tab with the fullscreen fallback. "3" is an external
                            // ACTION_VIEW intent. Any other value starts nothing, so the tap has
                            // no effect.
                            switch (sOpen) {
                                case "1": {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                    break;
                                }
                                // Route "2" uses the Chrome tab only when chromeInstalled.
                                // Otherwise it opens the same fullscreen intent as route "1".
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                    } else {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                    }
                                    break;
                                case "3":
                                    // This intent carries no package, so the system's default
                                    // handler for the URL opens it instead of Chrome or the in-app
                                    // player.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                    startActivity(browserIntent);
                                    break;
                            }
                        } else {
                            // Reached when the URL contains "gamezop" or "famobi". Such games
                            // never go through the entry's open value under this rule.
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                            } else {
                                Intent i = new Intent(getContext(), FullscreenActivity.class);
                                i.putExtra("url", sUrl);
                                i.putExtra("orient", sOrient);
                                i.putExtra("sa", sSa);
                                i.putExtra("msa", mainSa);
                                startActivity(i);
                            }
                        }
                        break;
                    case "2":
                        // Rule "2" forces only "gamezop" URLs into a tab. For example, a "famobi"
                        // URL with open "3" still goes to the external browser here, while under
                        // rule "1" it would open in a tab.
                        if (sUrl.contains("gamezop")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                            } else {
                                Intent i = new Intent(getContext(), FullscreenActivity.class);
                                i.putExtra("url", sUrl);
                                i.putExtra("orient", sOrient);
                                i.putExtra("sa", sSa);
                                i.putExtra("msa", mainSa);
                                startActivity(i);
                            }
                        } else {
                            // Any non-"gamezop" URL under rule "2" follows the same open-value
                            // switch as the default rule.
                            switch (sOpen) {
                                case "1": {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                    break;
                                }
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                    } else {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                    }
                                    break;
                                case "3":
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                    startActivity(browserIntent);
                                    break;
                            }
                        }
                        break;
                    case "3":
                        // Rule "3" is the mirror of rule "2": only URLs containing "famobi" are
                        // forced into a tab, and all others follow the open value.
                        if (sUrl.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                            } else {
                                Intent i = new Intent(getContext(), FullscreenActivity.class);
                                i.putExtra("url", sUrl);
                                i.putExtra("orient", sOrient);
                                i.putExtra("sa", sSa);
                                i.putExtra("msa", mainSa);
                                startActivity(i);
                            }
                        } else {
                            // For example, a "gamezop" URL with open "1" lands here under rule "3"
                            // and starts FullscreenActivity.
                            switch (sOpen) {
                                case "1": {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                    break;
                                }
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                    } else {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                    }
                                    break;
                                case "3":
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                    startActivity(browserIntent);
                                    break;
                            }
                        }
                        break;
                    case "10":
                        // Below Lollipop (API 21), rule "10" behaves exactly like rule "1",
                        // forcing "gamezop" and "famobi" URLs into a tab. On Lollipop and later,
                        // it falls through to the plain open-value switch.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            // The pre-Lollipop URL test matches rule "1": a URL containing neither
                            // substring uses the open value.
                            if (!((sUrl.contains("gamezop")) || (sUrl.contains("famobi")))) {
                                switch (sOpen) {
                                    case "1": {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                        break;
                                    }
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                        } else {
                                            Intent i = new Intent(getContext(), FullscreenActivity.class);
                                            i.putExtra("url", sUrl);
                                            i.putExtra("orient", sOrient);
                                            i.putExtra("sa", sSa);
                                            i.putExtra("msa", mainSa);
                                            startActivity(i);
                                        }
                                        break;
                                    case "3":
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                        startActivity(browserIntent);
                                        break;
                                }
                            } else {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                } else {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                }
                            }
                        } else {
                            // On Lollipop and later, every URL follows the entry's open value, as
                            // in the default rule.
                            switch (sOpen) {
                                case "1": {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                    break;
                                }
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                    } else {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                    }
                                    break;
                                case "3":
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                    startActivity(browserIntent);
                                    break;
                            }
                        }
                        break;
                    case "11":
                        // Below Lollipop, rule "11" forces every game into a tab, or into
                        // FullscreenActivity without Chrome, regardless of URL or open value. On
                        // newer devices it follows the open value.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                            } else {
                                Intent i = new Intent(getContext(), FullscreenActivity.class);
                                i.putExtra("url", sUrl);
                                i.putExtra("orient", sOrient);
                                i.putExtra("sa", sSa);
                                i.putExtra("msa", mainSa);
                                startActivity(i);
                            }
                        } else {
                            // The same open-value switch as the default rule, taken on Lollipop
                            // and later under rule "11".
                            switch (sOpen) {
                                case "1": {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                    break;
                                }
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                    } else {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                    }
                                    break;
                                case "3":
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                    startActivity(browserIntent);
                                    break;
                            }
                        }
                        break;
                    default:
                        // This branch covers any other mainOpen value, including the empty default
                        // left when the first entry didn't set it. It uses only the entry's open
                        // value, so an open value outside "1" to "3" starts nothing.
                        switch (sOpen) {
                            case "1": {
                                Intent i = new Intent(getContext(), FullscreenActivity.class);
                                i.putExtra("url", sUrl);
                                i.putExtra("orient", sOrient);
                                i.putExtra("sa", sSa);
                                i.putExtra("msa", mainSa);
                                startActivity(i);
                                break;
                            }
                            case "2":
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                } else {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                }
                                break;
                            case "3":
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                startActivity(browserIntent);
                                break;
                        }
                        break;
                }
            } else {
                // Reached only when the global flag isn't "1". The entry's own direct value then
                // gates a direct launch. The switch below repeats the mainOpen rules of the branch
                // above case for case. For example, with mainDirect "" and direct "1", mainOpen
                // "4" opens the tab directly, while direct "0" shows GameInfo.
                if (sDirect.equals("1")) {
                    // The same six rules as the global branch, still keyed on the global mainOpen
                    // rather than a per-entry value.
                    switch (mainOpen) {
                        case "4":
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                            } else {
                                Intent i = new Intent(getContext(), FullscreenActivity.class);
                                i.putExtra("url", sUrl);
                                i.putExtra("orient", sOrient);
                                i.putExtra("sa", sSa);
                                i.putExtra("msa", mainSa);
                                startActivity(i);
                            }
                            break;
                        case "1":
                            // Rule "1" again: a URL without "gamezop" or "famobi" follows the
                            // entry's open value, and any other URL is forced into a tab.
                            if (!((sUrl.contains("gamezop") || (sUrl.contains("famobi"))))) {
                                switch (sOpen) {
                                    case "1": {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                        break;
                                    }
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                        } else {
                                            Intent i = new Intent(getContext(), FullscreenActivity.class);
                                            i.putExtra("url", sUrl);
                                            i.putExtra("orient", sOrient);
                                            i.putExtra("sa", sSa);
                                            i.putExtra("msa", mainSa);
                                            startActivity(i);
                                        }
                                        break;
                                    case "3":
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                        startActivity(browserIntent);
                                        break;
                                }
                            } else {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                } else {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                }
                            }
                            break;
                        case "2":
                            // Rule "2": only "gamezop" URLs are forced into a tab.
                            if (sUrl.contains("gamezop")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                } else {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                }
                            } else {
                                switch (sOpen) {
                                    case "1": {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                        break;
                                    }
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                        } else {
                                            Intent i = new Intent(getContext(), FullscreenActivity.class);
                                            i.putExtra("url", sUrl);
                                            i.putExtra("orient", sOrient);
                                            i.putExtra("sa", sSa);
                                            i.putExtra("msa", mainSa);
                                            startActivity(i);
                                        }
                                        break;
                                    case "3":
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                        startActivity(browserIntent);
                                        break;
                                }
                            }
                            break;
                        case "3":
                            // Rule "3": only "famobi" URLs are forced into a tab.
                            if (sUrl.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                } else {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                }
                            } else {
                                switch (sOpen) {
                                    case "1": {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                        break;
                                    }
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                        } else {
                                            Intent i = new Intent(getContext(), FullscreenActivity.class);
                                            i.putExtra("url", sUrl);
                                            i.putExtra("orient", sOrient);
                                            i.putExtra("sa", sSa);
                                            i.putExtra("msa", mainSa);
                                            startActivity(i);
                                        }
                                        break;
                                    case "3":
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                        startActivity(browserIntent);
                                        break;
                                }
                            }
                            break;
                        case "10":
                            // Rule "10": rule "1" behaviour below Lollipop, the plain open-value
                            // switch from Lollipop on.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if (!((sUrl.contains("gamezop") || (sUrl.contains("famobi"))))) {
                                    switch (sOpen) {
                                        case "1": {
                                            Intent i = new Intent(getContext(), FullscreenActivity.class);
                                            i.putExtra("url", sUrl);
                                            i.putExtra("orient", sOrient);
                                            i.putExtra("sa", sSa);
                                            i.putExtra("msa", mainSa);
                                            startActivity(i);
                                            break;
                                        }
                                        case "2":
                                            if (chromeInstalled) {
                                                customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                            } else {
                                                Intent i = new Intent(getContext(), FullscreenActivity.class);
                                                i.putExtra("url", sUrl);
                                                i.putExtra("orient", sOrient);
                                                i.putExtra("sa", sSa);
                                                i.putExtra("msa", mainSa);
                                                startActivity(i);
                                            }
                                            break;
                                        case "3":
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                            startActivity(browserIntent);
                                            break;
                                    }
                                } else {
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                    } else {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                    }
                                }
                            } else {
                                switch (sOpen) {
                                    case "1": {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                        break;
                                    }
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                        } else {
                                            Intent i = new Intent(getContext(), FullscreenActivity.class);
                                            i.putExtra("url", sUrl);
                                            i.putExtra("orient", sOrient);
                                            i.putExtra("sa", sSa);
                                            i.putExtra("msa", mainSa);
                                            startActivity(i);
                                        }
                                        break;
                                    case "3":
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                        startActivity(browserIntent);
                                        break;
                                }
                            }
                            break;
                        case "11":
                            // Rule "11": a forced tab below Lollipop, the open-value switch from
                            // Lollipop on.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                } else {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                }
                            } else {
                                switch (sOpen) {
                                    case "1": {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                        break;
                                    }
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                        } else {
                                            Intent i = new Intent(getContext(), FullscreenActivity.class);
                                            i.putExtra("url", sUrl);
                                            i.putExtra("orient", sOrient);
                                            i.putExtra("sa", sSa);
                                            i.putExtra("msa", mainSa);
                                            startActivity(i);
                                        }
                                        break;
                                    case "3":
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                        startActivity(browserIntent);
                                        break;
                                }
                            }
                            break;
                        default:
                            // Any unmatched mainOpen follows only the entry's open value. Values
                            // other than "1" to "3" start nothing.
                            switch (sOpen) {
                                case "1": {
                                    Intent i = new Intent(getContext(), FullscreenActivity.class);
                                    i.putExtra("url", sUrl);
                                    i.putExtra("orient", sOrient);
                                    i.putExtra("sa", sSa);
                                    i.putExtra("msa", mainSa);
                                    startActivity(i);
                                    break;
                                }
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(sUrl));
                                    } else {
                                        Intent i = new Intent(getContext(), FullscreenActivity.class);
                                        i.putExtra("url", sUrl);
                                        i.putExtra("orient", sOrient);
                                        i.putExtra("sa", sSa);
                                        i.putExtra("msa", mainSa);
                                        startActivity(i);
                                    }
                                    break;
                                case "3":
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                                    startActivity(browserIntent);
                                    break;
                            }
                            break;
                    }
                } else {
                    // No direct launch applies, so the details screen gets the entry's fields plus
                    // mainOpen as mopen and mainSa as msa. Neither direct flag is passed on.
                    Intent i = new Intent(getContext(), GameInfo.class);
                    i.putExtra("name", sName);
                    i.putExtra("description", sDescription);
                    i.putExtra("url", sUrl);
                    i.putExtra("orient", sOrient);
                    i.putExtra("info", sInfo);
                    i.putExtra("open", sOpen);
                    i.putExtra("sa", sSa);
                    i.putExtra("icon", sIconPath);
                    i.putExtra("button", sButton);
                    i.putExtra("mopen", mainOpen);
                    i.putExtra("msa", mainSa);
                    startActivity(i);
                }
            }
        } catch (org.json.JSONException e) {
            // A missing key or a bad position lookup is only logged. No activity starts and the
            // list stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * Turns the asset text into row items and rebuilds gameEntries alongside them. An entry that
     * fails any read is left out of both lists, so positions stay aligned. For example, with
     * entries A, B (no "categories") and C, both lists become [A, C], and tapping row 1 opens C. A
     * failed entry still shows errorLayout, but the loop carries on.
     */
    public List<Object> parseGames(String jsonString) throws org.json.JSONException {
        // This throws JSONException when jsonString is not a JSON array. The caller then shows
        // errorLayout over an empty list.
        org.json.JSONArray gamesArray = new org.json.JSONArray(jsonString);
        // Declared as List<Object> but always an ArrayList, which the caller's cast relies on.
        List<Object> gamesList = new ArrayList<>();
        // gameEntries gets each entry that becomes a row, so it stays in step with the list. With
        // an empty array the three main settings keep their previous values.
        gameEntries = new org.json.JSONArray();
        // Each entry is handled in its own try block, so one bad entry doesn't stop the ones after
        // it.
        for (int i = 0; i < gamesArray.length(); i++) {
            try {
                // getJSONObject throws when the element isn't an object, and that entry is then
                // skipped like any other bad entry.
                org.json.JSONObject gamePair = gamesArray.getJSONObject(i);
                // the first entry also carries the global open settings
                if (i == 0) {
                    // Only index 0 supplies the global settings. These reads throw in turn, so if
                    // "msa" is missing, mainDirect is already set and the remaining two keep their
                    // earlier values. The first entry's row is skipped as well, because the
                    // exception leaves the try block.
                    mainDirect = gamePair.getString("mdirect");
                    mainSa = gamePair.getString("msa");
                    mainOpen = gamePair.getString("mopen");
                }
                // A row shows the image path, the name and the description. The other keys are
                // read later from gameEntries in onItemClick.
                GameItem gameItem = new GameItem();
                gameItem.imageUrl = gamePair.getString("image_path");
                gameItem.title = gamePair.getString("name");
                gameItem.subtitle = gamePair.getString("description");
                // "categories" must be a JSON array, otherwise the entry is dropped. The collected
                // strings aren't stored on the GameItem.
                org.json.JSONArray categoriesArray = gamePair.getJSONArray("categories");
                List<String> categories = new ArrayList<>();
                for (int j = 0; j < categoriesArray.length(); j++) {
                    // getString also takes a category written as a number.
                    categories.add(categoriesArray.getString(j));
                }
                // The row and its raw entry are added together only after every read succeeded.
                // This keeps position i in gamesList pointing at position i in gameEntries.
                gamesList.add(gameItem);
                gameEntries.put(gamePair);
            } catch (org.json.JSONException e) {
                // The cause is logged and errorLayout is shown at once. The good rows still go to
                // the adapter under it.
                e.printStackTrace();
                // Hides the spinner early for the failed entry. The final hide after the loop
                // makes it hidden in every case anyway.
                loadingIndicator.hide();
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        // The spinner is hidden here even when the array is empty, so a successful but empty asset
        // shows an empty list with no spinner and no error.
        loadingIndicator.hide();
        return gamesList;
    }

    //Analytics Event Begin
    public void logLoadError() {

        // The event carries one parameter, "no_load", with the value "Load Offline".
        Bundle bundle = new Bundle();
        bundle.putString("no_load", "Load Offline");

        // Reads the activity at call time rather than using the field set in onCreateView. When
        // the fragment is detached, nothing is logged.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            // Sent as a "load_error" event through the analytics instance for that activity.
            mFirebaseAnalytics.logEvent("load_error", bundle);
        }
    }
    //Analytics Event End

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only calls the superclass, because all view and data setup is done in onCreateView.
        super.onCreate(savedInstanceState);
    }

}
