/*
 * Shows a list of action games read from the bundled action.json asset and decides how a game
 * opens when its row is tapped. onCreateView reads the asset and parses it through parseGames,
 * which fills the row items, gamesArray and the list-wide direct, sa and open settings. It then
 * prepares a Custom Tabs intent, pinned to the package in chromePackage when that package is
 * enabled, and binds a GameAdapter whose listener is this fragment. onItemClick reads the tapped
 * position from gamesArray and, using the list-wide and per-game fields, opens a custom tab,
 * FullscreenActivity, an ACTION_VIEW intent or GameInfo.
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
import com.startapp.sdk.adsbase.StartAppAd;
import com.wang.avi.AVLoadingIndicatorView;

import listeners.RetryClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GameAdapter.OnGameClickListener so the adapter can route each row tap to onItemClick.
 * The fragment's own state must be filled by onCreateView before any tap arrives.
 */
public class ActionGamesFragment extends androidx.fragment.app.Fragment implements GameAdapter.OnGameClickListener {
    /**
     * Rebuilt over games each time onCreateView runs, so it always reflects the most recent parse.
     */
    public GameAdapter adapter;
    /**
     * Raw list given to the adapter. It holds the GameItem objects from parseGames, or an empty
     * list when the asset text was missing or not a JSON array. Its index i is meant to match
     * index i of gamesArray.
     */
    public ArrayList games;
    /**
     * Entries that became rows, in row order, so onItemClick can read fields the row items do not
     * keep, such as url, orientation and the open mode. It stays null until parseGames gets past
     * parsing the whole text.
     */
    public JSONArray gamesArray;
    /**
     * Hidden by parseGames after a successful array parse, or by the catch in onCreateView when
     * the text could not be read or parsed.
     */
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Made visible whenever reading, parsing or a single entry fails; nothing shown here hides it
     * again.
     */
    public LinearLayout errorLayout;
    /**
     * Filled by parseGames from the first entry's mdirect, msa and mopen; they stay empty until a
     * parse has read that entry.
     */
    public String direct = "", sa = "", open = "";
    /**
     * Serves both as the index of the entry that carries the list-wide settings and as the start
     * index of both loops in parseGames, so changing it moves both.
     */
    public static final int START_INDEX = 0;
    /**
     * Taken from getActivity() during onCreateView and may be null; only the analytics call checks
     * it.
     */
    public androidx.fragment.app.FragmentActivity activity;

    //chrome custom tabs
    public CustomTabsIntent customTabsIntent;
    /**
     * Compared against every installed package name; when a match is enabled it also becomes the
     * explicit target package of the custom tab intent.
     */
    public String chromePackage = "com.android.chrome";
    /**
     * Set true only in onCreateView and never set back to false here. While it is false, every
     * custom-tab branch in onItemClick starts FullscreenActivity instead.
     */
    public boolean chromeInstalled = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to parent
        // itself.
        final View view = inflater.inflate(R.layout.fragment_games, parent, false);
        // This activity value is kept for the analytics call below; the package lookup later uses
        // requireActivity instead.
        activity = getActivity();
        loadingIndicator = view.findViewById(R.id.avi);
        errorLayout = view.findViewById(R.id.linear_layout_page_error);
        // Looked up from the same inflated layout; its listener is set at the end of this method.
        Button tryAgain = view.findViewById(R.id.button_try_again);

        try {
            // Read the game list from the bundled asset
            Context context = view.getContext();
            String json;
            if (context != null) {
                try {
                    // The whole asset is read into one buffer sized by available(), then decoded
                    // as UTF-8 into a single string for the JSON parser.
                    InputStream stream = context.getAssets().open("action.json");
                    byte[] buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                    // UTF-8 is fixed here, so the asset must be stored in that encoding for names
                    // and descriptions to decode correctly.
                    Charset charset = StandardCharsets.UTF_8;
                    json = new String(buffer, charset);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure here, or a null context below, leaves json null.
                    json = null;
                }
            } else {
                json = null;
            }
            // If reading or parsing fails, games is set empty and the error layout is shown.
            if (json == null) throw new JSONException("action.json was not read");
            // The cast holds because parseGames always returns an ArrayList. If parseGames throws,
            // no assignment happens and the catch supplies the empty list.
            games = (ArrayList) parseGames(json);
        } catch (JSONException e) {
            e.printStackTrace();
            // An empty list still lets the adapter be built below, so the screen shows the error
            // layout over an empty list instead of ending the method early.
            games = new ArrayList();
            loadingIndicator.hide();
            errorLayout.setVisibility(View.VISIBLE);
        }

        //Firebase Analytics
        if (activity != null) {
            // Records the screen name "Action" with Firebase Analytics; this is skipped when the
            // fragment has no activity.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.setCurrentScreen(activity, "Action", null);
        }
        //Show Startapp ad
        StartAppAd.showAd(getContext());

        /** Creates the Custom Tabs Intent **/
        CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
        //Changing Tool-bar color
        customTabsIntentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        // Shows the page title in the custom tab toolbar. The toolbar color is set just above, and
        // the close icon set below replaces the default one.
        customTabsIntentBuilder.setShowTitle(true);
        //Changing close button
        customTabsIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_back));
        // Built once per view creation. Every custom-tab launch in onItemClick reuses this one
        // intent, including the package pinned below.
        customTabsIntent = customTabsIntentBuilder.build();

        /** Checks if Chrome is installed and enabled on the device **/
        final List<ApplicationInfo> packages;
        // requireActivity throws IllegalStateException when the fragment is not attached, unlike
        // the null-checked getActivity used for analytics above.
        PackageManager pm = requireActivity().getPackageManager();
        // Lists installed applications with their metadata; the loop below only looks at the
        // package name and the enabled flag.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        // The loop stops at the first enabled match. A disabled match is passed over, so
        // chromeInstalled keeps its current value and the intent is left unpinned.
        for (ApplicationInfo packageInfo : packages) {
            if (TextUtils.equals(packageInfo.packageName, chromePackage)) {
                if (packageInfo.enabled) {
                    // Pinning the package makes launchUrl open the tab in that browser instead of
                    // leaving the choice of handler to the system.
                    customTabsIntent.intent.setPackage(chromePackage);
                    chromeInstalled = true;
                    break;
                }
            }
        }

        final RecyclerView recipesRecyclerView = view.findViewById(R.id.rvRecipes);
        //set divider
        Context context = view.getContext();
        // Vertical dividers are drawn between rows, using the library's default drawable unless
        // the resource below resolves.
        DividerItemDecoration itemDecor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = androidx.core.content.ContextCompat.getDrawable(view.getContext(), R.drawable.horizontal_divider);
        // getDrawable can return null, so the default divider is kept in that case instead of
        // passing null to setDrawable.
        if (dividerDrawable != null) {
            itemDecor.setDrawable(dividerDrawable);
        }
        recipesRecyclerView.addItemDecoration(itemDecor);
        context = view.getContext();
        // The adapter takes games as it stands after parsing, whether it holds items or is the
        // empty list from the catch.
        adapter = new GameAdapter(games);
        recipesRecyclerView.setAdapter(adapter);
        // This fragment becomes the adapter's listener, so taps on any row arrive in onItemClick
        // with the row's position.
        adapter.listener = this;

        // The retry button gets a RetryClickListener built from this fragment and the value 2;
        // what a retry does is decided by that class.
        tryAgain.setOnClickListener(new RetryClickListener(this,2));
        return view;
    }

    //Clicking on each of the items in RecyclerVIew
    @Override
    public final void onItemClick(final int position) {
        try {
            // The position is used unchanged; no header row or offset lies between adapter
            // positions and gamesArray indexes.
            int k = position;
            // The adapter position is used directly as an index into gamesArray, which holds only
            // the entries that became rows.
            JSONObject gameObject = (JSONObject) gamesArray.get(k);

            // Each of these ten reads throws JSONException when its key is missing, which ends in
            // the catch below with nothing launched. Every entry therefore needs all ten keys,
            // even those that only one branch uses.
            String title = gameObject.getString("name");
            String subtitle = gameObject.getString("description");
            final String url = gameObject.getString("url");
            final String orient = gameObject.getString("orientation");
            String info = gameObject.getString("info");
            // These locals shadow the fields: open and sa are this game's own values, while
            // this.open and this.sa are the list-wide ones. Each launch passes the game's sa as
            // the "sa" extra and the list-wide value as "msa".
            String open = gameObject.getString("open");
            String sa = gameObject.getString("sa");
            String iconURL = gameObject.getString("image_path");
            String button = gameObject.getString("button");
            // The game's own direct flag is only consulted when the list-wide direct is not "1".
            String direct = gameObject.getString("direct");

            // The list-wide flag wins, and the game's own direct flag is only checked when
            // this.direct is not "1".
            if (this.direct.equals("1")) {
                // The global open mode decides how the game URL is launched
                switch (this.open) {
                    // List-wide mode 1: a URL containing either of the two checked substrings goes
                    // to a custom tab, or to FullscreenActivity when the browser is missing. Any
                    // other URL follows the game's own open mode.
                    case "1":
                        if (url.contains("gamezop") || url.contains("famobi")) {
                            if (chromeInstalled)
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            else {
                                // FullscreenActivity receives the URL, the orientation text and
                                // both sa values. Every FullscreenActivity launch in this method
                                // passes these same four extras.
                                Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                startIntent.putExtra("url", url);
                                startIntent.putExtra("orient", orient);
                                startIntent.putExtra("sa", sa);
                                startIntent.putExtra("msa", this.sa);
                                startActivity(startIntent);
                            }
                        } else {
                            // Game open mode: "1" always uses FullscreenActivity, "2" prefers a
                            // custom tab with the same fallback, and "3" hands the URL to
                            // whichever app handles ACTION_VIEW. Any other value launches nothing.
                            switch (open) {
                                case "1":
                                    Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled)
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    else {
                                        startIntent = new Intent(getContext(), FullscreenActivity.class);
                                        startIntent.putExtra("url", url);
                                        startIntent.putExtra("orient", orient);
                                        startIntent.putExtra("sa", sa);
                                        startIntent.putExtra("msa", this.sa);
                                        startActivity(startIntent);
                                    }
                                    break;
                                case "3":
                                    // No package is set on this intent, so the system chooses the
                                    // handler for the URI rather than the pinned custom tab
                                    // browser.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    break;
                            }
                        }
                        break;
                    // Mode 2 is mode 1 narrowed to the first substring. A URL that holds only the
                    // second substring follows the game's open mode instead.
                    case "2":
                        if (url.contains("gamezop")) {
                            if (chromeInstalled)
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            else {
                                Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                startIntent.putExtra("url", url);
                                startIntent.putExtra("orient", orient);
                                startIntent.putExtra("sa", sa);
                                startIntent.putExtra("msa", this.sa);
                                startActivity(startIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled)
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    else {
                                        startIntent = new Intent(getContext(), FullscreenActivity.class);
                                        startIntent.putExtra("url", url);
                                        startIntent.putExtra("orient", orient);
                                        startIntent.putExtra("sa", sa);
                                        startIntent.putExtra("msa", this.sa);
                                        startActivity(startIntent);
                                    }
                                    break;
                                case "3":
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    break;
                            }
                        }
                        break;
                    // Mode 3 checks only the second substring; a URL with just the first one
                    // follows the game's open mode.
                    case "3":
                        if (url.contains("famobi")) {
                            if (chromeInstalled)
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            else {
                                Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                startIntent.putExtra("url", url);
                                startIntent.putExtra("orient", orient);
                                startIntent.putExtra("sa", sa);
                                startIntent.putExtra("msa", this.sa);
                                startActivity(startIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled)
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    else {
                                        startIntent = new Intent(getContext(), FullscreenActivity.class);
                                        startIntent.putExtra("url", url);
                                        startIntent.putExtra("orient", orient);
                                        startIntent.putExtra("sa", sa);
                                        startIntent.putExtra("msa", this.sa);
                                        startActivity(startIntent);
                                    }
                                    break;
                                case "3":
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    break;
                            }
                        }
                        break;
                    // Mode 4 ignores both the URL and the game's open mode: it always uses a
                    // custom tab, or FullscreenActivity when the browser is missing.
                    case "4":
                        if (chromeInstalled)
                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                        else {
                            Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                            startIntent.putExtra("url", url);
                            startIntent.putExtra("orient", orient);
                            startIntent.putExtra("sa", sa);
                            startIntent.putExtra("msa", this.sa);
                            startActivity(startIntent);
                        }
                        break;
                    // Mode 10 sends matching URLs to a custom tab only below API 21. From API 21
                    // up, every URL follows the game's open mode. For example, API 19 with a URL
                    // holding the first substring opens a tab, while API 26 with that URL and game
                    // open "3" sends ACTION_VIEW.
                    case "10":
                        if (Build.VERSION.SDK_INT < 21 && (url.contains("gamezop") || url.contains("famobi"))) {
                            if (chromeInstalled)
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            else {
                                Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                startIntent.putExtra("url", url);
                                startIntent.putExtra("orient", orient);
                                startIntent.putExtra("sa", sa);
                                startIntent.putExtra("msa", this.sa);
                                startActivity(startIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled)
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    else {
                                        startIntent = new Intent(getContext(), FullscreenActivity.class);
                                        startIntent.putExtra("url", url);
                                        startIntent.putExtra("orient", orient);
                                        startIntent.putExtra("sa", sa);
                                        startIntent.putExtra("msa", this.sa);
                                        startActivity(startIntent);
                                    }
                                    break;
                                case "3":
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    break;
                            }
                        }
                        break;
                    // Mode 11 splits on API level alone. From API 21 the game's open mode decides;
                    // below 21 every URL goes to a custom tab or its fallback, whatever the game's
                    // open mode says.
                    case "11":
                        if (Build.VERSION.SDK_INT >= 21) {
                            switch (open) {
                                case "1":
                                    Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled)
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    else {
                                        startIntent = new Intent(getContext(), FullscreenActivity.class);
                                        startIntent.putExtra("url", url);
                                        startIntent.putExtra("orient", orient);
                                        startIntent.putExtra("sa", sa);
                                        startIntent.putExtra("msa", this.sa);
                                        startActivity(startIntent);
                                    }
                                    break;
                                case "3":
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    break;
                            }
                        }
                        else if (chromeInstalled)
                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                        else {
                            Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                            startIntent.putExtra("url", url);
                            startIntent.putExtra("orient", orient);
                            startIntent.putExtra("sa", sa);
                            startIntent.putExtra("msa", this.sa);
                            startActivity(startIntent);
                        }
                        break;
                    // Any other list-wide mode defers to the game's open mode. This includes an
                    // empty string, which is left in place when the first entry had mdirect but
                    // lacked mopen.
                    default:
                        switch (open) {
                            case "1":
                                Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                startIntent.putExtra("url", url);
                                startIntent.putExtra("orient", orient);
                                startIntent.putExtra("sa", sa);
                                startIntent.putExtra("msa", this.sa);
                                startActivity(startIntent);
                                break;
                            case "2":
                                if (chromeInstalled)
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                else {
                                    startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                }
                                break;
                            case "3":
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                break;
                        }
                        break;
                }
            } else if (direct.equals("1")) {
                // Reached only when the list-wide direct is not "1" but this game's direct is. The
                // table below repeats the list-wide mode table above case by case, so both flags
                // lead to the same launch for a given URL. Example: list-wide direct "0", game
                // direct "1", list-wide open "2", a URL without the first substring and game open
                // "3" end at ACTION_VIEW.
                switch (this.open) {
                    case "1":
                        if (url.contains("gamezop") || url.contains("famobi")) {
                            if (chromeInstalled)
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            else {
                                Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                startIntent.putExtra("url", url);
                                startIntent.putExtra("orient", orient);
                                startIntent.putExtra("sa", sa);
                                startIntent.putExtra("msa", this.sa);
                                startActivity(startIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled)
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    else {
                                        startIntent = new Intent(getContext(), FullscreenActivity.class);
                                        startIntent.putExtra("url", url);
                                        startIntent.putExtra("orient", orient);
                                        startIntent.putExtra("sa", sa);
                                        startIntent.putExtra("msa", this.sa);
                                        startActivity(startIntent);
                                    }
                                    break;
                                case "3":
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    break;
                            }
                        }
                        break;
                    // Same rule as list-wide mode 2 in the first table: only the first substring
                    // forces a custom tab.
                    case "2":
                        if (url.contains("gamezop")) {
                            if (chromeInstalled)
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            else {
                                Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                startIntent.putExtra("url", url);
                                startIntent.putExtra("orient", orient);
                                startIntent.putExtra("sa", sa);
                                startIntent.putExtra("msa", this.sa);
                                startActivity(startIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled)
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    else {
                                        startIntent = new Intent(getContext(), FullscreenActivity.class);
                                        startIntent.putExtra("url", url);
                                        startIntent.putExtra("orient", orient);
                                        startIntent.putExtra("sa", sa);
                                        startIntent.putExtra("msa", this.sa);
                                        startActivity(startIntent);
                                    }
                                    break;
                                case "3":
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    break;
                            }
                        }
                        break;
                    // Same rule as list-wide mode 3 above: only the second substring forces a
                    // custom tab.
                    case "3":
                        if (url.contains("famobi")) {
                            if (chromeInstalled)
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            else {
                                Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                startIntent.putExtra("url", url);
                                startIntent.putExtra("orient", orient);
                                startIntent.putExtra("sa", sa);
                                startIntent.putExtra("msa", this.sa);
                                startActivity(startIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled)
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    else {
                                        startIntent = new Intent(getContext(), FullscreenActivity.class);
                                        startIntent.putExtra("url", url);
                                        startIntent.putExtra("orient", orient);
                                        startIntent.putExtra("sa", sa);
                                        startIntent.putExtra("msa", this.sa);
                                        startActivity(startIntent);
                                    }
                                    break;
                                case "3":
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    break;
                            }
                        }
                        break;
                    // Same as mode 4 above: the URL and the game's own open mode play no part.
                    case "4":
                        if (chromeInstalled)
                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                        else {
                            Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                            startIntent.putExtra("url", url);
                            startIntent.putExtra("orient", orient);
                            startIntent.putExtra("sa", sa);
                            startIntent.putExtra("msa", this.sa);
                            startActivity(startIntent);
                        }
                        break;
                    // Same API 21 split as mode 10 above; from API 21 up, every URL follows the
                    // game's open mode.
                    case "10":
                        if (Build.VERSION.SDK_INT < 21 && (url.contains("gamezop") || url.contains("famobi"))) {
                            if (chromeInstalled)
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            else {
                                Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                startIntent.putExtra("url", url);
                                startIntent.putExtra("orient", orient);
                                startIntent.putExtra("sa", sa);
                                startIntent.putExtra("msa", this.sa);
                                startActivity(startIntent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled)
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    else {
                                        startIntent = new Intent(getContext(), FullscreenActivity.class);
                                        startIntent.putExtra("url", url);
                                        startIntent.putExtra("orient", orient);
                                        startIntent.putExtra("sa", sa);
                                        startIntent.putExtra("msa", this.sa);
                                        startActivity(startIntent);
                                    }
                                    break;
                                case "3":
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    break;
                            }
                        }
                        break;
                    // Same as mode 11 above: from API 21 the game's open mode decides, below it
                    // the custom tab or its fallback is used.
                    case "11":
                        if (Build.VERSION.SDK_INT >= 21) {
                            switch (open) {
                                case "1":
                                    Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                    break;
                                case "2":
                                    if (chromeInstalled)
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    else {
                                        startIntent = new Intent(getContext(), FullscreenActivity.class);
                                        startIntent.putExtra("url", url);
                                        startIntent.putExtra("orient", orient);
                                        startIntent.putExtra("sa", sa);
                                        startIntent.putExtra("msa", this.sa);
                                        startActivity(startIntent);
                                    }
                                    break;
                                case "3":
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                    break;
                            }
                        }
                        else if (chromeInstalled)
                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                        else {
                            Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                            startIntent.putExtra("url", url);
                            startIntent.putExtra("orient", orient);
                            startIntent.putExtra("sa", sa);
                            startIntent.putExtra("msa", this.sa);
                            startActivity(startIntent);
                        }
                        break;
                    // Any unlisted list-wide mode, including an empty one, defers to the game's
                    // open mode here as well.
                    default:
                        switch (open) {
                            case "1":
                                Intent startIntent = new Intent(getContext(), FullscreenActivity.class);
                                startIntent.putExtra("url", url);
                                startIntent.putExtra("orient", orient);
                                startIntent.putExtra("sa", sa);
                                startIntent.putExtra("msa", this.sa);
                                startActivity(startIntent);
                                break;
                            case "2":
                                if (chromeInstalled)
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                else {
                                    startIntent = new Intent(getContext(), FullscreenActivity.class);
                                    startIntent.putExtra("url", url);
                                    startIntent.putExtra("orient", orient);
                                    startIntent.putExtra("sa", sa);
                                    startIntent.putExtra("msa", this.sa);
                                    startActivity(startIntent);
                                }
                                break;
                            case "3":
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                break;
                        }
                        break;
                }
            } else {
                // With neither direct flag set to "1", no game is launched here. GameInfo receives
                // this game's fields, with orientation under the key "orient" and image_path under
                // "icon", plus the list-wide open and sa values as "mopen" and "msa".
                Intent gameInfo = new Intent(getContext(), GameInfo.class);
                gameInfo.putExtra("name", title);
                gameInfo.putExtra("description", subtitle);
                gameInfo.putExtra("url", url);
                gameInfo.putExtra("orient", orient);
                gameInfo.putExtra("info", info);
                gameInfo.putExtra("open", open);
                gameInfo.putExtra("sa", sa);
                gameInfo.putExtra("icon", iconURL);
                gameInfo.putExtra("button", button);
                gameInfo.putExtra("mopen", this.open);
                gameInfo.putExtra("msa", this.sa);
                startActivity(gameInfo);
            }
        } catch (JSONException e) {
            // A missing key, or a position with no entry in gamesArray, ends here with only a
            // stack trace and no screen change.
            e.printStackTrace();
        }
    }

    /**
     * Builds the display items from the JSON text. As side effects it stores the entries that
     * became items in gamesArray and the list-wide direct, sa and open values in their fields. It
     * touches loadingIndicator and errorLayout, so it must run after both views are bound. If the
     * text is not a JSON array at all, the constructor throws before either hide call and the
     * caller hides the indicator.
     */
    public final List<Object> parseGames(String response) throws JSONException {
        // Text that is not a JSON array throws straight out of the method; problems within single
        // entries are caught inside the loop instead.
        JSONArray array = new JSONArray(response);
        // The items in this list become the adapter rows, one for each entry that passes every
        // read.
        ArrayList<Object> recipes = new ArrayList<>();
        // gamesArray gets each entry that becomes an item, so it stays in step with the list.
        gamesArray = new JSONArray();
        // Each entry is handled on its own, so one bad entry does not stop the entries after it
        // from becoming rows.
        for (int i = START_INDEX; i < array.length(); i++) {
            try {
                // getJSONObject throws for an element that is not an object, which skips that
                // element in the same way as an entry with a missing key.
                JSONObject gameObject = array.getJSONObject(i);
                // The first entry also carries the global launch settings
                if (i == START_INDEX) {
                    // The first entry must carry mdirect, msa and mopen. If one is missing, that
                    // entry is skipped and the fields keep their earlier values, which are empty on
                    // first load.
                    this.direct = gameObject.getString("mdirect");
                    // mdirect is stored before msa is read, so an entry with mdirect but no msa
                    // updates direct alone. An entry with both but no mopen leaves only open at
                    // its earlier value.
                    this.sa = gameObject.getString("msa");
                    this.open = gameObject.getString("mopen");
                }
                // Only the image path, name and description are copied into the row item; every
                // other field stays in the JSON entry kept in gamesArray.
                GameItem item = new GameItem();
                item.imageUrl = gameObject.getString("image_path");
                item.title = gameObject.getString("name");
                item.subtitle = gameObject.getString("description");
                // A missing or non-array categories value throws here, so the whole entry is
                // skipped and no row is made for it.
                JSONArray categories = gameObject.getJSONArray("categories");
                List<String> list = new ArrayList<>();
                for (int idx = START_INDEX; idx < categories.length(); ++idx) {
                    list.add(categories.getString(idx));
                }
                // The item and its entry are appended together, and only after every read has
                // succeeded, which keeps their indexes equal. Example: with three entries where
                // the second lacks categories, rows 0 and 1 map to entries 0 and 2.
                recipes.add(item);
                gamesArray.put(gameObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // A bad entry shows the error layout, but the loop goes on, so the layout can stay
                // visible while the list still has rows.
                loadingIndicator.hide();
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the loop whether or not any entry failed, so the indicator is hidden once the
        // array itself parsed, even when it is empty.
        loadingIndicator.hide();
        // The list can be shorter than the JSON array, or empty, but it is never null.
        return recipes;
    }

    /**
     * Logs a load_error analytics event with no_load set to "Load Offline". Nothing is logged when
     * getActivity() returns null.
     */
    public final void logLoadError() {
        // The bundle carries a single fixed value; no detail about the failure is sent with the
        // event.
        Bundle bundle = new Bundle();
        bundle.putString("no_load", "Load Offline");
        // The activity is looked up at call time instead of using the activity field, which only
        // holds the value from the last onCreateView.
        androidx.fragment.app.FragmentActivity currentActivity = getActivity();
        if (currentActivity != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(currentActivity);
            mFirebaseAnalytics.logEvent("load_error", bundle);
        }
    }

    /**
     * Adds nothing to Fragment.onCreate. That method runs before onCreateView, and onCreateView
     * does all of this fragment's setup.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
