/*
 * Shows a list of games read from the bundled strategy.json asset and launches the one the user
 * taps. onCreateView reads the asset and hands the text to parseStrategies, which builds one
 * GameItem row per usable entry, keeps those raw entries in strategies in the same order, and
 * takes the three global launch settings from entry 0. onCreateView then builds one shared Custom
 * Tabs intent, checks whether the package in chromePackage is installed and enabled, and wires the
 * list's adapter back to this fragment. Each row tap reaches onItemClick, which uses the global
 * and per-entry values to open the game URL in FullscreenActivity, a custom tab or an external
 * viewer, or to show a GameInfo screen. Any parse failure hides the loading indicator and shows
 * the error layout.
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
import androidx.recyclerview.widget.DividerItemDecoration;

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

import listeners.RetryClickListener2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List fragment that also serves as the adapter's click callback, so every row tap arrives here as
 * a position in onItemClick.
 */
public class StrategyFragment extends androidx.fragment.app.Fragment implements GameAdapter.OnGameClickListener {

    /**
     * Activity captured in onCreateView; it may be null when the fragment is detached, so it is
     * null-checked before the analytics call.
     */
    public androidx.fragment.app.FragmentActivity activity;
    /**
     * Built in onCreateView from items, with this fragment set as its click listener.
     */
    public GameAdapter adapter;
    /**
     * The raw entries that became rows, in row order, kept so a click can read fields that
     * GameItem does not hold.
     */
    public JSONArray strategies;
    /**
     * Global launch settings, read only from the first JSON entry. They stay empty until an entry 0
     * with those keys has been parsed.
     */
    public String mainOpen = "",mainSa = "",mainDirect = "";
    /**
     * Package name compared against every installed application; when a match is found, the shared
     * custom tab intent is pinned to this package.
     */
    public String chromePackage = "com.android.chrome";
    /**
     * Becomes true only when a package with exactly that name is found and enabled. Every custom
     * tab launch in onItemClick checks this flag, and when it is false those paths open
     * FullscreenActivity instead.
     */
    public boolean chromeInstalled = false;
    /**
     * Built once per view creation and reused for every custom tab launch. Its intent is pinned to
     * chromePackage only when chromeInstalled is true, which is also the only case in which it
     * gets launched.
     */
    public CustomTabsIntent customTabsIntent;
    public static final int ZERO = 0;
    /**
     * Must be bound before parseStrategies runs, because the parser hides it on every call and on
     * each failing entry.
     */
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Made visible when the asset cannot be read or parsed, or when any single entry fails to
     * parse, even if other rows loaded.
     */
    public LinearLayout errorLayout;
    /**
     * Raw list handed to the adapter. It holds the parsed GameItem rows, or is an empty list after
     * a read or parse failure, so the adapter never gets null.
     */
    public ArrayList items;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The indicator and the error layout are looked up before the asset is parsed, because
        // parseStrategies and the catch below both use them.
        View rootView = inflater.inflate(R.layout.fragment_games, container, false);
        activity = getActivity();
        loadingIndicator = rootView.findViewById(R.id.avi);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        Button tryAgain = rootView.findViewById(R.id.button_try_again);
        try {
            Context context = rootView.getContext();
            String json = null;
            if (context!=null) {
                try {
                    // The whole strategy.json asset is read into one buffer and decoded as UTF-8.
                    // On IOException, json stays null and the check below throws.
                    InputStream is = context.getAssets().open("strategy.json");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    json = new String(buffer, StandardCharsets.UTF_8);
                } catch (IOException ex) {
                    ex.printStackTrace();

                }
            }
                // A null or invalid json string ends in the JSONException catch below.
                if (json == null) throw new JSONException("strategy.json was not read");
                // Also fills strategies, mainDirect, mainSa and mainOpen as side effects, all of
                // which onItemClick reads later.
                List<Object> objects = parseStrategies(json);
            // parseStrategies builds its result as an ArrayList, so this cast holds for every list
            // it returns.
            items = (ArrayList) objects;
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty list lets the adapter and RecyclerView be set up as usual; the screen then
            // shows no rows next to the error layout.
            items = new ArrayList();
            loadingIndicator.hide();
            errorLayout.setVisibility(View.VISIBLE);
        }

        if (activity != null) {
            // Sends the screen name to Firebase Analytics only while an activity is attached.
            FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, "Strategy", null);
        }
        // The tab uses the dark primary color for its toolbar, shows the page title and uses the
        // ic_back drawable as its close button.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        builder.setShowTitle(true);
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_back));
        customTabsIntent = builder.build();
        final List<ApplicationInfo> packages;
        PackageManager pm;
        // requireActivity throws if the fragment is not attached, so this scan relies on the view
        // being created while the fragment is attached.
        pm = requireActivity().getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // Open custom tabs in Chrome when it is installed and enabled
        for (ApplicationInfo info : packages) {
            // Both checks are needed, because an installed but disabled package leaves
            // chromeInstalled false and the custom tab paths fall back to FullscreenActivity.
            if (TextUtils.equals(info.packageName, chromePackage) && info.enabled) {
                // Pins the shared intent to that package so launchUrl opens in it rather than in
                // another browser that handles custom tabs.
                customTabsIntent.intent.setPackage(chromePackage);
                chromeInstalled = true;
                // Stops at the first match, since a package name can appear only once in the list.
                break;
            }


        }
        // Rows are split by a vertical-list divider. The horizontal_divider drawable is used when
        // it resolves; otherwise the decoration keeps its default drawable.
        RecyclerView recyclerView = rootView.findViewById(R.id.rvRecipes);
        DividerItemDecoration itemDecoration;

        Context viewContext = rootView.getContext();
        itemDecoration = new DividerItemDecoration(viewContext, DividerItemDecoration.VERTICAL);

        Drawable itemDrawable = androidx.core.content.ContextCompat.getDrawable(rootView.getContext(),R.drawable.horizontal_divider);
        // getDrawable can return null; skipping setDrawable in that case leaves the decoration's
        // default drawable in place.
        if (itemDrawable!=null) itemDecoration.setDrawable(itemDrawable);


        recyclerView.addItemDecoration(itemDecoration);


        // Row order matches strategies, which is what lets onItemClick look up the raw entry by
        // the same position.
        adapter = new GameAdapter(items);

        recyclerView.setAdapter(adapter);
        // Set after the adapter is created; from now on row taps call onItemClick with the row
        // position.
        adapter.listener = this;
       // Tapping the retry button on the error layout is handled by RetryClickListener2, which is
       // given this fragment and the value 4.
       tryAgain.setOnClickListener(new RetryClickListener2(this,4));
        return rootView;
    }

    @Override
    public final void onItemClick(int pos) {
        // All JSON access sits in this try, so an out-of-range position or a missing key ends in
        // the catch at the bottom and nothing is launched.
        try {
            // pos indexes strategies, which holds only the entries that became rows, in the same
            // order as the parsed item list.
            JSONObject gameJsonObject  = (JSONObject)strategies.get(pos);


            // All ten keys are read before any routing, including those only the GameInfo path
            // uses; if any one is missing, getString throws and the tap does nothing.
            String gameName = gameJsonObject.getString("name");
            String gameDesc = gameJsonObject.getString("description");
            String gameUrl = gameJsonObject.getString("url");
            String orientation = gameJsonObject.getString("orientation");
            String info = gameJsonObject.getString("info");
            String open = gameJsonObject.getString("open");
            String sa = gameJsonObject.getString("sa");
            String icon = gameJsonObject.getString("image_path");
            String button = gameJsonObject.getString("button");
            String direct = gameJsonObject.getString("direct");

            // The global open mode decides whether a game opens directly, in a custom tab or in the browser
            if (mainDirect.equals("1")) {
                // mainDirect is "1", so the entry's own direct value is ignored and the game is
                // launched at once. Each mainOpen case below picks between the custom tab route
                // and the per-entry open value; an unmatched mainOpen, including the empty
                // default, falls to the per-entry open value.
                switch (mainOpen) {
                    // Below API 21 (LOLLIPOP), URLs containing either of the two substrings tested
                    // here go to a custom tab, and other URLs follow the entry's open value. On
                    // API 21 and above, every URL follows the entry's open value.
                    case "10":
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (gameUrl.contains("gamezop") || gameUrl.contains("famobi")) {
                                // Custom tab when the pinned package is available; otherwise the
                                // same URL opens in FullscreenActivity.
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    // FullscreenActivity gets the URL, the entry's orientation and
                                    // sa values, and the global mainSa as msa. These four extras
                                    // are passed the same way on every FullscreenActivity path in
                                    // this method.
                                    Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                }
                            } else {
                                // The entry's open value chooses the target: "1" always
                                // FullscreenActivity, "2" a custom tab with FullscreenActivity as
                                // fallback, "3" an ACTION_VIEW intent for the system to resolve.
                                // Any other value matches no case and launches nothing.
                                switch (open) {
                                    case "1":
                                        Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent.putExtra("url", gameUrl);
                                        gameIntent.putExtra("orient", orientation);
                                        gameIntent.putExtra("sa", sa);
                                        gameIntent.putExtra("msa", mainSa);
                                        startActivity(gameIntent);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                            gameIntent1.putExtra("url", gameUrl);
                                            gameIntent1.putExtra("orient", orientation);
                                            gameIntent1.putExtra("sa", sa);
                                            gameIntent1.putExtra("msa", mainSa);
                                            startActivity(gameIntent1);
                                        }
                                        break;
                                    case "3":
                                        // ACTION_VIEW leaves the choice of app to the system
                                        // instead of this app's screens.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;
                                }


                            }
                        } else {
                            // API 21 and above: the URL substrings are not checked, so only the
                            // entry's open value decides.
                            switch (open) {
                                case "1":
                                    Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent1.putExtra("url", gameUrl);
                                        gameIntent1.putExtra("orient", orientation);
                                        gameIntent1.putExtra("sa", sa);
                                        gameIntent1.putExtra("msa", mainSa);
                                        startActivity(gameIntent1);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;
                            }
                        }
                        break;
                    // Below API 21, every game goes to a custom tab or its FullscreenActivity
                    // fallback, whatever its URL or open value. On API 21 and above, the entry's
                    // open value decides.
                    case "11":
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                            } else {
                                Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                gameIntent.putExtra("url", gameUrl);
                                gameIntent.putExtra("orient", orientation);
                                gameIntent.putExtra("sa", sa);
                                gameIntent.putExtra("msa", mainSa);
                                startActivity(gameIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent1.putExtra("url", gameUrl);
                                        gameIntent1.putExtra("orient", orientation);
                                        gameIntent1.putExtra("sa", sa);
                                        gameIntent1.putExtra("msa", mainSa);
                                        startActivity(gameIntent1);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;
                            }
                        }
                        break;
                    // Only URLs containing the second substring from case "10" are forced into a
                    // custom tab, at any API level; other URLs follow the entry's open value.
                    case "3":
                        if (gameUrl.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                            } else {
                                Intent gameIntent  = new Intent(getContext(), FullscreenActivity.class);
                                gameIntent.putExtra("url", gameUrl);
                                gameIntent.putExtra("orient", orientation);
                                gameIntent.putExtra("sa", sa);
                                gameIntent.putExtra("msa", mainSa);
                                startActivity(gameIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent1.putExtra("url", gameUrl);
                                        gameIntent1.putExtra("orient", orientation);
                                        gameIntent1.putExtra("sa", sa);
                                        gameIntent1.putExtra("msa", mainSa);
                                        startActivity(gameIntent1);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;
                            }
                        }
                        break;
                    // Every game goes to a custom tab, or to FullscreenActivity when
                    // chromeInstalled is false; the entry's open value and the API level play no
                    // part.
                    case "4":
                        if (chromeInstalled) {
                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                        } else {
                            Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                            gameIntent.putExtra("url", gameUrl);
                            gameIntent.putExtra("orient", orientation);
                            gameIntent.putExtra("sa", sa);
                            gameIntent.putExtra("msa", mainSa);
                            startActivity(gameIntent);
                        }
                        break;
                    // Only URLs containing the first substring from case "10" are forced into a
                    // custom tab, at any API level; other URLs follow the entry's open value.
                    case "2":
                        if (gameUrl.contains("gamezop")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                            } else {
                                Intent gameIntent= new Intent(getContext(), FullscreenActivity.class);
                                gameIntent.putExtra("url", gameUrl);
                                gameIntent.putExtra("orient", orientation);
                                gameIntent.putExtra("sa", sa);
                                gameIntent.putExtra("msa", mainSa);
                                startActivity(gameIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent1.putExtra("url", gameUrl);
                                        gameIntent1.putExtra("orient", orientation);
                                        gameIntent1.putExtra("sa", sa);
                                        gameIntent1.putExtra("msa", mainSa);
                                        startActivity(gameIntent1);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;
                            }
                        }
                        break;
                    // Same substring test as case "10" but without the API check. Example: with
                    // mainOpen "1", a URL containing either substring and chromeInstalled true,
                    // the game opens in a custom tab even on API 30.
                    case "1":
                        if (gameUrl.contains("gamezop") || gameUrl.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                            } else {
                                Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                gameIntent.putExtra("url", gameUrl);
                                gameIntent.putExtra("orient", orientation);
                                gameIntent.putExtra("sa", sa);
                                gameIntent.putExtra("msa", mainSa);
                                startActivity(gameIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent1.putExtra("url", gameUrl);
                                        gameIntent1.putExtra("orient", orientation);
                                        gameIntent1.putExtra("sa", sa);
                                        gameIntent1.putExtra("msa", mainSa);
                                        startActivity(gameIntent1);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;
                            }
                        }
                        break;
                    // Any other mainOpen, including the empty string left when entry 0 lacked the
                    // key, uses the entry's open value alone.
                    default:
                        switch (open) {
                            case "1":
                                Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                gameIntent.putExtra("url", gameUrl);
                                gameIntent.putExtra("orient", orientation);
                                gameIntent.putExtra("sa", sa);
                                gameIntent.putExtra("msa", mainSa);
                                startActivity(gameIntent);
                                break;
                            case "2":
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent1.putExtra("url", gameUrl);
                                    gameIntent1.putExtra("orient", orientation);
                                    gameIntent1.putExtra("sa", sa);
                                    gameIntent1.putExtra("msa", mainSa);
                                    startActivity(gameIntent1);
                                }
                                break;
                            case "3":
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                break;
                        }
                        break;
                }

            } else {

                // When the global flag is not "1", the entry's own direct flag decides. A "1" here
                // runs exactly the same mainOpen routing as the branch above, so a game launches
                // directly when either flag is "1". Example: mainDirect "0", direct "1", mainOpen
                // "4", chromeInstalled false opens FullscreenActivity.
                if (direct.equals("1")) {
                    // The cases below mirror the global-direct branch one for one; a change to one
                    // branch needs the same change in the other.
                    switch (mainOpen) {
                        // Mirrors case "10" above: custom tab below API 21 for either substring;
                        // otherwise, and on API 21 and above, the entry's open value.
                        case "10":
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if (gameUrl.contains("gamezop") || gameUrl.contains("famobi")) {
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent.putExtra("url", gameUrl);
                                        gameIntent.putExtra("orient", orientation);
                                        gameIntent.putExtra("sa", sa);
                                        gameIntent.putExtra("msa", mainSa);
                                        startActivity(gameIntent);
                                    }
                                } else {
                                    // Same open handling as above: "1" FullscreenActivity, "2"
                                    // custom tab or fallback, "3" ACTION_VIEW, anything else
                                    // nothing.
                                    switch (open) {
                                        case "1":
                                            Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                            gameIntent.putExtra("url", gameUrl);
                                            gameIntent.putExtra("orient", orientation);
                                            gameIntent.putExtra("sa", sa);
                                            gameIntent.putExtra("msa", mainSa);
                                            startActivity(gameIntent);
                                            break;
                                        case "2":
                                            if (chromeInstalled) {
                                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                            } else {
                                                Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                                gameIntent1.putExtra("url", gameUrl);
                                                gameIntent1.putExtra("orient", orientation);
                                                gameIntent1.putExtra("sa", sa);
                                                gameIntent1.putExtra("msa", mainSa);
                                                startActivity(gameIntent1);
                                            }
                                            break;
                                        case "3":
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                            break;
                                    }


                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent.putExtra("url", gameUrl);
                                        gameIntent.putExtra("orient", orientation);
                                        gameIntent.putExtra("sa", sa);
                                        gameIntent.putExtra("msa", mainSa);
                                        startActivity(gameIntent);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                            gameIntent1.putExtra("url", gameUrl);
                                            gameIntent1.putExtra("orient", orientation);
                                            gameIntent1.putExtra("sa", sa);
                                            gameIntent1.putExtra("msa", mainSa);
                                            startActivity(gameIntent1);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;
                                }
                            }
                            break;
                        // Mirrors case "11" above: custom tab or fallback for every URL below API
                        // 21, the entry's open value from API 21 on.
                        case "11":
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent.putExtra("url", gameUrl);
                                        gameIntent.putExtra("orient", orientation);
                                        gameIntent.putExtra("sa", sa);
                                        gameIntent.putExtra("msa", mainSa);
                                        startActivity(gameIntent);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                            gameIntent1.putExtra("url", gameUrl);
                                            gameIntent1.putExtra("orient", orientation);
                                            gameIntent1.putExtra("sa", sa);
                                            gameIntent1.putExtra("msa", mainSa);
                                            startActivity(gameIntent1);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;
                                }
                            }
                            break;
                        // Mirrors case "3" above: the second substring forces the custom tab route
                        // at any API level.
                        case "3":
                            if (gameUrl.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent gameIntent  = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent.putExtra("url", gameUrl);
                                        gameIntent.putExtra("orient", orientation);
                                        gameIntent.putExtra("sa", sa);
                                        gameIntent.putExtra("msa", mainSa);
                                        startActivity(gameIntent);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                            gameIntent1.putExtra("url", gameUrl);
                                            gameIntent1.putExtra("orient", orientation);
                                            gameIntent1.putExtra("sa", sa);
                                            gameIntent1.putExtra("msa", mainSa);
                                            startActivity(gameIntent1);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;
                                }
                            }
                            break;
                        // Mirrors case "4" above: custom tab or FullscreenActivity for every game.
                        case "4":
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                            } else {
                                Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                gameIntent.putExtra("url", gameUrl);
                                gameIntent.putExtra("orient", orientation);
                                gameIntent.putExtra("sa", sa);
                                gameIntent.putExtra("msa", mainSa);
                                startActivity(gameIntent);
                            }
                            break;
                        // Mirrors case "2" above: the first substring forces the custom tab route
                        // at any API level.
                        case "2":
                            if (gameUrl.contains("gamezop")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent gameIntent= new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent.putExtra("url", gameUrl);
                                        gameIntent.putExtra("orient", orientation);
                                        gameIntent.putExtra("sa", sa);
                                        gameIntent.putExtra("msa", mainSa);
                                        startActivity(gameIntent);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                            gameIntent1.putExtra("url", gameUrl);
                                            gameIntent1.putExtra("orient", orientation);
                                            gameIntent1.putExtra("sa", sa);
                                            gameIntent1.putExtra("msa", mainSa);
                                            startActivity(gameIntent1);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;
                                }
                            }
                            break;
                        // Mirrors case "1" above: either substring forces the custom tab route
                        // with no API check.
                        case "1":
                            if (gameUrl.contains("gamezop") || gameUrl.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent.putExtra("url", gameUrl);
                                        gameIntent.putExtra("orient", orientation);
                                        gameIntent.putExtra("sa", sa);
                                        gameIntent.putExtra("msa", mainSa);
                                        startActivity(gameIntent);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                            gameIntent1.putExtra("url", gameUrl);
                                            gameIntent1.putExtra("orient", orientation);
                                            gameIntent1.putExtra("sa", sa);
                                            gameIntent1.putExtra("msa", mainSa);
                                            startActivity(gameIntent1);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;
                                }
                            }
                            break;
                        // Mirrors the default above: only the entry's open value decides.
                        default:
                            switch (open) {
                                case "1":
                                    Intent gameIntent = new Intent(getContext(), FullscreenActivity.class);
                                    gameIntent.putExtra("url", gameUrl);
                                    gameIntent.putExtra("orient", orientation);
                                    gameIntent.putExtra("sa", sa);
                                    gameIntent.putExtra("msa", mainSa);
                                    startActivity(gameIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent gameIntent1 = new Intent(getContext(), FullscreenActivity.class);
                                        gameIntent1.putExtra("url", gameUrl);
                                        gameIntent1.putExtra("orient", orientation);
                                        gameIntent1.putExtra("sa", sa);
                                        gameIntent1.putExtra("msa", mainSa);
                                        startActivity(gameIntent1);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;
                            }
                            break;
                    }

                } else {

                    // Neither flag is "1", so nothing is launched directly. GameInfo gets every
                    // field read above plus the global mopen and msa values, which includes name,
                    // description, info, open, icon and button that the direct paths never pass.
                    Intent gameIntent = new Intent(getContext(), GameInfo.class);
                    gameIntent.putExtra("name", gameName);
                    gameIntent.putExtra("description", gameDesc);
                    gameIntent.putExtra("url", gameUrl);
                    gameIntent.putExtra("orient", orientation);
                    gameIntent.putExtra("info", info);
                    gameIntent.putExtra("open", open);
                    gameIntent.putExtra("sa", sa);
                    gameIntent.putExtra("icon", icon);
                    gameIntent.putExtra("button", button);
                    gameIntent.putExtra("mopen", mainOpen);
                    gameIntent.putExtra("msa", mainSa);
                    startActivity(gameIntent);
                }
            }
        } catch (JSONException e) {
            // A bad position or a missing key is only logged; no screen opens and the list stays
            // as it is.
            e.printStackTrace();
        }
    }
    /**
     * Parses the asset text into one GameItem per entry, in file order. Along the way it stores
     * the entries that became rows for click handling and the global launch settings taken from
     * entry 0.
     */
    public final List<Object> parseStrategies(String json) throws JSONException {

        // Throws when the text is not a JSON array; that exception leaves this method before
        // strategies is replaced and is handled by the caller.
        JSONArray fitnessArray = new JSONArray(json);
        List<Object> items = new ArrayList<>();

        // strategies gets each entry that becomes a row, so it stays in step with the list.
        strategies = new JSONArray();
        for (int i = 0; i < fitnessArray.length(); i++) {

            // Each entry has its own try, so one bad entry is skipped and the rest still become
            // rows.
            try {

                // Throws when the element is not a JSON object, which skips it like an entry with
                // a missing key.
                JSONObject fitnessObject = fitnessArray.getJSONObject(i);
                // The first entry also carries the global launch settings
                if (i == 0) {
                    // The three settings are read one by one before any row field. If entry 0
                    // lacks one of them, getString throws, entry 0 is skipped as a row, and the
                    // remaining settings keep their earlier values.
                    mainDirect = fitnessObject.getString("mdirect");
                    mainSa = fitnessObject.getString("msa");
                    mainOpen = fitnessObject.getString("mopen");

                }
                // Each row needs image_path, name and description; a missing key throws before the
                // item is added.
                GameItem item = new GameItem();
                item.imageUrl = fitnessObject.getString("image_path");
                item.title = fitnessObject.getString("name");
                item.subtitle = fitnessObject.getString("description");

                // A missing or non-array categories value also skips the entry, even though the
                // collected names are not stored on the item.
                JSONArray categoryArray = fitnessObject.getJSONArray("categories");
                ArrayList<String>categories = new ArrayList<>();
                for (int j = 0; j < categoryArray.length(); j++) {
                    // getString also takes a category written as a number.
                    String category = categoryArray.getString(j);
                    categories.add(category);

                }
                // Both adds come after every read has succeeded, so a failing entry lands in
                // neither list and row i always matches strategies entry i. Example: with three
                // entries where the second lacks description, items has two rows and strategies
                // holds entries 0 and 2.
                items.add(item);
                strategies.put(fitnessObject);
            } catch (JSONException e) {
                e.printStackTrace();
                loadingIndicator.hide();
                errorLayout.setVisibility(View.VISIBLE);

            }

        }
        // Hides the indicator after every successful parse, including an empty array that produces
        // no rows.
        loadingIndicator.hide();
        return items;
    }
    /**
     * Report Loading Error
     */
    public final void reportLoadError() {

        // The event carries one string parameter and is logged to Firebase Analytics only while an
        // activity is attached, because getActivity returns null otherwise.
        Bundle bundleLoadError = new Bundle();
        bundleLoadError.putString("no_load","Load Offline");
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            FirebaseAnalytics.getInstance(activity).logEvent("load_error", bundleLoadError);
        }
    }
}
