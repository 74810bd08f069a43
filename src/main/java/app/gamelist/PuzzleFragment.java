/*
 * Shows a list of puzzle games read from the bundled puzzle.json asset and opens the chosen game
 * when a row is tapped. onCreateView reads the asset and hands the text to parseGames, which
 * builds one list item per usable entry, fills puzzleArray in the same order and copies three
 * global routing flags from the first entry. The items then go to a GameAdapter that reports taps
 * back to onItemClick. onCreateView also prepares a Custom Tabs intent and checks whether the
 * package in chromePackage is installed and enabled. onItemClick looks up the tapped entry in
 * puzzleArray by position and, from the global flags and the entry's own fields, starts
 * FullscreenActivity, a Custom Tab, a plain ACTION_VIEW intent or the GameInfo screen, so taps
 * depend on state that only onCreateView sets up.
 */
package app.gamelist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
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

import listeners.RetryClickListener2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GameAdapter.OnGameClickListener so the adapter it creates can call back with a row
 * position. That position is used as an index into puzzleArray rather than gameList, which works
 * because parseGames fills the two in lockstep.
 */
public class PuzzleFragment extends Fragment implements GameAdapter.OnGameClickListener {

    public static final int DEFAULT_CODE = 0;
    /**
     * Created in onCreateView from gameList, with this fragment set as its listener. It is null
     * before the first view is built.
     */
    public GameAdapter adapter;
    /**
     * Holds GameItem rows from parseGames, or an empty list when the asset is missing or its top
     * level is not a JSON array. Its order matches puzzleArray entry for entry.
     */
    public ArrayList gameList;
    /**
     * The raw entries that became rows, indexed by the same positions the adapter reports.
     */
    public JSONArray puzzleArray;
    /**
     * Hidden once parsing finishes, whether it succeeded or not. The catch in onCreateView also
     * hides it when parseGames never reaches its end.
     */
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Shown when the asset cannot be used at all, and also when any single entry fails to parse,
     * even if other rows loaded.
     */
    public LinearLayout errorLayout;
    /**
     * Host activity captured in onCreateView. It may be null if the fragment is detached at that
     * moment, and the analytics call there checks for this.
     */
    public FragmentActivity activity;
    /**
     * Becomes true only when onCreateView finds the chromePackage package installed and enabled.
     * Every Custom Tab launch in onItemClick checks it and otherwise falls back to
     * FullscreenActivity with the same URL.
     */
    public boolean chromeInstalled = false;
    public String chromePackage = "com.android.chrome";
    /**
     * Built on each onCreateView with the dark primary toolbar colour, the page title and a
     * back-icon close button. Its intent is pinned to chromePackage only when that package was
     * found.
     */
    public CustomTabsIntent customTabsIntent;
    /**
     * These global routing flags come from the first entry of puzzle.json. They are empty until
     * parseGames reads them.
     */
    public String mDirectFlag = "";
    /**
     * mOpenFlag picks a routing case in onItemClick. The values "1", "2", "3", "4", "10" and "11"
     * have their own cases; any other value, the empty starting value included, routes by the
     * entry's open field alone.
     */
    public String mOpenFlag = "";
    /**
     * mSaFlag is never inspected here. It is only forwarded as the msa extra to FullscreenActivity
     * and GameInfo.
     */
    public String mSaFlag = "";

    /**
     * Builds the screen in a fixed order. The spinner and error views are looked up before parsing
     * because parseGames and the catch below both use them. The adapter is created last, so it
     * gets whatever gameList parsing left, possibly an empty list.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_games, container, false);

        activity = getActivity();

        loadingIndicator = view.findViewById(R.id.avi);
        errorLayout = view.findViewById(R.id.linear_layout_page_error);
        // This button sits in the error layout, and its click listener is attached just before the
        // view is returned.
        Button tryAgain = view.findViewById(R.id.button_try_again);

        // JSONException is the only failure path here. A null json string and a top-level parse
        // error both end in the catch below, which leaves an empty list and the error panel.
        try {
            String json = null;
            Context context = view.getContext();

            // If the asset cannot be read, json stays null and the check below throws.
            if (context != null) {
                try {
                    AssetManager assetManager = context.getAssets();
                    InputStream inputStream = assetManager.open("puzzle.json");
                    // The buffer is sized by available() and filled by one read call, then decoded
                    // as UTF-8 text for org.json.
                    int size = inputStream.available();
                    byte[] buffer = new byte[size];
                    inputStream.read(buffer);
                    inputStream.close();
                    json = new String(buffer, StandardCharsets.UTF_8);
                } catch (IOException e) {
                    // An IOException is only printed here, and handling continues with json still
                    // null.
                    e.printStackTrace();
                }
            }

            // Throwing a JSONException lets a missing asset share the catch below with malformed
            // JSON instead of needing its own error branch.
            if (json == null) throw new JSONException("puzzle.json was not read");
            // Besides returning the rows, parseGames sets puzzleArray and the three routing flags.
            // The cast is to the raw ArrayList type of the field.
            gameList = (ArrayList) parseGames(json);

        } catch (JSONException e) {
            e.printStackTrace();
            // An empty list means the adapter never gets null. With no rows there is nothing to
            // tap, so onItemClick cannot run in this state.
            gameList = new ArrayList();
            // The spinner must be hidden here, because a top-level parse failure throws before
            // parseGames reaches its own hide call.
            loadingIndicator.hide();
            errorLayout.setVisibility(View.VISIBLE);
        }

        // Records the screen as "Puzzle" in Firebase Analytics. The call is skipped when
        // getActivity returned null.
        if (activity != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.setCurrentScreen(activity, "Puzzle", null /* class override */);
        }

        // A fresh Custom Tabs intent is built on every view creation. It reads colour and icon
        // resources through getResources, which needs the fragment attached.
        final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        intentBuilder.setShowTitle(true);
        intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_back));
        customTabsIntent = intentBuilder.build();

        // Unlike the null check used for analytics above, requireActivity throws
        // IllegalStateException if the fragment is detached.
        final PackageManager pm = requireActivity().getPackageManager();
        List<ApplicationInfo> packages;

        // Scans the whole installed-application list. Only an exact package-name match that is
        // also enabled counts, so a disabled copy leaves chromeInstalled false.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            if (TextUtils.equals(packageInfo.packageName, chromePackage) && packageInfo.enabled) {
                // Setting the package makes each later launchUrl open in that browser rather than
                // in a chooser or default handler. The loop stops at the first match.
                customTabsIntent.intent.setPackage(chromePackage);
                chromeInstalled = true;
                break;
            }
        }

        // Rows are separated by the horizontal_divider drawable when it resolves. If it does not,
        // DividerItemDecoration keeps its own default divider.
        RecyclerView recipesList = view.findViewById(R.id.rvRecipes);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(view.getContext(), R.drawable.horizontal_divider);
        if (divider != null) {
            dividerItemDecoration.setDrawable(divider);
        }
        recipesList.addItemDecoration(dividerItemDecoration);

        // The adapter wraps gameList as it stands now, which is an empty list after a failed load,
        // and is also stored in the adapter field.
        recipesList.setAdapter(this.adapter = new GameAdapter(gameList));
        // Row taps reach onItemClick only through this assignment. It happens before the view is
        // returned, so no tap can arrive before it.
        adapter.listener = this;

        // Clicks on the try-again button go to a RetryClickListener2 built with this fragment and
        // the value 2.
        tryAgain.setOnClickListener(new RetryClickListener2(this, 2));
        return view;
    }

    /**
     * Opens the game at the tapped position. All ten keys are read up front, so an entry missing
     * any of them throws JSONException and nothing launches, even if the missing key, such as
     * button, is used only on the GameInfo path. Routing then depends first on the global
     * mDirectFlag and then on the entry's own direct field.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            // The adapter position maps straight onto puzzleArray because parseGames adds an entry
            // there only when it also adds a row. A position past its end makes get throw
            // JSONException.
            JSONObject jsonObject = (JSONObject) puzzleArray.get(position);
            final String title = jsonObject.getString("name");
            final String description = jsonObject.getString("description");
            final String url = jsonObject.getString("url");
            final String fullscreenOrientation = jsonObject.getString("orientation");
            final String info = jsonObject.getString("info");
            final String open = jsonObject.getString("open");
            final String saFlag = jsonObject.getString("sa");
            final String iconImg = jsonObject.getString("image_path");
            final String button = jsonObject.getString("button");
            final String direct = jsonObject.getString("direct");

            // When the global mdirect flag is "1", every game skips the GameInfo screen and is
            // routed by mOpenFlag, whatever its own direct field says. Example: mdirect "1", mopen
            // "4" and chromeInstalled true open any URL in a Custom Tab.
            if (mDirectFlag.equals("1")) {
                // Each case first checks whether the URL belongs to a group that bypasses the
                // entry's open field; other URLs go to the open switch. In that switch "1" is
                // FullscreenActivity, "2" is a Custom Tab with a FullscreenActivity fallback and
                // "3" is an external ACTION_VIEW. Any other open value launches nothing.
                switch (mOpenFlag) {
                    case "1":
                        // Case "1" sends URLs containing either marker substring to a Custom Tab,
                        // or to FullscreenActivity when chromeInstalled is false, ignoring the
                        // entry's open value. The test is a plain substring match anywhere in the
                        // URL, path and query included.
                        if (url.contains("gamezop") || url.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                // FullscreenActivity gets the same four extras wherever it is
                                // started: url, orient from the entry's orientation, sa from the
                                // entry and msa from the global flag.
                                Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                fullscreen2.putExtra("url", url);
                                fullscreen2.putExtra("orient", fullscreenOrientation);
                                fullscreen2.putExtra("sa", saFlag);
                                fullscreen2.putExtra("msa", mSaFlag);
                                startActivity(fullscreen2);
                            }
                        } else {
                            // URLs without either marker follow the entry's own open value.
                            switch (open) {
                                case "1":
                                    // Open "1" always uses the in-app FullscreenActivity, even
                                    // when the browser package is installed.
                                    Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen.putExtra("url", url);
                                    fullscreen.putExtra("orient", fullscreenOrientation);
                                    fullscreen.putExtra("sa", saFlag);
                                    fullscreen.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen);
                                    break;
                                case "2":
                                    // Open "2" prefers a Custom Tab and falls back to
                                    // FullscreenActivity without the browser package, so the user
                                    // always gets a page.
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen2.putExtra("url", url);
                                        fullscreen2.putExtra("orient", fullscreenOrientation);
                                        fullscreen2.putExtra("sa", saFlag);
                                        fullscreen2.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen2);
                                    }
                                    break;
                                case "3":
                                    // Hands the URL to whichever app handles ACTION_VIEW for it,
                                    // outside this app's own screens.
                                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(urlIntent);
                                    break;
                            }
                        }
                        break;
                    case "2":
                        // Case "2" forces only URLs containing the first marker. URLs with only
                        // the second marker go to the open switch.
                        if (url.contains("gamezop")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                fullscreen2.putExtra("url", url);
                                fullscreen2.putExtra("orient", fullscreenOrientation);
                                fullscreen2.putExtra("sa", saFlag);
                                fullscreen2.putExtra("msa", mSaFlag);
                                startActivity(fullscreen2);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen.putExtra("url", url);
                                    fullscreen.putExtra("orient", fullscreenOrientation);
                                    fullscreen.putExtra("sa", saFlag);
                                    fullscreen.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen2.putExtra("url", url);
                                        fullscreen2.putExtra("orient", fullscreenOrientation);
                                        fullscreen2.putExtra("sa", saFlag);
                                        fullscreen2.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen2);
                                    }
                                    break;
                                case "3":
                                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(urlIntent);
                                    break;
                            }
                        }
                        break;
                    case "3":
                        // Case "3" mirrors case "2": only URLs containing the second marker are
                        // forced, and all others go to the open switch.
                        if (url.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                fullscreen2.putExtra("url", url);
                                fullscreen2.putExtra("orient", fullscreenOrientation);
                                fullscreen2.putExtra("sa", saFlag);
                                fullscreen2.putExtra("msa", mSaFlag);
                                startActivity(fullscreen2);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen.putExtra("url", url);
                                    fullscreen.putExtra("orient", fullscreenOrientation);
                                    fullscreen.putExtra("sa", saFlag);
                                    fullscreen.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen2.putExtra("url", url);
                                        fullscreen2.putExtra("orient", fullscreenOrientation);
                                        fullscreen2.putExtra("sa", saFlag);
                                        fullscreen2.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen2);
                                    }
                                    break;
                                case "3":
                                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(urlIntent);
                                    break;
                            }
                        }
                        break;
                    // Case "4" ignores both the URL and open, so every game goes to a Custom Tab,
                    // or to FullscreenActivity when the browser package is missing.
                    case "4":
                        if (chromeInstalled) {
                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                        } else {
                            Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                            fullscreen.putExtra("url", url);
                            fullscreen.putExtra("orient", fullscreenOrientation);
                            fullscreen.putExtra("sa", saFlag);
                            fullscreen.putExtra("msa", mSaFlag);
                            startActivity(fullscreen);
                        }
                        break;
                    case "10":
                        // Case "10" applies case "1"'s marker rule only below API 21; from API 21
                        // on it behaves like the default and uses open alone. Example: on API 23,
                        // a URL containing a marker with open "3" gets an external ACTION_VIEW.
                        if (Build.VERSION.SDK_INT < 21) {
                            if (url.contains("gamezop") || url.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                } else {
                                    Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen2.putExtra("url", url);
                                    fullscreen2.putExtra("orient", fullscreenOrientation);
                                    fullscreen2.putExtra("sa", saFlag);
                                    fullscreen2.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen2);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen.putExtra("url", url);
                                        fullscreen.putExtra("orient", fullscreenOrientation);
                                        fullscreen.putExtra("sa", saFlag);
                                        fullscreen.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                        } else {
                                            Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                            fullscreen2.putExtra("url", url);
                                            fullscreen2.putExtra("orient", fullscreenOrientation);
                                            fullscreen2.putExtra("sa", saFlag);
                                            fullscreen2.putExtra("msa", mSaFlag);
                                            startActivity(fullscreen2);
                                        }
                                        break;
                                    case "3":
                                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(urlIntent);
                                        break;
                                }
                            }
                        } else {
                            // From API 21 on, case "10" ignores the URL markers, so this is the
                            // same open switch the default case uses.
                            switch (open) {
                                case "1":
                                    Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen.putExtra("url", url);
                                    fullscreen.putExtra("orient", fullscreenOrientation);
                                    fullscreen.putExtra("sa", saFlag);
                                    fullscreen.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen2.putExtra("url", url);
                                        fullscreen2.putExtra("orient", fullscreenOrientation);
                                        fullscreen2.putExtra("sa", saFlag);
                                        fullscreen2.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen2);
                                    }
                                    break;
                                case "3":
                                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(urlIntent);
                                    break;
                            }
                        }
                        break;
                    case "11":
                        // Case "11" behaves like case "4" below API 21, sending every URL to the
                        // Custom Tab path, and like the default from API 21 on.
                        if (Build.VERSION.SDK_INT < 21) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                fullscreen2.putExtra("url", url);
                                fullscreen2.putExtra("orient", fullscreenOrientation);
                                fullscreen2.putExtra("sa", saFlag);
                                fullscreen2.putExtra("msa", mSaFlag);
                                startActivity(fullscreen2);
                            }
                        } else {
                            switch (open) {
                                case "1":
                                    Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen.putExtra("url", url);
                                    fullscreen.putExtra("orient", fullscreenOrientation);
                                    fullscreen.putExtra("sa", saFlag);
                                    fullscreen.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen2.putExtra("url", url);
                                        fullscreen2.putExtra("orient", fullscreenOrientation);
                                        fullscreen2.putExtra("sa", saFlag);
                                        fullscreen2.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen2);
                                    }
                                    break;
                                case "3":
                                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(urlIntent);
                                    break;
                            }
                        }
                        break;
                    // Unrecognised mopen values defer wholly to the entry's "open" field.
                    default:
                        switch (open) {
                            case "1":
                                Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                fullscreen.putExtra("url", url);
                                fullscreen.putExtra("orient", fullscreenOrientation);
                                fullscreen.putExtra("sa", saFlag);
                                fullscreen.putExtra("msa", mSaFlag);
                                startActivity(fullscreen);
                                break;
                            case "2":
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                } else {
                                    Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen2.putExtra("url", url);
                                    fullscreen2.putExtra("orient", fullscreenOrientation);
                                    fullscreen2.putExtra("sa", saFlag);
                                    fullscreen2.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen2);
                                }
                                break;
                            case "3":
                                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(urlIntent);
                                break;
                        }
                        break;
                }
            } else {
                // When the global flag is not "1", an entry can still opt into direct launching by
                // setting its own direct field to "1". It then goes through the same mOpenFlag
                // routing as the global branch above. Example: mdirect "0", direct "1", mopen "2",
                // a URL containing the first marker and chromeInstalled false open
                // FullscreenActivity.
                if (direct.equals("1")) {
                    switch (mOpenFlag) {
                        case "1":
                            // Same rule as case "1" of the global branch: either marker forces the
                            // Custom Tab path.
                            if (url.contains("gamezop") || url.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                } else {
                                    Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen2.putExtra("url", url);
                                    fullscreen2.putExtra("orient", fullscreenOrientation);
                                    fullscreen2.putExtra("sa", saFlag);
                                    fullscreen2.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen2);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen.putExtra("url", url);
                                        fullscreen.putExtra("orient", fullscreenOrientation);
                                        fullscreen.putExtra("sa", saFlag);
                                        fullscreen.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                        } else {
                                            Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                            fullscreen2.putExtra("url", url);
                                            fullscreen2.putExtra("orient", fullscreenOrientation);
                                            fullscreen2.putExtra("sa", saFlag);
                                            fullscreen2.putExtra("msa", mSaFlag);
                                            startActivity(fullscreen2);
                                        }
                                        break;
                                    case "3":
                                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(urlIntent);
                                        break;
                                }
                            }
                            break;
                        case "2":
                            // Same rule as case "2" of the global branch: only the first marker
                            // forces the Custom Tab path.
                            if (url.contains("gamezop")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                } else {
                                    Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen2.putExtra("url", url);
                                    fullscreen2.putExtra("orient", fullscreenOrientation);
                                    fullscreen2.putExtra("sa", saFlag);
                                    fullscreen2.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen2);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen.putExtra("url", url);
                                        fullscreen.putExtra("orient", fullscreenOrientation);
                                        fullscreen.putExtra("sa", saFlag);
                                        fullscreen.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                        } else {
                                            Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                            fullscreen2.putExtra("url", url);
                                            fullscreen2.putExtra("orient", fullscreenOrientation);
                                            fullscreen2.putExtra("sa", saFlag);
                                            fullscreen2.putExtra("msa", mSaFlag);
                                            startActivity(fullscreen2);
                                        }
                                        break;
                                    case "3":
                                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(urlIntent);
                                        break;
                                }
                            }
                            break;
                        case "3":
                            // Same rule as case "3" of the global branch: only the second marker
                            // forces the Custom Tab path.
                            if (url.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                } else {
                                    Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen2.putExtra("url", url);
                                    fullscreen2.putExtra("orient", fullscreenOrientation);
                                    fullscreen2.putExtra("sa", saFlag);
                                    fullscreen2.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen2);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen.putExtra("url", url);
                                        fullscreen.putExtra("orient", fullscreenOrientation);
                                        fullscreen.putExtra("sa", saFlag);
                                        fullscreen.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                        } else {
                                            Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                            fullscreen2.putExtra("url", url);
                                            fullscreen2.putExtra("orient", fullscreenOrientation);
                                            fullscreen2.putExtra("sa", saFlag);
                                            fullscreen2.putExtra("msa", mSaFlag);
                                            startActivity(fullscreen2);
                                        }
                                        break;
                                    case "3":
                                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(urlIntent);
                                        break;
                                }
                            }
                            break;
                        // As in the global branch, case "4" sends every URL to the Custom Tab path
                        // whatever open says.
                        case "4":
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                            } else {
                                Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                fullscreen.putExtra("url", url);
                                fullscreen.putExtra("orient", fullscreenOrientation);
                                fullscreen.putExtra("sa", saFlag);
                                fullscreen.putExtra("msa", mSaFlag);
                                startActivity(fullscreen);
                            }
                            break;
                        case "10":
                            // The API 21 split works as in the global case "10": the marker rule
                            // applies only on older devices.
                            if (Build.VERSION.SDK_INT < 21) {
                                if (url.contains("gamezop") || url.contains("famobi")) {
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen2.putExtra("url", url);
                                        fullscreen2.putExtra("orient", fullscreenOrientation);
                                        fullscreen2.putExtra("sa", saFlag);
                                        fullscreen2.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen2);
                                    }
                                } else {
                                    switch (open) {
                                        case "1":
                                            Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                            fullscreen.putExtra("url", url);
                                            fullscreen.putExtra("orient", fullscreenOrientation);
                                            fullscreen.putExtra("sa", saFlag);
                                            fullscreen.putExtra("msa", mSaFlag);
                                            startActivity(fullscreen);
                                            break;
                                        case "2":
                                            if (chromeInstalled) {
                                                customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                            } else {
                                                Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                                fullscreen2.putExtra("url", url);
                                                fullscreen2.putExtra("orient", fullscreenOrientation);
                                                fullscreen2.putExtra("sa", saFlag);
                                                fullscreen2.putExtra("msa", mSaFlag);
                                                startActivity(fullscreen2);
                                            }
                                            break;
                                        case "3":
                                            Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                            startActivity(urlIntent);
                                            break;
                                    }
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen.putExtra("url", url);
                                        fullscreen.putExtra("orient", fullscreenOrientation);
                                        fullscreen.putExtra("sa", saFlag);
                                        fullscreen.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                        } else {
                                            Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                            fullscreen2.putExtra("url", url);
                                            fullscreen2.putExtra("orient", fullscreenOrientation);
                                            fullscreen2.putExtra("sa", saFlag);
                                            fullscreen2.putExtra("msa", mSaFlag);
                                            startActivity(fullscreen2);
                                        }
                                        break;
                                    case "3":
                                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(urlIntent);
                                        break;
                                }
                            }

                            break;
                        case "11":
                            // As in the global case "11", older devices always take the Custom Tab
                            // path and newer ones use open.
                            if (Build.VERSION.SDK_INT < 21) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                } else {
                                    Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen2.putExtra("url", url);
                                    fullscreen2.putExtra("orient", fullscreenOrientation);
                                    fullscreen2.putExtra("sa", saFlag);
                                    fullscreen2.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen2);
                                }
                            } else {
                                switch (open) {
                                    case "1":
                                        Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen.putExtra("url", url);
                                        fullscreen.putExtra("orient", fullscreenOrientation);
                                        fullscreen.putExtra("sa", saFlag);
                                        fullscreen.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                        } else {
                                            Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                            fullscreen2.putExtra("url", url);
                                            fullscreen2.putExtra("orient", fullscreenOrientation);
                                            fullscreen2.putExtra("sa", saFlag);
                                            fullscreen2.putExtra("msa", mSaFlag);
                                            startActivity(fullscreen2);
                                        }
                                        break;
                                    case "3":
                                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(urlIntent);
                                        break;
                                }
                            }
                            break;
                        // Any other mopen value, including an empty one from a failed first entry,
                        // defers to the entry's open field.
                        default:
                            switch (open) {
                                case "1":
                                    Intent fullscreen = new Intent(getContext(), FullscreenActivity.class);
                                    fullscreen.putExtra("url", url);
                                    fullscreen.putExtra("orient", fullscreenOrientation);
                                    fullscreen.putExtra("sa", saFlag);
                                    fullscreen.putExtra("msa", mSaFlag);
                                    startActivity(fullscreen);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(url));
                                    } else {
                                        Intent fullscreen2 = new Intent(getContext(), FullscreenActivity.class);
                                        fullscreen2.putExtra("url", url);
                                        fullscreen2.putExtra("orient", fullscreenOrientation);
                                        fullscreen2.putExtra("sa", saFlag);
                                        fullscreen2.putExtra("msa", mSaFlag);
                                        startActivity(fullscreen2);
                                    }
                                    break;
                                case "3":
                                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(urlIntent);
                                    break;
                            }
                            break;
                    }
                } else {
                    // Entries that are neither globally nor individually direct open GameInfo
                    // instead. It gets every field read above plus the global mopen and msa
                    // values; image_path goes as icon and orientation as orient.
                    Intent game = new Intent(getContext(), GameInfo.class);
                    game.putExtra("name", title);
                    game.putExtra("description", description);
                    game.putExtra("url", url);
                    game.putExtra("orient", fullscreenOrientation);
                    game.putExtra("info", info);
                    game.putExtra("open", open);
                    game.putExtra("sa", saFlag);
                    game.putExtra("icon", iconImg);
                    game.putExtra("button", button);
                    game.putExtra("mopen", mOpenFlag);
                    game.putExtra("msa", mSaFlag);
                    startActivity(game);
                }
            }
        } catch (JSONException e) {
            // A missing key or an out-of-range position ends here, and the tap does nothing beyond
            // printing the stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Parses the puzzle.json array into list items, and as side effects keeps the entries that
     * became rows and the global flags. loadingIndicator and errorLayout must be bound before this is called,
     * since both are used here.
     */
    public final List<Object> parseGames(String json) throws JSONException {
        // The whole asset is one JSON array. If the top level fails to parse, this throws to the
        // catch in onCreateView before any entry is read, which shows the error layout.
        JSONArray objectList = new JSONArray(json);
        // Rows collected here are what the adapter displays; the matching raw objects go into
        // puzzleArray.
        ArrayList<Object> items = new ArrayList<>();

        // puzzleArray gets each entry that becomes a row, so it stays in step with the list.
        puzzleArray = new JSONArray();
        // For an empty array the body never runs, so puzzleArray and the list stay empty and the
        // three flags keep their previous values.
        for (int i = 0; i < objectList.length(); i++) {
            // Each entry is parsed on its own, so one bad entry drops only itself. Because
            // items.add and puzzleArray.put come last, a failure at any earlier key adds to
            // neither list and the indexes stay matched.
            try {
                JSONObject object;
                // getJSONObject throws for an element that is not an object, such as a bare string
                // or number, and that element is skipped.
                object = objectList.getJSONObject(i);

                // The routing flags mdirect, msa and mopen are read only from the entry at index 0
                // and apply to every game. Copies of those keys on later entries are never read.
                // If index 0 fails to parse, all three flags stay empty.
                if (i == 0) {
                    // The three flags are assigned one at a time. If entry 0 has mdirect but lacks
                    // msa, mDirectFlag is updated while mSaFlag and mOpenFlag keep their earlier
                    // values, and the entry itself is skipped as a row.
                    mDirectFlag = object.getString("mdirect");
                    mSaFlag = object.getString("msa");
                    mOpenFlag = object.getString("mopen");
                }

                // Only image_path, name and description are copied into the row; the other keys
                // are read later from puzzleArray in onItemClick.
                GameItem item = new GameItem();
                item.imageUrl = object.getString("image_path");
                item.title = object.getString("name");
                item.subtitle = object.getString("description");

                // Category types of the game
                JSONArray jsonArray = object.getJSONArray("categories");
                // categories must be present as an array, otherwise getJSONArray throws and the
                // whole entry is dropped from both lists.
                final List<String> genreList = new ArrayList<>();

                for (int j = 0; j < jsonArray.length(); j++) {
                    genreList.add(jsonArray.getString(j));
                }

                items.add(item);
                puzzleArray.put(object);
            } catch (JSONException ex) {
                ex.printStackTrace();
                // Show the error layout
                loadingIndicator.hide();
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        // Reached whenever the top-level array parsed, even with zero rows, so an empty array
        // shows an empty list with no error panel.
        loadingIndicator.hide();
        // Example: three entries where the second lacks categories give two items, and puzzleArray
        // holds entries 0 and 2 at positions 0 and 1, matching the rows.
        return items;
    }

    /**
     * Logs a load_error analytics event whose bundle carries no_load set to "Load Offline".
     */
    public final void logLoadError() {
        Bundle camera = new Bundle();
        camera.putString("no_load", "Load Offline");
        // Reads the host fresh instead of using the activity field set in onCreateView. No event
        // is sent while the fragment is detached.
        FragmentActivity activity = getActivity();

        // Obtain the FirebaseAnalytics instance.
        if (activity != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent("load_error", camera);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Only calls the base Fragment; all setup for this screen happens in onCreateView.
        super.onCreate(savedInstanceState);
    }
}
