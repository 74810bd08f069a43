/*
 * Shows a list of games loaded from a JSON array and opens a tapped game in one of four places: an
 * in-app full-screen activity, a Custom Tab pinned to one browser package, an external view
 * intent, or a detail screen. onCreateView builds the views, starts the network load, checks
 * whether that browser is installed and enabled, and registers this fragment for row taps.
 * parseGames turns the JSON text into GameItem rows in games and copies each accepted entry into
 * gamesArray, so a row position also indexes the raw entry that onItemClick reads. The first entry
 * also carries the global mdirect, msa and mopen settings that steer every later tap.
 * loadOfflineGames sends a bundled asset through the same parseGames path.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norravio.games.FullscreenActivity;
import com.norravio.games.GameInfo;
import com.norravio.games.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.wang.avi.AVLoadingIndicatorView;

import listeners.GamesResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own adapter, so a position reported by the adapter comes
 * straight back into onItemClick and is used as an index into gamesArray.
 */
public class GamesFragment extends Fragment implements GameAdapter.OnGameClickListener {

    /**
     * Shown at the start of every load and hidden by parseGames once a non-null payload has been
     * processed.
     */
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Hidden at the start of every load; parseGames makes it visible whenever a single entry fails
     * to parse, even if other rows load.
     */
    public LinearLayout errorLayout;
    /**
     * Captured once in onCreateView; loadGames queues nothing while it is null.
     */
    public FragmentActivity hostActivity;
    /**
     * Built once in onCreateView; its intent has the browser package set only when the
     * installed-app scan finds that package enabled.
     */
    public CustomTabsIntent customTabsIntent;
    /**
     * Package whose presence and enabled state set chromeInstalled.
     */
    public String chromePackage = "com.android.chrome";
    /**
     * Every Custom Tab launch in onItemClick checks this flag first, so a tab only ever opens with
     * the package above pinned; when false, those branches open FullscreenActivity instead.
     */
    public boolean chromeInstalled = false;
    /**
     * Raw catalog entries in row order, rebuilt by each parseGames call and null until the first
     * one runs.
     */
    public JSONArray gamesArray;
    /**
     * Global settings copied from the first catalog entry's mdirect, msa and mopen keys.
     * mainDirect "1" sends every tap through the launch table, mainOpen picks the case in that
     * table, and mainSa goes out as the msa extra on every launch.
     */
    public String mainDirect = "", mainSa = "", mainOpen = "";

    /**
     * Row models shown by gameAdapter; parseGames clears and refills this same list object instead
     * of replacing it.
     */
    public List<Object> games;
    public GameAdapter gameAdapter;
    /**
     * Passed as the retry count in loadGames, so a timed-out request gets no second attempt.
     */
    public static final int ZERO = 0x00000000;


    /**
     * Builds the list screen. Order matters where one step feeds the next: hostActivity must be
     * set before loadGames or no request is queued, and customTabsIntent must exist before the
     * package scan can pin the browser package on it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery adds the returned view to container.
        View view = inflater.inflate(R.layout.fragment_games, container
                , false);

        hostActivity = getActivity();

        loadingIndicator = view.findViewById(R.id.avi);
        errorLayout = view.findViewById(R.id.linear_layout_page_error);
        // Local only: its click handler is set at the end of this method.
        Button tryAgain = view.findViewById(R.id.button_try_again);

        // Only queues the request; Volley delivers results later on the main thread, after this
        // method has returned.
        loadGames();

        // The adapter below is built over this list, so any later refill must go into this object
        // for rows to appear.
        games = new ArrayList<>();

        if (hostActivity != null) {
            // Tags the screen for analytics; skipped when the fragment has no activity.
            FirebaseAnalytics.getInstance(hostActivity).setCurrentScreen(hostActivity, "Latest", null);
        }

        // Requests an ad each time this view is created.
        StartAppAd.showAd(getContext());

        // Custom Tab styling: toolbar in the dark primary color, page title shown, and a
        // back-arrow bitmap as the close button.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        builder.setShowTitle(true);
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_back));

        customTabsIntent = builder.build();

        // Scans installed apps for the browser package. Package names are unique, so a disabled
        // match leaves chromeInstalled false and every tab branch in onItemClick falls back to
        // FullscreenActivity.
        final PackageManager pm = requireActivity().getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            if (TextUtils.equals(packageInfo.packageName, chromePackage)) {
                if (packageInfo.enabled) {
                    // With the package set, launchUrl opens that browser instead of letting the
                    // system choose a handler; break stops the scan at the single match.
                    customTabsIntent.intent.setPackage(chromePackage);
                    chromeInstalled = true;
                    break;
                }
            }
        }

        RecyclerView recyclerView = view.findViewById(R.id.rvRecipes);

        // Vertical dividers between rows; the custom drawable replaces the default only when the
        // resource resolves to a non-null drawable.
        androidx.recyclerview.widget.DividerItemDecoration decoration = new androidx.recyclerview.widget.DividerItemDecoration(view.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(view.getContext(), R.drawable.horizontal_divider);
        if (drawable != null)
            decoration.setDrawable(drawable);
        recyclerView.addItemDecoration(decoration);
        // The adapter shares games with parseGames, which calls notifyDataSetChanged after each
        // refill; setting listener routes row taps to onItemClick.
        gameAdapter = new GameAdapter(games);
        recyclerView.setAdapter(gameAdapter);
        gameAdapter.listener = this;

        // Retry runs the whole load again, which shows the indicator and hides the error layout
        // before the new request.
        tryAgain.setOnClickListener(v -> loadGames());

        return view;
    }

    /**
     * Chooses how a tapped game opens. If mdirect is "1", the global mode overrides every game.
     * Otherwise a game with direct "1" uses the same table. Any other game goes to the GameInfo
     * detail screen. The position is used directly as an index into gamesArray, which holds only
     * the catalog entries that became list items.
     */
    @Override
    public void onItemClick(int position) {
        try {
            // JSONArray.get throws JSONException for an index outside gamesArray, and the catch at
            // the end turns that into a tap that does nothing.
            JSONObject item = (JSONObject) gamesArray.get(position);

            // All ten keys must be present in the entry; one missing key throws before any launch,
            // so nothing opens for that game.
            String name = item.getString("name");
            String description = item.getString("description");
            String url = item.getString("url");
            String orient = item.getString("orientation");
            String info = item.getString("info");
            String open = item.getString("open");
            String sa = item.getString("sa");
            String icon = item.getString("image_path");
            String btn = item.getString("button");
            String direct = item.getString("direct");

            // mainDirect, mainOpen and mainSa are set only by parseGames from the first entry.
            // Until then they are empty.
            if (mainDirect.equals("1")) {
                // The global open mode picks the launcher; some modes depend on the game host or OS version
                switch (mainOpen) {
                    // Mode 1: a URL containing either of the two host substrings goes to a Custom
                    // Tab when the browser is available, otherwise to FullscreenActivity; any
                    // other URL follows the game's own open value.
                    case "1":
                        if (url.contains("gamezop") || url.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                // Full-screen fallback carries the game's url, orient and sa plus
                                // the global mainSa as msa; every full-screen launch in this
                                // method sends these same four extras.
                                Intent intent = new Intent(getContext(), FullscreenActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("orient", orient);
                                intent.putExtra("sa", sa);
                                intent.putExtra("msa", mainSa);
                                startActivity(intent);
                            }
                        } else {
                            // Per-game open: "1" is FullscreenActivity, "2" is a Custom Tab with
                            // full-screen fallback, "3" is an implicit view intent. Any other
                            // value, including an empty string, matches no case and the tap does
                            // nothing.
                            switch (open) {
                                case "1":
                                    Intent intent1 = new Intent(getContext(), FullscreenActivity.class);
                                    intent1.putExtra("url", url);
                                    intent1.putExtra("orient", orient);
                                    intent1.putExtra("sa", sa);
                                    intent1.putExtra("msa", mainSa);
                                    startActivity(intent1);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent intent2 = new Intent(getContext(), FullscreenActivity.class);
                                        intent2.putExtra("url", url);
                                        intent2.putExtra("orient", orient);
                                        intent2.putExtra("sa", sa);
                                        intent2.putExtra("msa", mainSa);
                                        startActivity(intent2);
                                    }
                                    break;
                                case "3":
                                    // Implicit view intent: the system chooses the handler, and
                                    // the pinned package, orient and sa are not used.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    break;
                            }
                        }
                        break;
                    // Mode 2 limits the forced tab route to URLs containing the first host
                    // substring only. Example: a URL containing only the second substring with
                    // open "3" skips the forced route and reaches case "3" below, an external view
                    // intent.
                    case "2":
                        if (url.contains("gamezop")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent intent3 = new Intent(getContext(), FullscreenActivity.class);
                                intent3.putExtra("url", url);
                                intent3.putExtra("orient", orient);
                                intent3.putExtra("sa", sa);
                                intent3.putExtra("msa", mainSa);
                                startActivity(intent3);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent intent4 = new Intent(getContext(), FullscreenActivity.class);
                                    intent4.putExtra("url", url);
                                    intent4.putExtra("orient", orient);
                                    intent4.putExtra("sa", sa);
                                    intent4.putExtra("msa", mainSa);
                                    startActivity(intent4);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent intent5 = new Intent(getContext(), FullscreenActivity.class);
                                        intent5.putExtra("url", url);
                                        intent5.putExtra("orient", orient);
                                        intent5.putExtra("sa", sa);
                                        intent5.putExtra("msa", mainSa);
                                        startActivity(intent5);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    break;
                            }
                        }
                        break;
                    // Mode 3 mirrors mode 2: only URLs containing the second host substring take
                    // the forced tab route.
                    case "3":
                        if (url.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent intent6 = new Intent(getContext(), FullscreenActivity.class);
                                intent6.putExtra("url", url);
                                intent6.putExtra("orient", orient);
                                intent6.putExtra("sa", sa);
                                intent6.putExtra("msa", mainSa);
                                startActivity(intent6);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent intent7 = new Intent(getContext(), FullscreenActivity.class);
                                    intent7.putExtra("url", url);
                                    intent7.putExtra("orient", orient);
                                    intent7.putExtra("sa", sa);
                                    intent7.putExtra("msa", mainSa);
                                    startActivity(intent7);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent intent8 = new Intent(getContext(), FullscreenActivity.class);
                                        intent8.putExtra("url", url);
                                        intent8.putExtra("orient", orient);
                                        intent8.putExtra("sa", sa);
                                        intent8.putExtra("msa", mainSa);
                                        startActivity(intent8);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    break;
                            }
                        }
                        break;
                    // Mode 4 ignores both the URL and the game's open value: every game goes to a
                    // Custom Tab, or to FullscreenActivity when the browser is missing.
                    case "4":
                        if (chromeInstalled) {
                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                        } else {
                            Intent intent9 = new Intent(getContext(), FullscreenActivity.class);
                            intent9.putExtra("url", url);
                            intent9.putExtra("orient", orient);
                            intent9.putExtra("sa", sa);
                            intent9.putExtra("msa", mainSa);
                            startActivity(intent9);
                        }
                        break;
                    // Mode 10 acts like mode 1 only below API 21 (LOLLIPOP); from API 21 up the
                    // host check is skipped and the game's open value alone decides.
                    case "10":
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (url.contains("gamezop") || url.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                } else {
                                    Intent intent10 = new Intent(getContext(), FullscreenActivity.class);
                                    intent10.putExtra("url", url);
                                    intent10.putExtra("orient", orient);
                                    intent10.putExtra("sa", sa);
                                    intent10.putExtra("msa", mainSa);
                                    startActivity(intent10);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent intent11 = new Intent(getContext(), FullscreenActivity.class);
                                        intent11.putExtra("url", url);
                                        intent11.putExtra("orient", orient);
                                        intent11.putExtra("sa", sa);
                                        intent11.putExtra("msa", mainSa);
                                        startActivity(intent11);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                        } else {
                                            Intent intent12 = new Intent(getContext(), FullscreenActivity.class);
                                            intent12.putExtra("url", url);
                                            intent12.putExtra("orient", orient);
                                            intent12.putExtra("sa", sa);
                                            intent12.putExtra("msa", mainSa);
                                            startActivity(intent12);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                        break;
                                }
                            }
                        } else {
                            // API 21 and later: no host check, only the per-game open value.
                            switch (open) {
                                case "1":
                                    Intent intent13 = new Intent(getContext(), FullscreenActivity.class);
                                    intent13.putExtra("url", url);
                                    intent13.putExtra("orient", orient);
                                    intent13.putExtra("sa", sa);
                                    intent13.putExtra("msa", mainSa);
                                    startActivity(intent13);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent intent14 = new Intent(getContext(), FullscreenActivity.class);
                                        intent14.putExtra("url", url);
                                        intent14.putExtra("orient", orient);
                                        intent14.putExtra("sa", sa);
                                        intent14.putExtra("msa", mainSa);
                                        startActivity(intent14);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    break;
                            }
                        }
                        break;
                    // Mode 11 acts like mode 4 below API 21 and routes by the game's open value
                    // from API 21 up. Example: on API 19 with open "3" the game still opens in a
                    // Custom Tab or FullscreenActivity, never through an external view intent.
                    case "11":
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent intent15 = new Intent(getContext(), FullscreenActivity.class);
                                intent15.putExtra("url", url);
                                intent15.putExtra("orient", orient);
                                intent15.putExtra("sa", sa);
                                intent15.putExtra("msa", mainSa);
                                startActivity(intent15);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent intent16 = new Intent(getContext(), FullscreenActivity.class);
                                    intent16.putExtra("url", url);
                                    intent16.putExtra("orient", orient);
                                    intent16.putExtra("sa", sa);
                                    intent16.putExtra("msa", mainSa);
                                    startActivity(intent16);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent intent17 = new Intent(getContext(), FullscreenActivity.class);
                                        intent17.putExtra("url", url);
                                        intent17.putExtra("orient", orient);
                                        intent17.putExtra("sa", sa);
                                        intent17.putExtra("msa", mainSa);
                                        startActivity(intent17);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    break;
                            }
                        }
                        break;
                    // Any mopen value not listed, including the empty default before the first
                    // parse, routes by the game's open value alone.
                    default:
                        switch (open) {
                            case "1":
                                Intent intent18 = new Intent(getContext(), FullscreenActivity.class);
                                intent18.putExtra("url", url);
                                intent18.putExtra("orient", orient);
                                intent18.putExtra("sa", sa);
                                intent18.putExtra("msa", mainSa);
                                startActivity(intent18);
                                break;
                            case "2":
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                } else {
                                    Intent intent19 = new Intent(getContext(), FullscreenActivity.class);
                                    intent19.putExtra("url", url);
                                    intent19.putExtra("orient", orient);
                                    intent19.putExtra("sa", sa);
                                    intent19.putExtra("msa", mainSa);
                                    startActivity(intent19);
                                }
                                break;
                            case "3":
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                break;
                        }
                        break;
                }
            } else if (direct.equals("1")) {
                switch (mainOpen) {
                    // Same as mode 1 above: either host substring forces the tab route.
                    case "1":
                        if (url.contains("gamezop") || url.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent intent = new Intent(getContext(), FullscreenActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("orient", orient);
                                intent.putExtra("sa", sa);
                                intent.putExtra("msa", mainSa);
                                startActivity(intent);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent intent1 = new Intent(getContext(), FullscreenActivity.class);
                                    intent1.putExtra("url", url);
                                    intent1.putExtra("orient", orient);
                                    intent1.putExtra("sa", sa);
                                    intent1.putExtra("msa", mainSa);
                                    startActivity(intent1);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent intent2 = new Intent(getContext(), FullscreenActivity.class);
                                        intent2.putExtra("url", url);
                                        intent2.putExtra("orient", orient);
                                        intent2.putExtra("sa", sa);
                                        intent2.putExtra("msa", mainSa);
                                        startActivity(intent2);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    break;
                            }
                        }
                        break;
                    // Same as mode 2 above: only the first host substring forces the tab route.
                    case "2":
                        if (url.contains("gamezop")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent intent3 = new Intent(getContext(), FullscreenActivity.class);
                                intent3.putExtra("url", url);
                                intent3.putExtra("orient", orient);
                                intent3.putExtra("sa", sa);
                                intent3.putExtra("msa", mainSa);
                                startActivity(intent3);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent intent4 = new Intent(getContext(), FullscreenActivity.class);
                                    intent4.putExtra("url", url);
                                    intent4.putExtra("orient", orient);
                                    intent4.putExtra("sa", sa);
                                    intent4.putExtra("msa", mainSa);
                                    startActivity(intent4);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent intent5 = new Intent(getContext(), FullscreenActivity.class);
                                        intent5.putExtra("url", url);
                                        intent5.putExtra("orient", orient);
                                        intent5.putExtra("sa", sa);
                                        intent5.putExtra("msa", mainSa);
                                        startActivity(intent5);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    break;
                            }
                        }
                        break;
                    // Same as mode 3 above: only the second host substring forces the tab route.
                    case "3":
                        if (url.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent intent6 = new Intent(getContext(), FullscreenActivity.class);
                                intent6.putExtra("url", url);
                                intent6.putExtra("orient", orient);
                                intent6.putExtra("sa", sa);
                                intent6.putExtra("msa", mainSa);
                                startActivity(intent6);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent intent7 = new Intent(getContext(), FullscreenActivity.class);
                                    intent7.putExtra("url", url);
                                    intent7.putExtra("orient", orient);
                                    intent7.putExtra("sa", sa);
                                    intent7.putExtra("msa", mainSa);
                                    startActivity(intent7);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent intent8 = new Intent(getContext(), FullscreenActivity.class);
                                        intent8.putExtra("url", url);
                                        intent8.putExtra("orient", orient);
                                        intent8.putExtra("sa", sa);
                                        intent8.putExtra("msa", mainSa);
                                        startActivity(intent8);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    break;
                            }
                        }
                        break;
                    // Same as mode 4 above: tab or full screen, regardless of the game's open
                    // value.
                    case "4":
                        if (chromeInstalled) {
                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                        } else {
                            Intent intent9 = new Intent(getContext(), FullscreenActivity.class);
                            intent9.putExtra("url", url);
                            intent9.putExtra("orient", orient);
                            intent9.putExtra("sa", sa);
                            intent9.putExtra("msa", mainSa);
                            startActivity(intent9);
                        }
                        break;
                    // Same API split as mode 10 above.
                    case "10":
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (url.contains("gamezop") || url.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                } else {
                                    Intent intent10 = new Intent(getContext(), FullscreenActivity.class);
                                    intent10.putExtra("url", url);
                                    intent10.putExtra("orient", orient);
                                    intent10.putExtra("sa", sa);
                                    intent10.putExtra("msa", mainSa);
                                    startActivity(intent10);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent intent11 = new Intent(getContext(), FullscreenActivity.class);
                                        intent11.putExtra("url", url);
                                        intent11.putExtra("orient", orient);
                                        intent11.putExtra("sa", sa);
                                        intent11.putExtra("msa", mainSa);
                                        startActivity(intent11);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                        } else {
                                            Intent intent12 = new Intent(getContext(), FullscreenActivity.class);
                                            intent12.putExtra("url", url);
                                            intent12.putExtra("orient", orient);
                                            intent12.putExtra("sa", sa);
                                            intent12.putExtra("msa", mainSa);
                                            startActivity(intent12);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                        break;
                                }
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent intent13 = new Intent(getContext(), FullscreenActivity.class);
                                    intent13.putExtra("url", url);
                                    intent13.putExtra("orient", orient);
                                    intent13.putExtra("sa", sa);
                                    intent13.putExtra("msa", mainSa);
                                    startActivity(intent13);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent intent14 = new Intent(getContext(), FullscreenActivity.class);
                                        intent14.putExtra("url", url);
                                        intent14.putExtra("orient", orient);
                                        intent14.putExtra("sa", sa);
                                        intent14.putExtra("msa", mainSa);
                                        startActivity(intent14);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    break;
                            }
                        }
                        break;
                    // Same API split as mode 11 above.
                    case "11":
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent intent15 = new Intent(getContext(), FullscreenActivity.class);
                                intent15.putExtra("url", url);
                                intent15.putExtra("orient", orient);
                                intent15.putExtra("sa", sa);
                                intent15.putExtra("msa", mainSa);
                                startActivity(intent15);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent intent16 = new Intent(getContext(), FullscreenActivity.class);
                                    intent16.putExtra("url", url);
                                    intent16.putExtra("orient", orient);
                                    intent16.putExtra("sa", sa);
                                    intent16.putExtra("msa", mainSa);
                                    startActivity(intent16);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent intent17 = new Intent(getContext(), FullscreenActivity.class);
                                        intent17.putExtra("url", url);
                                        intent17.putExtra("orient", orient);
                                        intent17.putExtra("sa", sa);
                                        intent17.putExtra("msa", mainSa);
                                        startActivity(intent17);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    break;
                            }
                        }
                        break;
                    // As above, an unknown mopen value falls through to the game's open value.
                    default:
                        switch (open) {
                            case "1":
                                Intent intent18 = new Intent(getContext(), FullscreenActivity.class);
                                intent18.putExtra("url", url);
                                intent18.putExtra("orient", orient);
                                intent18.putExtra("sa", sa);
                                intent18.putExtra("msa", mainSa);
                                startActivity(intent18);
                                break;
                            case "2":
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                } else {
                                    Intent intent19 = new Intent(getContext(), FullscreenActivity.class);
                                    intent19.putExtra("url", url);
                                    intent19.putExtra("orient", orient);
                                    intent19.putExtra("sa", sa);
                                    intent19.putExtra("msa", mainSa);
                                    startActivity(intent19);
                                }
                                break;
                            case "3":
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                break;
                        }
                        break;
                }
            } else {
                // Neither flag set: the detail screen gets every per-game field plus the global
                // mopen and msa, the same inputs the launch table uses.
                Intent intent = new Intent(getContext(), GameInfo.class);
                intent.putExtra("name", name);
                intent.putExtra("description", description);
                intent.putExtra("url", url);
                intent.putExtra("orient", orient);
                intent.putExtra("info", info);
                intent.putExtra("open", open);
                intent.putExtra("sa", sa);
                intent.putExtra("icon", icon);
                intent.putExtra("button", btn);
                intent.putExtra("mopen", mainOpen);
                intent.putExtra("msa", mainSa);
                startActivity(intent);
            }

        } catch (JSONException e) {
            // A bad index or missing key ends here; nothing is launched and the user sees no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * Starts one catalog fetch: shows the indicator, hides any earlier error, and queues a JSON
     * array request whose success and failure listener objects are built with this fragment.
     */
    public void loadGames() {
        loadingIndicator.show();
        errorLayout.setVisibility(View.GONE);
        // JsonArrayRequest built with no request body sends a GET.
        com.android.volley.Request request = new com.android.volley.toolbox.JsonArrayRequest("https://catalog.example/games/other.json"
                , new GamesResponseListener(this, 4), new GamesErrorListener(this, 1));

        // 2000 ms timeout, zero retries and a 0 backoff multiplier: exactly one attempt, and a
        // reply slower than two seconds counts as a failure.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2000, ZERO, 0.0F));

        if (hostActivity != null) {
            // Each call builds a new request queue; with no host activity nothing is queued and
            // the indicator stays shown.
            com.android.volley.toolbox.Volley.newRequestQueue(hostActivity).add(request);
        }
    }

    /**
     * Clears games, then appends one GameItem per catalog entry to it and returns that same list
     * object. A null string returns games unchanged and leaves the indicator and error layout as
     * they are. A string that is not a JSON array throws to the caller.
     */
    public List<Object> parseGames(String jsonString) throws JSONException {
        if (jsonString != null) {
            // Throws here, before games is cleared, when the text is not a JSON array, so a bad
            // payload leaves the current rows in place.
            JSONArray jsonArray = new JSONArray(jsonString);
            int length = jsonArray.length();
            // games is refilled, and gamesArray gets each entry that becomes a row, so it stays in
            // step with the list.
            games.clear();
            // A new array replaces the old one, so indexes read by onItemClick always refer to the
            // latest parse.
            gamesArray = new JSONArray();
            for (int count = 0; count < length; count++) {
                JSONObject jsonObject;
                try {
                    jsonObject = jsonArray.getJSONObject(count);
                    // Global settings are read only from index 0. If that entry lacks one of the
                    // three keys, the throw skips the rest of the block, the old main values stay,
                    // and the entry gets no row.
                    if (count == 0) {
                        mainDirect = jsonObject.getString("mdirect");
                        mainSa = jsonObject.getString("msa");
                        mainOpen = jsonObject.getString("mopen");
                    }
                    // A row needs image_path, name, description and a categories array whose
                    // elements can be read as strings; any failure drops only this entry.
                    GameItem game = new GameItem();
                    game.imageUrl = jsonObject.getString("image_path");
                    game.title = jsonObject.getString("name");
                    game.subtitle = jsonObject.getString("description");
                    JSONArray categories = jsonObject.getJSONArray("categories");
                    List<String> stringList = new ArrayList<>();
                    for (int i = 0; i < categories.length(); i++) {
                        stringList.add(categories.getString(i));
                    }
                    // Only entries whose keys all parsed are added, to games and gamesArray alike,
                    // so adapter positions match gamesArray indexes.
                    games.add(game);
                    // Added right after the row so the two collections grow together.
                    gamesArray.put(jsonObject);

                } catch (JSONException e) {
                    // A bad entry shows the error layout, but the loop continues, so good rows can
                    // appear while the error layout is visible. Example: with three entries where
                    // entry 1 has no name, there are two rows, and tapping row 1 opens entry 2.
                    e.printStackTrace();
                    loadingIndicator.hide();
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
            // The adapter is notified once after the loop, and the indicator is hidden even when
            // some entries failed.
            gameAdapter.notifyDataSetChanged();
            loadingIndicator.hide();
        }
        // Same list object as the games field, whether or not it was refilled.
        return games;
    }

    /**
     * Fallback load from the bundled other.json asset: logs a load_error analytics event, reads
     * the asset as UTF-8, and runs the text through parseGames.
     */
    public void loadOfflineGames() {
        Bundle bundle = new Bundle();
        bundle.putString("no_load", "Load Offline");
        if (getActivity() != null) {
            // The event is logged only while the fragment has an activity; the asset is read
            // either way.
            FirebaseAnalytics.getInstance(getActivity()).logEvent("load_error", bundle);
        }
        // Stays null if there is no context or the asset cannot be opened; parseGames then returns
        // without touching the list or the indicator.
        String json = null;
        try {
            Context context = getContext();
            if (context != null) {
                InputStream inputStream = context.getAssets().open("other.json");
                // The buffer is sized from available() and filled by a single read call.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                json = new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // parseGames returns the list it filled, so games still points to the same object the
            // adapter was built with.
            games = parseGames(json);
        } catch (JSONException e) {
            // Invalid JSON in the asset is only printed, and the rows from the last successful
            // parse remain.
            e.printStackTrace();
        }

    }

    /**
     * Adds nothing to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
