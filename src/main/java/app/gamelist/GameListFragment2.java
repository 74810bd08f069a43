/*
 * Shows a list of games read from the bundled racing.json asset and opens a game when its row is
 * tapped. onCreateView loads and parses the asset through loadJSONFromAsset and parseGames.
 * parseGames fills the row list for GameAdapter and keeps the raw JSON elements in gameArray at
 * the same positions. Element 0 also sets directMode, mainOpen and mainSa, which steer onItemClick
 * together with each element's own direct and open values. onItemClick then starts GameInfo with
 * the row's details, or launches the url in a custom tab, in FullscreenActivity or through an
 * ACTION_VIEW intent, depending also on whether the package in chromePackage was found installed
 * and enabled.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import androidx.core.content.ContextCompat;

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

import androidx.browser.customtabs.CustomTabsIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Taps reach this fragment through GameAdapter.OnGameClickListener. onCreateView must have run
 * first, because onItemClick reads gameArray, directMode, mainOpen, mainSa, customTabs and
 * chromeAvailable, which are set only there or in parseGames.
 */
public class GameListFragment2 extends Fragment implements GameAdapter.OnGameClickListener {

    /**
     * Assigned in onCreateView before parsing starts. parseGames hides it when it finishes and on
     * every failing element, so it must already be set by then.
     */
    public AVLoadingIndicatorView loadingIndicator;
    /**
     * Made visible when the asset can't be read or isn't a JSON array. It is also shown when a
     * single element fails in parseGames, even though the other rows still appear.
     */
    public LinearLayout errorLayout;
    public GameAdapter adapter;
    /**
     * Row models, one GameItem per element that parsed fully, in the same order as gameArray. It
     * becomes an empty list when reading or top-level parsing fails.
     */
    public ArrayList games;
    /**
     * Built on each onCreateView. Its intent is pinned to chromePackage only when the package scan
     * finds that package installed and enabled.
     */
    public CustomTabsIntent customTabs;
    /**
     * Package name compared with each installed application's packageName during the scan in
     * onCreateView.
     */
    public String chromePackage = "com.android.chrome";
    /**
     * Set true by the package scan and never reset within the fragment. Every launch path that
     * would use customTabs falls back to FullscreenActivity while it is false.
     */
    public boolean chromeAvailable = false;
    /**
     * Taken from getActivity() and may be null when the fragment has no host. Only the analytics
     * step checks it.
     */
    public androidx.fragment.app.FragmentActivity hostActivity;
    /**
     * Element 0's "mdirect" value. When it equals "1", every row ignores its own "direct" flag and
     * launches straight away. It stays "" if element 0 fails, which sends rows through the per-row
     * check instead.
     */
    public String directMode = "";
    /**
     * Element 0's "msa" value, forwarded as the "msa" extra to both FullscreenActivity and
     * GameInfo.
     */
    public String mainSa = "";
    /**
     * The raw elements that became rows, in row order. onItemClick indexes it by adapter position.
     */
    public JSONArray gameArray;
    /**
     * Element 0's "mopen" value, which picks the case of the launch dispatch in onItemClick. An
     * empty or unrecognised value falls to the default case, which goes by the row's "open" value.
     */
    public String mainOpen = "";
    /**
     * Index of the element whose mdirect, msa and mopen keys set the fragment-wide values above.
     */
    public static final int ZERO_INDEX = 0;

    /**
     * Inflates the layout, then loads and parses the asset, reports the screen, and prepares the
     * custom-tab intent and its package. Last, it wires the list and the retry button. The
     * indicator and error views are looked up before parsing because parseGames hides or shows
     * them.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_games, container, false);
        hostActivity = getActivity();
        loadingIndicator = view.findViewById(R.id.avi);
        errorLayout = view.findViewById(R.id.linear_layout_page_error);
        Button tryAgainButton = view.findViewById(R.id.button_try_again);


        try {
            // A null context or an IOException makes loadJSONFromAsset return null. Turning that
            // into a JSONException sends a missing file and malformed JSON through the same catch
            // block.
            String jsonString = loadJSONFromAsset(view.getContext(), "racing.json");
            if (jsonString == null) throw new JSONException("racing.json was not read");
            // parseGames builds and returns an ArrayList, so the cast holds. It throws only when
            // the text is not a JSON array; bad elements are handled inside it.
            games = (ArrayList) parseGames(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            // The empty list keeps GameAdapter from being given null, so the list shows no rows
            // while the error layout is visible.
            games = new ArrayList();
            loadingIndicator.hide();
            errorLayout.setVisibility(View.VISIBLE);
        }
        // When getActivity() gives null, the screen is not reported to analytics.
        if (hostActivity!=null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(hostActivity);
            mFirebaseAnalytics.setCurrentScreen(hostActivity, "Racing", null /* class override */);
        }


        // Built even when no matching browser package is found, since chromeAvailable alone
        // decides later whether customTabs is used.
        CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
        // getResources() needs an attached fragment, as do the requireActivity and requireContext
        // calls that follow.
        tabsBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
        tabsBuilder.setShowTitle(true);
        tabsBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_back));
        customTabs = tabsBuilder.build();


        List<ApplicationInfo> packages;
        PackageManager pm;
        // requireActivity() throws IllegalStateException when the fragment has no host, unlike the
        // nullable hostActivity check above, so this step needs an attached activity.
        pm = requireActivity().getPackageManager();
        // GET_META_DATA also asks for each application's meta-data bundle, but only packageName
        // and enabled are read here.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            // A package that is installed but disabled does not count as available.
            if(TextUtils.equals(packageInfo.packageName, chromePackage) && packageInfo.enabled){
                // Pinning the package makes launchUrl open in that browser rather than letting the
                // system choose. The loop stops at the first match.
                customTabs.intent.setPackage(chromePackage);
                chromeAvailable = true;
                break;
            }
        }

        RecyclerView rvGames = view.findViewById(R.id.rvRecipes);
        // Vertical list with dividers between rows. The horizontal_divider drawable replaces the
        // default divider only when it resolves to non-null.
        DividerItemDecoration decoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.horizontal_divider);
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }
        rvGames.addItemDecoration(decoration);
        // The adapter gets the same list that parseGames filled, so each adapter position equals
        // the index of the matching element in gameArray.
        adapter = new GameAdapter(games);
        rvGames.setAdapter(adapter);
        // Registers this fragment so its onItemClick receives the tapped row's adapter position.
        adapter.listener = this;

        tryAgainButton.setOnClickListener(new ActionClickListener(this, 1));

        return view;
    }

    /**
     * Looks up the tapped row's raw element and chooses how to open it. All ten keys are read
     * before any branching, so a row missing any one of them does nothing beyond a printed stack
     * trace, even a key its path ignores, such as "button". Only JSONException is caught here;
     * failures from startActivity or launchUrl are not handled in this method.
     */
    @Override
    public final void onItemClick(int position) {
        try {
            // An index outside gameArray makes get throw JSONException, which the outer catch
            // absorbs. parseGames keeps gameArray aligned with the rows, so a valid adapter
            // position maps to the element that produced that row.
            JSONObject object = (JSONObject) gameArray.get(position);
            String name = object.getString("name");
            String descriptionx = object.getString("description");
            String urlx = object.getString("url");
            String orientationx = object.getString("orientation");
            String infox = object.getString("info");
            String openx = object.getString("open");
            String sax = object.getString("sa");
            String imagex = object.getString("image_path");
            String buttonx = object.getString("button");
            String directx = object.getString("direct");

            // The screen-wide mdirect flag overrides the row's own direct flag. With "1" every row
            // launches directly and GameInfo is never opened. Any other value, including "" from a
            // failed element 0, leaves the choice to the row.
            if(directMode.equals("1")) {
                // mainOpen picks the launch rule. "4" always prefers the custom tab, as "11" does
                // below Lollipop. "1", "2" and "3" prefer it only for urls holding certain
                // substrings, and "10" below Lollipop acts like "1". "10" and "11" from Lollipop
                // on, and the default case, follow the row's open value.
                switch (mainOpen) {
                    // Every url goes to the custom tab when one is available, and otherwise to
                    // FullscreenActivity.
                    case "4":
                        if (chromeAvailable) {
                            // launchUrl uses the package pinned in onCreateView. The row's
                            // orientation and sa values are not passed to the tab.
                            customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                        } else {
                            // FullscreenActivity receives four string extras: url, orient from the
                            // row's orientation, sa from the row and msa from element 0. Every
                            // fullscreen launch below builds the same four.
                            Intent internal = new Intent(getContext(), FullscreenActivity.class);
                            internal.putExtra("url", urlx);
                            internal.putExtra("orient", orientationx);
                            internal.putExtra("sa", sax);
                            internal.putExtra("msa", mainSa);
                            startActivity(internal);
                        }
                        break;
                    // Only urls containing this case's substring skip the row's open value. Any
                    // other url goes through the openx switch below.
                    case "3":
                        // contains is a plain case-sensitive substring test that matches anywhere
                        // in the url, path and query included.
                        if(urlx.contains("famobi")) {
                            if (chromeAvailable) {
                                customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                            } else {
                                Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                internal.putExtra("url", urlx);
                                internal.putExtra("orient", orientationx);
                                internal.putExtra("sa", sax);
                                internal.putExtra("msa", mainSa);
                                startActivity(internal);
                            }
                        } else {
                            // openx "1" always uses FullscreenActivity. "2" prefers the custom tab
                            // and falls back to FullscreenActivity. "3" hands the url to an
                            // ACTION_VIEW intent. Any other value matches no case, so the tap has
                            // no effect. For example, mainOpen "3", a url without the substring,
                            // openx "2" and chromeAvailable false end in FullscreenActivity.
                            switch (openx) {
                                case "1":
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                    break;
                                case "2":
                                    if (chromeAvailable) {
                                        customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                    } else {
                                        Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                        internal2.putExtra("url", urlx);
                                        internal2.putExtra("orient", orientationx);
                                        internal2.putExtra("sa", sax);
                                        internal2.putExtra("msa", mainSa);
                                        startActivity(internal2);
                                    }
                                    break;
                                case "3":
                                    // ACTION_VIEW lets the system choose a handler for the url, so
                                    // this path ignores chromeAvailable and sends no orientation
                                    // or sa extras.
                                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                    startActivity(linkIntent);
                                    break;
                            }
                        }
                        break;
                    // Behaves like case "3" but tests a different substring, so a url containing
                    // only the substring from case "3" goes to openx here.
                    case "2":
                        if(urlx.contains("gamezop")) {
                            if (chromeAvailable) {
                                customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                            } else {
                                Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                internal.putExtra("url", urlx);
                                internal.putExtra("orient", orientationx);
                                internal.putExtra("sa", sax);
                                internal.putExtra("msa", mainSa);
                                startActivity(internal);
                            }
                        } else {
                            switch (openx) {
                                case "1":
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                    break;
                                case "2":
                                    if (chromeAvailable) {
                                        customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                    } else {
                                        Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                        internal2.putExtra("url", urlx);
                                        internal2.putExtra("orient", orientationx);
                                        internal2.putExtra("sa", sax);
                                        internal2.putExtra("msa", mainSa);
                                        startActivity(internal2);
                                    }
                                    break;
                                case "3":
                                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                    startActivity(linkIntent);
                                    break;
                            }
                        }
                        break;
                    case "1":
                        // Either substring sends the url to the custom tab or FullscreenActivity;
                        // a url with neither falls back to openx.
                        if(urlx.contains("gamezop")||urlx.contains("famobi")) {
                            if (chromeAvailable) {
                                customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                            } else {
                                Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                internal.putExtra("url", urlx);
                                internal.putExtra("orient", orientationx);
                                internal.putExtra("sa", sax);
                                internal.putExtra("msa", mainSa);
                                startActivity(internal);
                            }
                        } else {
                            switch (openx) {
                                case "1":
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                    break;
                                case "2":
                                    if (chromeAvailable) {
                                        customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                    } else {
                                        Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                        internal2.putExtra("url", urlx);
                                        internal2.putExtra("orient", orientationx);
                                        internal2.putExtra("sa", sax);
                                        internal2.putExtra("msa", mainSa);
                                        startActivity(internal2);
                                    }
                                    break;
                                case "3":
                                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                    startActivity(linkIntent);
                                    break;
                            }
                        }
                        break;
                    // Below Lollipop (API 21) this case acts exactly like "1". From Lollipop on it
                    // ignores the url's substrings and goes by openx alone.
                    case "10":
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if(urlx.contains("gamezop")||urlx.contains("famobi")) {
                                if (chromeAvailable) {
                                    customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                } else {
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                }
                            } else {
                                switch (openx) {
                                    case "1":
                                        Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                        internal.putExtra("url", urlx);
                                        internal.putExtra("orient", orientationx);
                                        internal.putExtra("sa", sax);
                                        internal.putExtra("msa", mainSa);
                                        startActivity(internal);
                                        break;
                                    case "2":
                                        if (chromeAvailable) {
                                            customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                        } else {
                                            Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                            internal2.putExtra("url", urlx);
                                            internal2.putExtra("orient", orientationx);
                                            internal2.putExtra("sa", sax);
                                            internal2.putExtra("msa", mainSa);
                                            startActivity(internal2);
                                        }
                                        break;
                                    case "3":
                                        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                        startActivity(linkIntent);
                                        break;
                                }
                            }
                        } else {
                            // From Lollipop on, the substring tests are skipped and only openx
                            // decides.
                            switch (openx) {
                                case "1":
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                    break;
                                case "2":
                                    if (chromeAvailable) {
                                        customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                    } else {
                                        Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                        internal2.putExtra("url", urlx);
                                        internal2.putExtra("orient", orientationx);
                                        internal2.putExtra("sa", sax);
                                        internal2.putExtra("msa", mainSa);
                                        startActivity(internal2);
                                    }
                                    break;
                                case "3":
                                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                    startActivity(linkIntent);
                                    break;
                            }
                        }
                        break;
                    // Below Lollipop every url takes the custom-tab-or-fullscreen path, as in case
                    // "4". From Lollipop on, the row's openx decides.
                    case "11":
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (chromeAvailable) {
                                customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                            } else {
                                Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                internal.putExtra("url", urlx);
                                internal.putExtra("orient", orientationx);
                                internal.putExtra("sa", sax);
                                internal.putExtra("msa", mainSa);
                                startActivity(internal);
                            }
                        } else {
                            switch (openx) {
                                case "1":
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                    break;
                                case "2":
                                    if (chromeAvailable) {
                                        customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                    } else {
                                        Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                        internal2.putExtra("url", urlx);
                                        internal2.putExtra("orient", orientationx);
                                        internal2.putExtra("sa", sax);
                                        internal2.putExtra("msa", mainSa);
                                        startActivity(internal2);
                                    }
                                    break;
                                case "3":
                                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                    startActivity(linkIntent);
                                    break;
                            }
                        }
                        break;
                    // Unmatched mainOpen values, including the "" left when element 0 fails to
                    // parse, always leave the choice to openx.
                    default:
                        switch (openx) {
                            case "1":
                                Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                internal.putExtra("url", urlx);
                                internal.putExtra("orient", orientationx);
                                internal.putExtra("sa", sax);
                                internal.putExtra("msa", mainSa);
                                startActivity(internal);
                                break;
                            case "2":
                                if (chromeAvailable) {
                                    customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                } else {
                                    Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                    internal2.putExtra("url", urlx);
                                    internal2.putExtra("orient", orientationx);
                                    internal2.putExtra("sa", sax);
                                    internal2.putExtra("msa", mainSa);
                                    startActivity(internal2);
                                }
                                break;
                            case "3":
                                Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                startActivity(linkIntent);
                                break;
                        }
                }

            } else {
                // Reached only when directMode is not "1". A row whose own "direct" is "1" gets
                // the same mainOpen dispatch as above; any other value opens GameInfo instead.
                if(directx.equals("1")) {
                    // This switch repeats the directMode branch case for case. A change to one
                    // must be made in the other to keep the two paths alike.
                    switch (mainOpen) {
                        case "4":
                            if (chromeAvailable) {
                                customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                            } else {
                                Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                internal.putExtra("url", urlx);
                                internal.putExtra("orient", orientationx);
                                internal.putExtra("sa", sax);
                                internal.putExtra("msa", mainSa);
                                startActivity(internal);
                            }
                            break;
                        case "3":
                            // Example: mainOpen "3", row direct "1", a url containing the tested
                            // substring and chromeAvailable true open in the custom tab, whatever
                            // openx holds.
                            if(urlx.contains("famobi")) {
                                if (chromeAvailable) {
                                    customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                } else {
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                }
                            } else {
                                switch (openx) {
                                    case "1":
                                        Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                        internal.putExtra("url", urlx);
                                        internal.putExtra("orient", orientationx);
                                        internal.putExtra("sa", sax);
                                        internal.putExtra("msa", mainSa);
                                        startActivity(internal);
                                        break;
                                    case "2":
                                        if (chromeAvailable) {
                                            customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                        } else {
                                            Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                            internal2.putExtra("url", urlx);
                                            internal2.putExtra("orient", orientationx);
                                            internal2.putExtra("sa", sax);
                                            internal2.putExtra("msa", mainSa);
                                            startActivity(internal2);
                                        }
                                        break;
                                    case "3":
                                        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                        startActivity(linkIntent);
                                        break;
                                }
                            }
                            break;
                        case "2":
                            // A url containing only the substring tested in case "3" does not
                            // match here and falls to openx.
                            if(urlx.contains("gamezop")) {
                                if (chromeAvailable) {
                                    customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                } else {
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                }
                            } else {
                                switch (openx) {
                                    case "1":
                                        Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                        internal.putExtra("url", urlx);
                                        internal.putExtra("orient", orientationx);
                                        internal.putExtra("sa", sax);
                                        internal.putExtra("msa", mainSa);
                                        startActivity(internal);
                                        break;
                                    case "2":
                                        if (chromeAvailable) {
                                            customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                        } else {
                                            Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                            internal2.putExtra("url", urlx);
                                            internal2.putExtra("orient", orientationx);
                                            internal2.putExtra("sa", sax);
                                            internal2.putExtra("msa", mainSa);
                                            startActivity(internal2);
                                        }
                                        break;
                                    case "3":
                                        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                        startActivity(linkIntent);
                                        break;
                                }
                            }
                            break;
                        case "1":
                            if(urlx.contains("gamezop")||urlx.contains("famobi")) {
                                if (chromeAvailable) {
                                    customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                } else {
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                }
                            } else {
                                switch (openx) {
                                    case "1":
                                        Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                        internal.putExtra("url", urlx);
                                        internal.putExtra("orient", orientationx);
                                        internal.putExtra("sa", sax);
                                        internal.putExtra("msa", mainSa);
                                        startActivity(internal);
                                        break;
                                    case "2":
                                        if (chromeAvailable) {
                                            customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                        } else {
                                            Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                            internal2.putExtra("url", urlx);
                                            internal2.putExtra("orient", orientationx);
                                            internal2.putExtra("sa", sax);
                                            internal2.putExtra("msa", mainSa);
                                            startActivity(internal2);
                                        }
                                        break;
                                    case "3":
                                        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                        startActivity(linkIntent);
                                        break;
                                }
                            }
                            break;
                        // Example: on an API 19 device, a url holding neither substring with openx
                        // "3" goes to an ACTION_VIEW intent. On API 21 or later the same row
                        // reaches the same intent through the else branch, without any substring
                        // test.
                        case "10":
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if(urlx.contains("gamezop")||urlx.contains("famobi")) {
                                    if (chromeAvailable) {
                                        customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                    } else {
                                        Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                        internal.putExtra("url", urlx);
                                        internal.putExtra("orient", orientationx);
                                        internal.putExtra("sa", sax);
                                        internal.putExtra("msa", mainSa);
                                        startActivity(internal);
                                    }
                                } else {
                                    switch (openx) {
                                        case "1":
                                            Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                            internal.putExtra("url", urlx);
                                            internal.putExtra("orient", orientationx);
                                            internal.putExtra("sa", sax);
                                            internal.putExtra("msa", mainSa);
                                            startActivity(internal);
                                            break;
                                        case "2":
                                            if (chromeAvailable) {
                                                customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                            } else {
                                                Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                                internal2.putExtra("url", urlx);
                                                internal2.putExtra("orient", orientationx);
                                                internal2.putExtra("sa", sax);
                                                internal2.putExtra("msa", mainSa);
                                                startActivity(internal2);
                                            }
                                            break;
                                        case "3":
                                            Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                            startActivity(linkIntent);
                                            break;
                                    }
                                }
                            } else {
                                switch (openx) {
                                    case "1":
                                        Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                        internal.putExtra("url", urlx);
                                        internal.putExtra("orient", orientationx);
                                        internal.putExtra("sa", sax);
                                        internal.putExtra("msa", mainSa);
                                        startActivity(internal);
                                        break;
                                    case "2":
                                        if (chromeAvailable) {
                                            customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                        } else {
                                            Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                            internal2.putExtra("url", urlx);
                                            internal2.putExtra("orient", orientationx);
                                            internal2.putExtra("sa", sax);
                                            internal2.putExtra("msa", mainSa);
                                            startActivity(internal2);
                                        }
                                        break;
                                    case "3":
                                        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                        startActivity(linkIntent);
                                        break;
                                }
                            }
                            break;
                        // With mainOpen "11" on API 19, a row with openx "3" still opens in the
                        // custom tab or FullscreenActivity, because openx is not consulted below
                        // Lollipop.
                        case "11":
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                if (chromeAvailable) {
                                    customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                } else {
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                }
                            } else {
                                switch (openx) {
                                    case "1":
                                        Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                        internal.putExtra("url", urlx);
                                        internal.putExtra("orient", orientationx);
                                        internal.putExtra("sa", sax);
                                        internal.putExtra("msa", mainSa);
                                        startActivity(internal);
                                        break;
                                    case "2":
                                        if (chromeAvailable) {
                                            customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                        } else {
                                            Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                            internal2.putExtra("url", urlx);
                                            internal2.putExtra("orient", orientationx);
                                            internal2.putExtra("sa", sax);
                                            internal2.putExtra("msa", mainSa);
                                            startActivity(internal2);
                                        }
                                        break;
                                    case "3":
                                        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                        startActivity(linkIntent);
                                        break;
                                }
                            }
                            break;
                        // Example: mainOpen "" with openx "1" starts FullscreenActivity; its msa
                        // extra is the screen-wide mainSa, not the row's sa.
                        default:
                            switch (openx) {
                                case "1":
                                    Intent internal = new Intent(getContext(), FullscreenActivity.class);
                                    internal.putExtra("url", urlx);
                                    internal.putExtra("orient", orientationx);
                                    internal.putExtra("sa", sax);
                                    internal.putExtra("msa", mainSa);
                                    startActivity(internal);
                                    break;
                                case "2":
                                    if (chromeAvailable) {
                                        customTabs.launchUrl(requireContext(), Uri.parse(urlx));
                                    } else {
                                        Intent internal2 = new Intent(getContext(), FullscreenActivity.class);
                                        internal2.putExtra("url", urlx);
                                        internal2.putExtra("orient", orientationx);
                                        internal2.putExtra("sa", sax);
                                        internal2.putExtra("msa", mainSa);
                                        startActivity(internal2);
                                    }
                                    break;
                                case "3":
                                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                                    startActivity(linkIntent);
                                    break;
                            }
                    }
                } else {
                    // Rows that are not direct open GameInfo. It receives every value read above,
                    // plus mainOpen and mainSa under "mopen" and "msa"; imagex travels under the
                    // key "icon".
                    Intent game_info = new Intent(getContext(), GameInfo.class);
                    game_info.putExtra("name", name);
                    game_info.putExtra("description", descriptionx);
                    game_info.putExtra("url", urlx);
                    game_info.putExtra("orient", orientationx);
                    game_info.putExtra("info", infox);
                    // openx and mainOpen are passed as read, with no launch choice made here.
                    game_info.putExtra("open", openx);
                    game_info.putExtra("sa", sax);
                    game_info.putExtra("icon", imagex);
                    game_info.putExtra("button", buttonx);
                    game_info.putExtra("mopen", mainOpen);
                    game_info.putExtra("msa", mainSa);
                    startActivity(game_info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the asset text into one GameItem per usable element and rebuilds gameArray alongside
     * it. An element is kept only if image_path, name, description and its categories array all
     * read without error. A failing element is dropped from both lists and shows the error layout,
     * while later elements still load. Example: with five elements where the third lacks
     * categories, you get four rows, and row 2 maps to the fourth element.
     */
    public final List<Object> parseGames(String jsonGames) throws JSONException {
        // Only this constructor's failure reaches the caller, and at that point gameArray has not
        // been replaced yet.
        JSONArray jsonArray = new JSONArray(jsonGames);
        ArrayList<Object> gamesList = new ArrayList<Object>();
        // gameArray gets each element that becomes a row, so it stays in step with the list.
        gameArray = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {

            try {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Element 0's screen-wide keys are read before its row fields, so if any of them
                // is missing, the whole element is dropped as a row. Values read before the
                // failure keep their new content: a missing "msa" leaves directMode set while
                // mainSa and mainOpen keep their previous values.
                if(i == ZERO_INDEX) {
                        directMode = jsonObject.getString("mdirect");
                        mainSa = jsonObject.getString("msa");
                        mainOpen = jsonObject.getString("mopen");

                }

                GameItem listItem = new GameItem();
                listItem.imageUrl = jsonObject.getString("image_path");
                listItem.title = jsonObject.getString("name");
                listItem.subtitle = jsonObject.getString("description");
                // A missing or non-array categories value rejects the element even when the row
                // fields above read correctly.
                JSONArray jsonList = jsonObject.getJSONArray("categories");
                ArrayList<String> categoryList = new ArrayList<>();
                for (int j = 0; j < jsonList.length(); j++) {
                    categoryList.add(jsonList.getString(j));
                }
                // The row and its raw element are appended together, and only after every read has
                // succeeded, which keeps gamesList and gameArray index-aligned.
                gamesList.add(listItem);
                gameArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                // The error layout can become visible while other elements still become rows, so a
                // partly broken asset shows both.
                loadingIndicator.hide();
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        // Hides the indicator once all elements are processed, whether or not any row survived. An
        // empty array returns an empty list.
        loadingIndicator.hide();
        return gamesList;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Returns the whole asset decoded as UTF-8, or null when context is null or when opening or
     * reading throws IOException. The buffer is sized from available() and filled by a single read
     * call.
     */
    private String loadJSONFromAsset(Context context, String path) {
        String json = null;
        if(context == null) {
            return null;
        }
        try {
            InputStream is = context.getAssets().open(path);
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    /**
     * Logs a "load_error" analytics event with "no_load" set to "Load Offline". Nothing is logged
     * when getActivity() gives null.
     */
    public final void logLoadError(){
        Bundle bundle = new Bundle();
        bundle.putString("no_load", "Load Offline");
        androidx.fragment.app.FragmentActivity act = getActivity();
        if (act != null) {
            FirebaseAnalytics
                    .getInstance(act)
                    .logEvent("load_error", bundle);
        }
    }
}
