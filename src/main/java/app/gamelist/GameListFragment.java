/*
 * Shows a list of games read from a bundled JSON asset and decides how to open the game behind a
 * tapped row. onCreateView reads the asset and hands it to parseGames. parseGames builds the
 * GameItem list for the adapter, keeps the matching JSON entries in jsonGames in the same order,
 * and copies three global settings from entry 0. onCreateView also builds a Custom Tabs intent and
 * sets chromeInstalled by scanning installed packages; onItemClick reads both later. When the
 * adapter reports a tap, onItemClick looks up the entry by position and, from the global and
 * per-entry flags, starts a Custom Tab, FullscreenActivity, an ACTION_VIEW intent or the GameInfo
 * screen. A failed read or a malformed top-level array leaves an empty list, and a bad entry is
 * left out of the list, with the error layout shown in both cases.
 */
package app.gamelist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.RetryClickListener;

/**
 * In onCreateView the fragment registers itself as the adapter's click listener, so GameAdapter
 * reports each tapped row's position to onItemClick.
 */
public class GameListFragment extends Fragment implements GameAdapter.OnGameClickListener {
    /**
     * Holds the GameItem objects from parseGames, or an empty list when the asset cannot be read
     * or parsed. onCreateView passes this list to GameAdapter, so its positions are the ones
     * onItemClick later receives.
     */
    public ArrayList games;
    /**
     * The entries that became items, kept so onItemClick can read fields that GameItem does not
     * hold. onItemClick uses the adapter position as an index here, so this keeps one entry per
     * adapter item, in the same order.
     */
    public JSONArray jsonGames;
    /**
     * These three globals are read only from entry 0 of the asset. They stay empty until
     * parseGames reads them.
     */
    public String mainDirect = "";
    /**
     * Passed as the msa extra both to FullscreenActivity and to GameInfo, whatever the entry's own
     * sa value is.
     */
    public String mainSa = "";
    /**
     * Selects the case of the big switch in onItemClick. A value that matches none of its cases,
     * including the empty start value, goes to the default case, which decides only by the entry's
     * own open value.
     */
    public String mainOpen = "";
    public GameAdapter adapter;
    /**
     * parseGames calls hide on it, so it must be looked up before parseGames runs. It is hidden at
     * the end of a successful parse, on each failing entry, and by the catch in onCreateView.
     */
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Made visible when the asset cannot be read or its top-level array cannot be parsed, and
     * again for each entry that fails to parse.
     */
    public LinearLayout errorLayout;
    /**
     * Built once per onCreateView with the toolbar color, the title and the close icon. When the
     * package scan finds chromePackage, the intent is pinned to that package. onItemClick uses it
     * only while chromeInstalled is true.
     */
    public CustomTabsIntent customTabsIntent;
    /**
     * Package name searched for among the installed applications. On a match it is also set on the
     * Custom Tabs intent, so the tab opens in that browser and not in whatever handler the system
     * would pick.
     */
    public String chromePackage = "com.android.chrome";
    public static final int ZERO_VALUE = 0;
    /**
     * Starts false and is only ever set to true, by the package scan in onCreateView, when
     * chromePackage is installed and enabled. Each Custom Tab path in onItemClick checks it and
     * starts FullscreenActivity with the same four extras when it is false.
     */
    public boolean chromeInstalled = false;

    /**
     * Taken at the start of onCreateView. It can be null, which is why the analytics call below
     * checks it first.
     */
    public FragmentActivity activity;

    /**
     * Loads the list before the adapter is created and builds the Custom Tabs intent and the
     * browser flag that onItemClick depends on. The indicator and error views are looked up before
     * parsing because parseGames and the catch block both use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_games, container, false);

        activity = getActivity();

        loadingIndicator = rootView.findViewById(R.id.avi);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        Button tryAgainButton = rootView.findViewById(R.id.button_try_again);

        // Any JSONException thrown in this block, from the null check or from parseGames, ends in
        // the catch below. Either way onCreateView carries on and builds the adapter over
        // whichever list games then holds.
        try {
            // Read the game list from the bundled asset
            Context context = rootView.getContext();
            String json;
            // With no context, json stays null.
            if (context != null) {
                try {
                    InputStream stream = context.getAssets().open("adventure.json");
                    // The asset is read into a buffer sized by available() and then decoded as
                    // UTF-8.
                    byte[] buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                    Charset charset = StandardCharsets.UTF_8;
                    json = new String(buffer, charset);
                } catch (IOException e) {
                    // A failure to open or read the asset is logged, and json becomes null so the
                    // check below handles it.
                    e.printStackTrace();
                    json = null;
                }
            } else {
                json = null;
            }
            // Turning an unread asset into a JSONException lets one catch block handle a missing
            // asset and malformed JSON the same way.
            if (json == null) throw new JSONException("adventure.json was not read");
            // parseGames also fills jsonGames and the three globals as side effects. The cast
            // works because the list it returns is an ArrayList.
            games = (ArrayList) parseGames(json);
        } catch (JSONException e) {
            // On a read or parse failure games is set empty and the error layout is shown.
            e.printStackTrace();
            // Replacing games here means it is never null when the adapter is built below. The
            // screen then shows no rows, only the error layout.
            games = new ArrayList();
            loadingIndicator.hide();
            errorLayout.setVisibility(View.VISIBLE);
        }


        // Obtain the FirebaseAnalytics instance.
        if (activity != null) {
            // The screen name "Adventure" is reported to Firebase Analytics each time the view is
            // created with an activity attached.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.setCurrentScreen(activity, "Adventure", null);
        }

        //Custom Tabs
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // modify toolbar color
        Resources resources = getResources();
        int color = resources.getColor(R.color.colorPrimaryDark);
        builder.setToolbarColor(color);
        // show title of website in toolbar
        builder.setShowTitle(true);
        // set close button icon
        Bitmap close = BitmapFactory.decodeResource(getResources(), R.drawable.ic_back);
        // setCloseButtonIcon takes a Bitmap, so the ic_back drawable resource is decoded first.
        builder.setCloseButtonIcon(close);
        // The intent is built before the package scan because the scan changes the package of this
        // intent's inner Intent.
        customTabsIntent = builder.build();


        // Use Chrome for custom tabs when it is installed and enabled
        final PackageManager pm = requireActivity().getPackageManager();
        // The loop stops at the first installed application named chromePackage that is also
        // enabled. An installed but disabled copy is passed over, so chromeInstalled stays false
        // and onItemClick starts FullscreenActivity in its place.
        final List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo ai : apps) {
            if (TextUtils.equals(ai.packageName, chromePackage) && ai.enabled) {
                customTabsIntent.intent.setPackage(chromePackage);
                chromeInstalled = true;
                break;
            }
        }


        RecyclerView rvRecipes = rootView.findViewById(R.id.rvRecipes);

        // Rows are separated by a divider for a vertical list. The custom drawable replaces the
        // decoration's own default only when the resource loads, since getDrawable can return
        // null.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(rootView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(rootView.getContext(), R.drawable.horizontal_divider);
        if (divider != null) {
            itemDecoration.setDrawable(divider);
        }

        rvRecipes.addItemDecoration(itemDecoration);

        // The adapter gets the same list object that parseGames built, so each row position
        // matches the index of the same game in jsonGames.
        adapter = new GameAdapter(games);
        rvRecipes.setAdapter(adapter);
        // From here on, taps on rows reach onItemClick.
        adapter.listener = this;

        tryAgainButton.setOnClickListener(new RetryClickListener(this, 1));

        return rootView;
    }


    /**
     * Turns the asset JSON into GameItem objects and stores the entries that became items and the
     * global settings in fields. A malformed top-level array throws out of the constructor before
     * any field is set. A JSONException inside one entry is caught, the error layout is shown, and
     * the loop goes on with the next entry, so one bad entry does not stop the rest.
     */
    public List<Object> parseGames(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Object> games = new ArrayList<>();
        // jsonGames gets each entry that becomes an item, so it stays in step with the list. With
        // an empty array the three globals keep their earlier values.
        jsonGames = new JSONArray();
        // Each index of the array is tried once. An entry that is not an object, or that lacks any
        // key read below, is skipped while the index keeps advancing, so games and jsonGames can
        // be shorter than the array. Example: in an array of 3 where entry 1 lacks description, 2
        // items result and adapter position 1 maps to array entry 2.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject item = array.getJSONObject(i);

                // The first entry also carries the global settings
                if (i == 0) {
                    mainDirect = item.getString("mdirect");
                    mainSa = item.getString("msa");
                    mainOpen = item.getString("mopen");
                }


                // The item holds only the image path, name and description. Every other field
                // stays in the JSON entry, and onItemClick reads those from jsonGames.
                GameItem gameItem = new GameItem();
                gameItem.imageUrl = item.getString("image_path");
                gameItem.title = item.getString("name");
                gameItem.subtitle = item.getString("description");

                // A missing or non-array categories value throws here, so the whole entry is
                // skipped like any other bad entry.
                JSONArray jArray = item.getJSONArray("categories");
                List<String> categoriesList = new ArrayList<>();
                for (int j = 0; j < jArray.length(); j++) {
                    // getString also takes a category written as a number.
                    categoriesList.add(jArray.getString(j));
                }

                // Both adds come last, after every read for the entry has succeeded. A failing
                // entry therefore adds to neither list, and the two lists stay the same length.
                games.add(gameItem);
                jsonGames.put(item);

            } catch (JSONException jex) {
                jex.printStackTrace();
                loadingIndicator.hide();
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        // Reached only when the top-level array parsed. On this path the indicator is hidden even
        // if every entry failed and the list is empty.
        loadingIndicator.hide();

        // The list holds only GameItem objects despite its Object type, and onCreateView relies on
        // it being an ArrayList for its cast.
        return games;
    }

    /**
     * Logs a load_error analytics event with a no_load parameter. Nothing is logged when the
     * fragment has no activity, because getInstance needs a context.
     */
    public void logLoadError() {
        Bundle bundle = new Bundle();
        bundle.putString("no_load", "Load Offline");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent("load_error", bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * Opens the game behind a tapped row in one of four ways: a Custom Tab (FullscreenActivity
     * when chromeInstalled is false), FullscreenActivity directly, an ACTION_VIEW intent, or the
     * GameInfo screen. mainDirect, or else the entry's direct value, decides between opening the
     * game at once and showing GameInfo. mainOpen then picks a rule, and the entry's URL and open
     * value pick the way within that rule.
     */
    @Override
    public void onItemClick(int position) {
        try {
            // The position comes from the adapter and is used as an index into jsonGames, which
            // parseGames keeps in the same order as the adapter list. An out-of-range index makes
            // get throw a JSONException.
            JSONObject item = (JSONObject) jsonGames.get(position);

            // All ten keys are read before any routing is done. A missing key therefore stops the
            // whole tap, even on paths that would not use that value.
            String gameTitle = (item.getString("name"));
            String gameDescription = (item.getString("description"));
            String gameUrl = (item.getString("url"));
            String gameOrient = (item.getString("orientation"));
            String gameInfoVal = (item.getString("info"));
            String gameOpenVal = (item.getString("open"));
            String gameSa = (item.getString("sa"));
            String gameIcon = (item.getString("image_path"));
            String gameButton = (item.getString("button"));
            String gameDirect = (item.getString("direct"));

            // mainDirect stays empty unless parseGames read a complete entry 0.
            if (mainDirect.equals("1")) {
                // Each case ends either in the entry's open value ("1" FullscreenActivity, "2"
                // Custom Tab with fallback, "3" ACTION_VIEW) or in a forced Custom Tab with
                // fallback.
                switch (mainOpen) {
                    case "1":
                        // Rule 1: a URL that contains neither of the two tested substrings follows
                        // the entry's open value, and a URL containing either one is forced into a
                        // Custom Tab. Example: open "1" with a URL holding the second substring
                        // opens a Custom Tab, not FullscreenActivity.
                        if (!gameUrl.contains("gamezop") && !gameUrl.contains("famobi")) {
                            // This switch has no default case, so an open value other than "1",
                            // "2" or "3" starts nothing. The same holds for every open-value
                            // switch in this method.
                            switch (gameOpenVal) {
                                case "1":
                                    // Every FullscreenActivity launch in this method passes the
                                    // same four extras: the URL, the orientation, the entry's sa
                                    // and the global msa.
                                    Intent intent1 = new Intent(getContext(), FullscreenActivity.class);
                                    intent1.putExtra("url", gameUrl);
                                    intent1.putExtra("orient", gameOrient);
                                    intent1.putExtra("sa", gameSa);
                                    intent1.putExtra("msa", mainSa);
                                    startActivity(intent1);
                                    break;
                                case "2":
                                    // Opens the Custom Tab only when the package scan found the
                                    // browser. Otherwise it starts the same FullscreenActivity
                                    // intent as open "1".
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent intent1c = new Intent(getContext(), FullscreenActivity.class);
                                        intent1c.putExtra("url", gameUrl);
                                        intent1c.putExtra("orient", gameOrient);
                                        intent1c.putExtra("sa", gameSa);
                                        intent1c.putExtra("msa", mainSa);
                                        startActivity(intent1c);
                                    }
                                    break;
                                case "3":
                                    // ACTION_VIEW leaves the choice of app to the system, so
                                    // neither the Custom Tab nor FullscreenActivity is involved.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;

                            }
                        } else {
                            // In the forced Custom Tab branch the entry's open value is ignored.
                            // With the browser missing, the game still goes to FullscreenActivity.
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                            } else {
                                Intent intent1j = new Intent(getContext(), FullscreenActivity.class);
                                intent1j.putExtra("url", gameUrl);
                                intent1j.putExtra("orient", gameOrient);
                                intent1j.putExtra("sa", gameSa);
                                intent1j.putExtra("msa", mainSa);
                                startActivity(intent1j);
                            }
                        }
                        break;
                    case "2":
                        // Rule 2 forces a Custom Tab only for URLs containing the first substring.
                        // Unlike rule 1, a URL with only the second substring follows the open
                        // value.
                        if (gameUrl.contains("gamezop")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                            } else {
                                Intent intent2j = new Intent(getContext(), FullscreenActivity.class);
                                intent2j.putExtra("url", gameUrl);
                                intent2j.putExtra("orient", gameOrient);
                                intent2j.putExtra("sa", gameSa);
                                intent2j.putExtra("msa", mainSa);
                                startActivity(intent2j);
                            }
                        } else {
                            // Example under rule 2: a URL with only the second substring and open
                            // "3" takes the ACTION_VIEW case below.
                            switch (gameOpenVal) {
                                case "1":
                                    Intent intent2 = new Intent(getContext(), FullscreenActivity.class);
                                    intent2.putExtra("url", gameUrl);
                                    intent2.putExtra("orient", gameOrient);
                                    intent2.putExtra("sa", gameSa);
                                    intent2.putExtra("msa", mainSa);
                                    startActivity(intent2);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent intent2c = new Intent(getContext(), FullscreenActivity.class);
                                        intent2c.putExtra("url", gameUrl);
                                        intent2c.putExtra("orient", gameOrient);
                                        intent2c.putExtra("sa", gameSa);
                                        intent2c.putExtra("msa", mainSa);
                                        startActivity(intent2c);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;

                            }
                        }
                        break;
                    case "3":
                        // Rule 3 mirrors rule 2: only the second substring forces a Custom Tab,
                        // and a URL with just the first substring falls through to the open value.
                        if (gameUrl.contains("famobi")) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                            } else {
                                Intent intent3j = new Intent(getContext(), FullscreenActivity.class);
                                intent3j.putExtra("url", gameUrl);
                                intent3j.putExtra("orient", gameOrient);
                                intent3j.putExtra("sa", gameSa);
                                intent3j.putExtra("msa", mainSa);
                                startActivity(intent3j);
                            }
                        } else {
                            // Example under rule 3: a URL with only the first substring and open
                            // "2" reaches the Custom Tab through this switch, not through the
                            // forced branch above.
                            switch (gameOpenVal) {
                                case "1":
                                    Intent intent3 = new Intent(getContext(), FullscreenActivity.class);
                                    intent3.putExtra("url", gameUrl);
                                    intent3.putExtra("orient", gameOrient);
                                    intent3.putExtra("sa", gameSa);
                                    intent3.putExtra("msa", mainSa);
                                    startActivity(intent3);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent intent3c = new Intent(getContext(), FullscreenActivity.class);
                                        intent3c.putExtra("url", gameUrl);
                                        intent3c.putExtra("orient", gameOrient);
                                        intent3c.putExtra("sa", gameSa);
                                        intent3c.putExtra("msa", mainSa);
                                        startActivity(intent3c);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;

                            }
                        }
                        break;
                    case "4":
                        // Rule 4 sends every entry to a Custom Tab, or to FullscreenActivity
                        // without the browser, whatever its URL or open value.
                        if (chromeInstalled) {
                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                        } else {
                            Intent intent4 = new Intent(getContext(), FullscreenActivity.class);
                            intent4.putExtra("url", gameUrl);
                            intent4.putExtra("orient", gameOrient);
                            intent4.putExtra("sa", gameSa);
                            intent4.putExtra("msa", mainSa);
                            startActivity(intent4);
                        }
                        break;
                    case "10":
                        // Rule 10 depends on the API level. Below Lollipop (API 21) it acts
                        // exactly like rule 1. From API 21 on it follows only the entry's open
                        // value, like the default case. Example: open "1" with a URL holding the
                        // first substring opens a Custom Tab on API 19 but FullscreenActivity on
                        // API 21.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (!gameUrl.contains("gamezop") && !gameUrl.contains("famobi")) {
                                switch (gameOpenVal) {
                                    case "1":
                                        Intent intent10o = new Intent(getContext(), FullscreenActivity.class);
                                        intent10o.putExtra("url", gameUrl);
                                        intent10o.putExtra("orient", gameOrient);
                                        intent10o.putExtra("sa", gameSa);
                                        intent10o.putExtra("msa", mainSa);
                                        startActivity(intent10o);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent intent10och = new Intent(getContext(), FullscreenActivity.class);
                                            intent10och.putExtra("url", gameUrl);
                                            intent10och.putExtra("orient", gameOrient);
                                            intent10och.putExtra("sa", gameSa);
                                            intent10och.putExtra("msa", mainSa);
                                            startActivity(intent10och);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;

                                }
                            } else {
                                // Below API 21 a URL with either substring is forced into a Custom
                                // Tab here, just as in rule 1's else branch.
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent intent10oc = new Intent(getContext(), FullscreenActivity.class);
                                    intent10oc.putExtra("url", gameUrl);
                                    intent10oc.putExtra("orient", gameOrient);
                                    intent10oc.putExtra("sa", gameSa);
                                    intent10oc.putExtra("msa", mainSa);
                                    startActivity(intent10oc);
                                }
                            }
                        } else {
                            // From API 21 on, rule 10 ignores the URL entirely, so the two
                            // substrings make no difference.
                            switch (gameOpenVal) {
                                case "1":
                                    Intent intent10 = new Intent(getContext(), FullscreenActivity.class);
                                    intent10.putExtra("url", gameUrl);
                                    intent10.putExtra("orient", gameOrient);
                                    intent10.putExtra("sa", gameSa);
                                    intent10.putExtra("msa", mainSa);
                                    startActivity(intent10);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent intent10oc = new Intent(getContext(), FullscreenActivity.class);
                                        intent10oc.putExtra("url", gameUrl);
                                        intent10oc.putExtra("orient", gameOrient);
                                        intent10oc.putExtra("sa", gameSa);
                                        intent10oc.putExtra("msa", mainSa);
                                        startActivity(intent10oc);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;

                            }
                        }
                        break;
                    case "11":
                        // Rule 11 forces a Custom Tab for every URL below API 21 and follows the
                        // open value from API 21 on. Example: open "3" opens a Custom Tab on API
                        // 19 and an ACTION_VIEW intent on API 21.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                            } else {
                                Intent intent11j = new Intent(getContext(), FullscreenActivity.class);
                                intent11j.putExtra("url", gameUrl);
                                intent11j.putExtra("orient", gameOrient);
                                intent11j.putExtra("sa", gameSa);
                                intent11j.putExtra("msa", mainSa);
                                startActivity(intent11j);
                            }
                        } else {
                            switch (gameOpenVal) {
                                case "1":
                                    Intent intent11 = new Intent(getContext(), FullscreenActivity.class);
                                    intent11.putExtra("url", gameUrl);
                                    intent11.putExtra("orient", gameOrient);
                                    intent11.putExtra("sa", gameSa);
                                    intent11.putExtra("msa", mainSa);
                                    startActivity(intent11);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent intent11jc = new Intent(getContext(), FullscreenActivity.class);
                                        intent11jc.putExtra("url", gameUrl);
                                        intent11jc.putExtra("orient", gameOrient);
                                        intent11jc.putExtra("sa", gameSa);
                                        intent11jc.putExtra("msa", mainSa);
                                        startActivity(intent11jc);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;

                            }
                        }
                        break;
                    // Any other mainOpen, including "" when entry 0 lacked mopen, uses only the
                    // entry's open value, with no URL or API-level check.
                    default:
                        switch (gameOpenVal) {
                            case "1":
                                Intent intentDefault = new Intent(getContext(), FullscreenActivity.class);
                                intentDefault.putExtra("url", gameUrl);
                                intentDefault.putExtra("orient", gameOrient);
                                intentDefault.putExtra("sa", gameSa);
                                intentDefault.putExtra("msa", mainSa);
                                startActivity(intentDefault);
                                break;
                            case "2":
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent intentDefaultc = new Intent(getContext(), FullscreenActivity.class);
                                    intentDefaultc.putExtra("url", gameUrl);
                                    intentDefaultc.putExtra("orient", gameOrient);
                                    intentDefaultc.putExtra("sa", gameSa);
                                    intentDefaultc.putExtra("msa", mainSa);
                                    startActivity(intentDefaultc);
                                }
                                break;
                            case "3":
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                break;

                        }
                        break;
                }
            } else {
                // Per-entry direct mode: when mainDirect is not "1", an entry whose direct value
                // is "1" still opens at once. Its routing switch is identical to the one above, so
                // a change to the rules has to be made in both copies to keep them the same.
                if (gameDirect.equals("1")) {
                    switch (mainOpen) {
                        case "1":
                            if (!gameUrl.contains("gamezop") && !gameUrl.contains("famobi")) {
                                switch (gameOpenVal) {
                                    case "1":
                                        Intent intent1 = new Intent(getContext(), FullscreenActivity.class);
                                        intent1.putExtra("url", gameUrl);
                                        intent1.putExtra("orient", gameOrient);
                                        intent1.putExtra("sa", gameSa);
                                        intent1.putExtra("msa", mainSa);
                                        startActivity(intent1);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent intent1c = new Intent(getContext(), FullscreenActivity.class);
                                            intent1c.putExtra("url", gameUrl);
                                            intent1c.putExtra("orient", gameOrient);
                                            intent1c.putExtra("sa", gameSa);
                                            intent1c.putExtra("msa", mainSa);
                                            startActivity(intent1c);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;

                                }
                            } else {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent intent1j = new Intent(getContext(), FullscreenActivity.class);
                                    intent1j.putExtra("url", gameUrl);
                                    intent1j.putExtra("orient", gameOrient);
                                    intent1j.putExtra("sa", gameSa);
                                    intent1j.putExtra("msa", mainSa);
                                    startActivity(intent1j);
                                }
                            }
                            break;
                        case "2":
                            // As in the global branch, only the first substring forces a Custom
                            // Tab under rule 2. Other URLs go through the open-value switch below.
                            if (gameUrl.contains("gamezop")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent intent2j = new Intent(getContext(), FullscreenActivity.class);
                                    intent2j.putExtra("url", gameUrl);
                                    intent2j.putExtra("orient", gameOrient);
                                    intent2j.putExtra("sa", gameSa);
                                    intent2j.putExtra("msa", mainSa);
                                    startActivity(intent2j);
                                }
                            } else {
                                switch (gameOpenVal) {
                                    case "1":
                                        Intent intent2 = new Intent(getContext(), FullscreenActivity.class);
                                        intent2.putExtra("url", gameUrl);
                                        intent2.putExtra("orient", gameOrient);
                                        intent2.putExtra("sa", gameSa);
                                        intent2.putExtra("msa", mainSa);
                                        startActivity(intent2);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent intent2c = new Intent(getContext(), FullscreenActivity.class);
                                            intent2c.putExtra("url", gameUrl);
                                            intent2c.putExtra("orient", gameOrient);
                                            intent2c.putExtra("sa", gameSa);
                                            intent2c.putExtra("msa", mainSa);
                                            startActivity(intent2c);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;

                                }
                            }
                            break;
                        case "3":
                            // As in the global branch, only the second substring forces a Custom
                            // Tab under rule 3. A URL with just the first substring follows the
                            // open value.
                            if (gameUrl.contains("famobi")) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent intent3j = new Intent(getContext(), FullscreenActivity.class);
                                    intent3j.putExtra("url", gameUrl);
                                    intent3j.putExtra("orient", gameOrient);
                                    intent3j.putExtra("sa", gameSa);
                                    intent3j.putExtra("msa", mainSa);
                                    startActivity(intent3j);
                                }
                            } else {
                                switch (gameOpenVal) {
                                    case "1":
                                        Intent intent3 = new Intent(getContext(), FullscreenActivity.class);
                                        intent3.putExtra("url", gameUrl);
                                        intent3.putExtra("orient", gameOrient);
                                        intent3.putExtra("sa", gameSa);
                                        intent3.putExtra("msa", mainSa);
                                        startActivity(intent3);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent intent3c = new Intent(getContext(), FullscreenActivity.class);
                                            intent3c.putExtra("url", gameUrl);
                                            intent3c.putExtra("orient", gameOrient);
                                            intent3c.putExtra("sa", gameSa);
                                            intent3c.putExtra("msa", mainSa);
                                            startActivity(intent3c);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;

                                }
                            }
                            break;
                        // Rule 4 here, too, opens every entry in a Custom Tab, or in
                        // FullscreenActivity without the browser.
                        case "4":
                            if (chromeInstalled) {
                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                            } else {
                                Intent intent4 = new Intent(getContext(), FullscreenActivity.class);
                                intent4.putExtra("url", gameUrl);
                                intent4.putExtra("orient", gameOrient);
                                intent4.putExtra("sa", gameSa);
                                intent4.putExtra("msa", mainSa);
                                startActivity(intent4);
                            }
                            break;
                        case "10":
                            // The rule 10 API-level split matches the global branch: rule 1
                            // behavior below API 21, and the open value alone from API 21 on.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if (!gameUrl.contains("gamezop") && !gameUrl.contains("famobi")) {
                                    switch (gameOpenVal) {
                                        case "1":
                                            Intent intent10o = new Intent(getContext(), FullscreenActivity.class);
                                            intent10o.putExtra("url", gameUrl);
                                            intent10o.putExtra("orient", gameOrient);
                                            intent10o.putExtra("sa", gameSa);
                                            intent10o.putExtra("msa", mainSa);
                                            startActivity(intent10o);
                                            break;
                                        case "2":
                                            if (chromeInstalled) {
                                                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                            } else {
                                                Intent intent10och = new Intent(getContext(), FullscreenActivity.class);
                                                intent10och.putExtra("url", gameUrl);
                                                intent10och.putExtra("orient", gameOrient);
                                                intent10och.putExtra("sa", gameSa);
                                                intent10och.putExtra("msa", mainSa);
                                                startActivity(intent10och);
                                            }
                                            break;
                                        case "3":
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                            break;

                                    }
                                } else {
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent intent10oc = new Intent(getContext(), FullscreenActivity.class);
                                        intent10oc.putExtra("url", gameUrl);
                                        intent10oc.putExtra("orient", gameOrient);
                                        intent10oc.putExtra("sa", gameSa);
                                        intent10oc.putExtra("msa", mainSa);
                                        startActivity(intent10oc);
                                    }
                                }
                            } else {
                                switch (gameOpenVal) {
                                    case "1":
                                        Intent intent10 = new Intent(getContext(), FullscreenActivity.class);
                                        intent10.putExtra("url", gameUrl);
                                        intent10.putExtra("orient", gameOrient);
                                        intent10.putExtra("sa", gameSa);
                                        intent10.putExtra("msa", mainSa);
                                        startActivity(intent10);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent intent10oc = new Intent(getContext(), FullscreenActivity.class);
                                            intent10oc.putExtra("url", gameUrl);
                                            intent10oc.putExtra("orient", gameOrient);
                                            intent10oc.putExtra("sa", gameSa);
                                            intent10oc.putExtra("msa", mainSa);
                                            startActivity(intent10oc);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;

                                }
                            }
                            break;
                        case "11":
                            // The rule 11 API-level split matches the global branch: a forced
                            // Custom Tab below API 21, and the open value from API 21 on.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if (chromeInstalled) {
                                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                } else {
                                    Intent intent11j = new Intent(getContext(), FullscreenActivity.class);
                                    intent11j.putExtra("url", gameUrl);
                                    intent11j.putExtra("orient", gameOrient);
                                    intent11j.putExtra("sa", gameSa);
                                    intent11j.putExtra("msa", mainSa);
                                    startActivity(intent11j);
                                }
                            } else {
                                switch (gameOpenVal) {
                                    case "1":
                                        Intent intent11 = new Intent(getContext(), FullscreenActivity.class);
                                        intent11.putExtra("url", gameUrl);
                                        intent11.putExtra("orient", gameOrient);
                                        intent11.putExtra("sa", gameSa);
                                        intent11.putExtra("msa", mainSa);
                                        startActivity(intent11);
                                        break;
                                    case "2":
                                        if (chromeInstalled) {
                                            customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                        } else {
                                            Intent intent11jc = new Intent(getContext(), FullscreenActivity.class);
                                            intent11jc.putExtra("url", gameUrl);
                                            intent11jc.putExtra("orient", gameOrient);
                                            intent11jc.putExtra("sa", gameSa);
                                            intent11jc.putExtra("msa", mainSa);
                                            startActivity(intent11jc);
                                        }
                                        break;
                                    case "3":
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                        break;

                                }
                            }
                            break;
                        // Any other mainOpen value, including the empty start value, decides only
                        // by the entry's open value here as well.
                        default:
                            switch (gameOpenVal) {
                                case "1":
                                    Intent intentDefault = new Intent(getContext(), FullscreenActivity.class);
                                    intentDefault.putExtra("url", gameUrl);
                                    intentDefault.putExtra("orient", gameOrient);
                                    intentDefault.putExtra("sa", gameSa);
                                    intentDefault.putExtra("msa", mainSa);
                                    startActivity(intentDefault);
                                    break;
                                case "2":
                                    if (chromeInstalled) {
                                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                                    } else {
                                        Intent intentDefaultc = new Intent(getContext(), FullscreenActivity.class);
                                        intentDefaultc.putExtra("url", gameUrl);
                                        intentDefaultc.putExtra("orient", gameOrient);
                                        intentDefaultc.putExtra("sa", gameSa);
                                        intentDefaultc.putExtra("msa", mainSa);
                                        startActivity(intentDefaultc);
                                    }
                                    break;
                                case "3":
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameUrl)));
                                    break;

                            }
                            break;
                    }
                } else {
                    // Neither the global nor the entry's direct flag is "1", so the game is not
                    // opened yet. GameInfo gets every field read above plus the global mopen and
                    // msa values.
                    Intent intent = new Intent(getContext(), GameInfo.class);
                    intent.putExtra("name", gameTitle);
                    intent.putExtra("description", gameDescription);
                    intent.putExtra("url", gameUrl);
                    intent.putExtra("orient", gameOrient);
                    intent.putExtra("info", gameInfoVal);
                    intent.putExtra("open", gameOpenVal);
                    intent.putExtra("sa", gameSa);
                    intent.putExtra("icon", gameIcon);
                    intent.putExtra("button", gameButton);
                    intent.putExtra("mopen",mainOpen);
                    intent.putExtra("msa",mainSa);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            // A missing key or an out-of-range position ends here. The stack trace is printed and
            // no screen is started.
            e.printStackTrace();
        }
    }

}
