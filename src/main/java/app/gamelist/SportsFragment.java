/*
 * Shows a scrollable list of sports games read from the bundled sports.json asset and decides how
 * to open a tapped game. onCreateView reads the asset and passes its text to parseGames, which
 * builds the row objects for the adapter, fills gamesArray in the same order and copies the global
 * settings from entry 0 into directMode, openMode and msaCode. onCreateView also builds one
 * CustomTabsIntent and records in chromeInstalled whether the package named by chromePackage is
 * installed and enabled. onItemClick looks up the tapped entry in gamesArray by position. From the
 * global settings, the entry's own direct and open values, its URL text and the SDK level, it
 * starts FullscreenActivity, a custom tab, an ACTION_VIEW intent or GameInfo. parseGames must run
 * before any tap, because the settings and gamesArray are filled there.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsFragment extends Fragment implements GameAdapter.OnGameClickListener {

  /**
   * First index parseGames reads. At 0 the i == 0 branch runs and entry 0 supplies the global
   * settings. A higher start would skip that branch, leaving directMode, openMode and msaCode
   * empty, and would drop the leading entries from both the rows and gamesArray.
   */
  public static final int START_INDEX = 0;

  /**
   * Spinner from the layout, hidden once parsing ends or when a load step fails.
   */
  public AVLoadingIndicatorView loadingIndicator;
  /**
   * Host activity cached in onCreateView for the screen-name analytics call.
   */
  public FragmentActivity activity;
  /**
   * Package name the installed-apps scan in onCreateView looks for. When it is found and enabled,
   * custom tabs are pinned to it.
   */
  public String chromePackage = "com.android.chrome";
  /**
   * Set true only when the scan finds chromePackage enabled. Each launch branch that could open a
   * custom tab checks it and falls back to FullscreenActivity when it is false.
   */
  public boolean chromeInstalled = false;
  /**
   * Built once in onCreateView with the toolbar colour, title and back icon, and reused for every
   * custom-tab launch in onItemClick.
   */
  public CustomTabsIntent customTabsIntent;
  /**
   * Error panel made visible when the asset cannot be read or parsed, or when any single entry
   * fails to parse.
   */
  public LinearLayout errorLayout;

  /**
   * Row objects handed to the adapter, one for each entry that parsed in full, so index i here
   * matches index i in gamesArray. It is an empty list when the asset could not be loaded.
   */
  public ArrayList games;
  /**
   * Adapter created in onCreateView over games, with this fragment set as its click listener.
   */
  public GameAdapter gameAdapter;

  /**
   * The parsed entries that became rows, in row order. onItemClick reads a game's launch fields
   * from here by list position.
   */
  public JSONArray gamesArray;
  /**
   * Global settings read from entry 0 only. They apply to every game in the list. They stay empty
   * when that entry lacks them, so each game's own direct and open decide.
   */
  public String directMode = "", openMode = "", msaCode = "";

  /**
   * Only delegates to the superclass; all view and data setup happens in onCreateView.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Inflates the list layout, loads and parses the games asset, prepares the custom tab intent,
   * wires the adapter and retry button, and returns the root view. The asset is read on the
   * calling thread before the adapter is created, so the adapter starts with the finished list.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment's container attaches the returned view itself.
    final View rootView = inflater.inflate(R.layout.fragment_games, container, false);
    activity = getActivity();
    loadingIndicator = rootView.findViewById(R.id.avi);
    errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
    Button tryAgainButton = rootView.findViewById(R.id.button_try_again);

    // One catch handles both a failed asset read, which is turned into a JSONException below, and
    // malformed top-level JSON, so both end in the same empty-list error state.
    try {
      String json = null;
      Context context = rootView.getContext();
      if (context != null) {
        // An IOException here is only logged. json then stays null, and the check below reports
        // it.
        try {
          // Reads the whole asset into a byte buffer sized from the stream and decodes it as UTF-8
          // text.
          InputStream is = context.getAssets().open("sports.json");
          int size = is.available();
          byte[] buffer = new byte[size];
          is.read(buffer);
          is.close();
          json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
      // Turns a missing asset into a JSONException so the catch below shows the error panel
      // instead of parsing null.
      if (json == null) throw new JSONException("sports.json was not read");
      // parseGames builds an ArrayList, so this cast holds. As side effects it also sets
      // gamesArray and the global settings.
      this.games = (ArrayList) parseGames(json);
    } catch (JSONException e) {
      e.printStackTrace();
      // An empty list keeps the adapter at zero rows. The spinner is hidden and the error panel
      // shown so the screen is not left loading.
      this.games = new ArrayList();
      loadingIndicator.hide();
      errorLayout.setVisibility(LinearLayout.VISIBLE);
    }

    // Reports the screen name to Firebase Analytics only while an activity is attached.
    if (activity != null) {
      FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, "Sports", null);
    }

    // Custom tab look: dark primary toolbar colour, page title shown, and a back-arrow bitmap as
    // the close icon.
    CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
    customTabsIntentBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark));
    customTabsIntentBuilder.setShowTitle(true);
    customTabsIntentBuilder.setCloseButtonIcon(
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_back));
    customTabsIntent = customTabsIntentBuilder.build();

    // Scans every installed application for chromePackage. The first enabled match pins the custom
    // tab intent to that package and sets chromeInstalled. If nothing matches, the intent stays
    // unpinned and chromeInstalled stays false.
    List<ApplicationInfo> applicationInfoList =
            requireActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
    for (ApplicationInfo applicationInfo : applicationInfoList) {
      if (TextUtils.equals(applicationInfo.packageName, chromePackage) && applicationInfo.enabled) {
        customTabsIntent.intent.setPackage(chromePackage);
        chromeInstalled = true;
        break;
      }
    }

    // Setup any handles to view objects here
    RecyclerView rvGames = rootView.findViewById(R.id.rvRecipes);

    // Vertical divider between rows. The custom drawable replaces the default only when it
    // resolves; otherwise the decoration keeps its own.
    DividerItemDecoration dividerItemDecoration =
            new DividerItemDecoration(rootView.getContext(), DividerItemDecoration.VERTICAL);
    Drawable horizontalDivider = ContextCompat.getDrawable(rootView.getContext(), R.drawable.horizontal_divider);
    if (horizontalDivider != null) {
      dividerItemDecoration.setDrawable(horizontalDivider);
    }

    rvGames.addItemDecoration(dividerItemDecoration);

    // Create adapter passing in the parsed games
    gameAdapter = new GameAdapter(this.games);
    // Registers this fragment so row taps reach onItemClick, which treats the id it receives as a
    // position in gamesArray.
    gameAdapter.listener = this;
    // Attach the adapter to the recyclerview to populate items
    rvGames.setAdapter(gameAdapter);

    // The retry button's click handling lives in RetryClickListener, which is given this fragment.
    tryAgainButton.setOnClickListener(new RetryClickListener(this, 3));
    return rootView;
  }

  /**
   * Logs a load_error analytics event with no_load set to Load Offline. Without an attached
   * activity nothing is logged.
   */
  public void logLoadError(){
    Bundle bundle = new Bundle();
    bundle.putString("no_load", "Load Offline");
    FragmentActivity act = getActivity();
    if (act != null) {
      FirebaseAnalytics.getInstance(act).logEvent("load_error", bundle);
    }
  }

  /**
   * Chooses how to open the tapped game. The global directMode comes first: when it is "1", the
   * openMode switch runs for every game. Otherwise the same switch runs only for entries whose own
   * direct is "1", and every other entry opens GameInfo with its details. Inside the switch,
   * openMode picks a route from the URL text and the SDK level, and many routes defer to the
   * entry's open value. Any JSONException, such as a missing key or an id outside gamesArray, is
   * logged and nothing is launched.
   */
  @Override
  public void onItemClick(int id) {
    try {
      // The id is used as an index into gamesArray, which holds only the entries that became
      // rows, in the adapter's order.
      JSONObject game = (JSONObject) gamesArray.get(id);
      // All ten keys are required even when the chosen route uses only a few, so a single missing
      // key aborts the tap in the catch below. getString also returns a numeric value as its text,
      // so an open given as 1 still matches "1".
      String gameName = game.getString("name");
      String gameDesc = game.getString("description");
      String gameUrl = game.getString("url");
      String gameOrient = game.getString("orientation");
      String gameInfo = game.getString("info");
      String gameOpen = game.getString("open");
      String gameSa = game.getString("sa");
      String gameIcon = game.getString("image_path");
      String gameButton = game.getString("button");
      String gameDirect = game.getString("direct");

      // directMode, openMode and msaCode come from entry 0 in parseGames. They stay empty
      // until that entry has parsed successfully.
      if (directMode.equals("1")) {
        // Shared routes below. Open "1" starts FullscreenActivity with url, orient, sa and msa.
        // Open "2" opens a custom tab when chromeInstalled, otherwise that same
        // FullscreenActivity. Open "3" sends ACTION_VIEW, and any other open value launches
        // nothing. The fixed route is the custom tab with the FullscreenActivity fallback.
        switch (openMode) {
          case "1":
            // Mode "1": a URL containing neither of the two marker strings follows the entry's
            // open value, and a URL containing either marker takes the fixed route.
            if (!gameUrl.contains("gamezop") && !gameUrl.contains("famobi")) {
              switch (gameOpen) {
                case "1":
                  // msa is the global value from entry 0, while sa is the entry's own.
                  Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                  intentIngame.putExtra("url", gameUrl);
                  intentIngame.putExtra("orient", gameOrient);
                  intentIngame.putExtra("sa", gameSa);
                  intentIngame.putExtra("msa", msaCode);
                  startActivity(intentIngame);
                  break;
                case "2":
                  // Open "2" falls back to FullscreenActivity with the same four extras when the
                  // custom tab package was not found.
                  if (chromeInstalled) {
                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                  } else {
                    Intent intent = new Intent(getContext(), FullscreenActivity.class);
                    intent.putExtra("url", gameUrl);
                    intent.putExtra("orient", gameOrient);
                    intent.putExtra("sa", gameSa);
                    intent.putExtra("msa", msaCode);
                    startActivity(intent);
                  }
                  break;
                case "3":
                  // ACTION_VIEW does not use customTabsIntent, so the system picks the handler for
                  // the URL.
                  startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse(gameUrl)));
                  break;
              }
            } else {
              // Fixed route, taken whatever the entry's open value is.
              if (chromeInstalled) {
                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
              } else {
                Intent intent = new Intent(getContext(), FullscreenActivity.class);
                intent.putExtra("url", gameUrl);
                intent.putExtra("orient", gameOrient);
                intent.putExtra("sa", gameSa);
                intent.putExtra("msa", msaCode);
                startActivity(intent);
              }
            }
            break;
          case "2":
            // Mode "2" checks only the first marker: a URL containing it takes the fixed route,
            // and every other URL follows the entry's open value. Example: with open "3" and a URL
            // without that marker, the tap sends ACTION_VIEW.
            if (gameUrl.contains("gamezop")) {
              if (chromeInstalled) {
                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
              } else {
                Intent intent = new Intent(getContext(), FullscreenActivity.class);
                intent.putExtra("url", gameUrl);
                intent.putExtra("orient", gameOrient);
                intent.putExtra("sa", gameSa);
                intent.putExtra("msa", msaCode);
                startActivity(intent);
              }
            } else {
              switch (gameOpen) {
                case "1":
                  Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                  intentIngame.putExtra("url", gameUrl);
                  intentIngame.putExtra("orient", gameOrient);
                  intentIngame.putExtra("sa", gameSa);
                  intentIngame.putExtra("msa", msaCode);
                  startActivity(intentIngame);
                  break;
                case "2":
                  if (chromeInstalled) {
                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                  } else {
                    Intent intent = new Intent(getContext(), FullscreenActivity.class);
                    intent.putExtra("url", gameUrl);
                    intent.putExtra("orient", gameOrient);
                    intent.putExtra("sa", gameSa);
                    intent.putExtra("msa", msaCode);
                    startActivity(intent);
                  }
                  break;
                case "3":
                  startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse(gameUrl)));
                  break;
              }
            }
            break;
          case "3":
            // Mode "3" mirrors mode "2" with the second marker, so only URLs containing it take
            // the fixed route.
            if (gameUrl.contains("famobi")) {
              if (chromeInstalled) {
                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
              } else {
                Intent intent = new Intent(getContext(), FullscreenActivity.class);
                intent.putExtra("url", gameUrl);
                intent.putExtra("orient", gameOrient);
                intent.putExtra("sa", gameSa);
                intent.putExtra("msa", msaCode);
                startActivity(intent);
              }
            } else {
              switch (gameOpen) {
                case "1":
                  Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                  intentIngame.putExtra("url", gameUrl);
                  intentIngame.putExtra("orient", gameOrient);
                  intentIngame.putExtra("sa", gameSa);
                  intentIngame.putExtra("msa", msaCode);
                  startActivity(intentIngame);
                  break;
                case "2":
                  if (chromeInstalled) {
                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                  } else {
                    Intent intent = new Intent(getContext(), FullscreenActivity.class);
                    intent.putExtra("url", gameUrl);
                    intent.putExtra("orient", gameOrient);
                    intent.putExtra("sa", gameSa);
                    intent.putExtra("msa", msaCode);
                    startActivity(intent);
                  }
                  break;
                case "3":
                  startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse(gameUrl)));
                  break;
              }
            }
            break;
          case "4":
            // Mode "4" ignores both the URL and the entry's open value: every game takes the fixed
            // route.
            if (chromeInstalled) {
              customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
            } else {
              Intent intent = new Intent(getContext(), FullscreenActivity.class);
              intent.putExtra("url", gameUrl);
              intent.putExtra("orient", gameOrient);
              intent.putExtra("sa", gameSa);
              intent.putExtra("msa", msaCode);
              startActivity(intent);
            }
            break;
          case "10":
            // Mode "10" on API 21 and above follows the entry's open value for every URL. Below
            // API 21 it behaves like mode "1".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              switch (gameOpen) {
                case "1":
                  Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                  intentIngame.putExtra("url", gameUrl);
                  intentIngame.putExtra("orient", gameOrient);
                  intentIngame.putExtra("sa", gameSa);
                  intentIngame.putExtra("msa", msaCode);
                  startActivity(intentIngame);
                  break;
                case "2":
                  if (chromeInstalled) {
                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                  } else {
                    Intent intent = new Intent(getContext(), FullscreenActivity.class);
                    intent.putExtra("url", gameUrl);
                    intent.putExtra("orient", gameOrient);
                    intent.putExtra("sa", gameSa);
                    intent.putExtra("msa", msaCode);
                    startActivity(intent);
                  }
                  break;
                case "3":
                  startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse(gameUrl)));
                  break;
              }
            } else {
              // Below API 21, URLs with neither marker follow open, and URLs with either marker
              // take the fixed route.
              if (!gameUrl.contains("gamezop") && !gameUrl.contains("famobi")) {
                switch (gameOpen) {
                  case "1":
                    Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                    intentIngame.putExtra("url", gameUrl);
                    intentIngame.putExtra("orient", gameOrient);
                    intentIngame.putExtra("sa", gameSa);
                    intentIngame.putExtra("msa", msaCode);
                    startActivity(intentIngame);
                    break;
                  case "2":
                    if (chromeInstalled) {
                      customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                    } else {
                      Intent intent = new Intent(getContext(), FullscreenActivity.class);
                      intent.putExtra("url", gameUrl);
                      intent.putExtra("orient", gameOrient);
                      intent.putExtra("sa", gameSa);
                      intent.putExtra("msa", msaCode);
                      startActivity(intent);
                    }
                    break;
                  case "3":
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(gameUrl)));
                    break;
                }
              } else {
                if (chromeInstalled) {
                  customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                } else {
                  Intent intent = new Intent(getContext(), FullscreenActivity.class);
                  intent.putExtra("url", gameUrl);
                  intent.putExtra("orient", gameOrient);
                  intent.putExtra("sa", gameSa);
                  intent.putExtra("msa", msaCode);
                  startActivity(intent);
                }
              }
            }
            break;
          case "11":
            // Mode "11" on API 21 and above follows the entry's open value. Below API 21 every
            // game takes the fixed route.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              switch (gameOpen) {
                case "1":
                  Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                  intentIngame.putExtra("url", gameUrl);
                  intentIngame.putExtra("orient", gameOrient);
                  intentIngame.putExtra("sa", gameSa);
                  intentIngame.putExtra("msa", msaCode);
                  startActivity(intentIngame);
                  break;
                case "2":
                  if (chromeInstalled) {
                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                  } else {
                    Intent intent = new Intent(getContext(), FullscreenActivity.class);
                    intent.putExtra("url", gameUrl);
                    intent.putExtra("orient", gameOrient);
                    intent.putExtra("sa", gameSa);
                    intent.putExtra("msa", msaCode);
                    startActivity(intent);
                  }
                  break;
                case "3":
                  startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse(gameUrl)));
                  break;
              }
            } else {
              if (chromeInstalled) {
                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
              } else {
                Intent intent = new Intent(getContext(), FullscreenActivity.class);
                intent.putExtra("url", gameUrl);
                intent.putExtra("orient", gameOrient);
                intent.putExtra("sa", gameSa);
                intent.putExtra("msa", msaCode);
                startActivity(intent);
              }
            }
            break;
          default:
            // Any other openMode follows the entry's open value. That includes the empty value
            // left when entry 0 had no mopen.
            switch (gameOpen) {
              case "1":
                Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                intentIngame.putExtra("url", gameUrl);
                intentIngame.putExtra("orient", gameOrient);
                intentIngame.putExtra("sa", gameSa);
                intentIngame.putExtra("msa", msaCode);
                startActivity(intentIngame);
                break;
              case "2":
                if (chromeInstalled) {
                  customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                } else {
                  Intent intent = new Intent(getContext(), FullscreenActivity.class);
                  intent.putExtra("url", gameUrl);
                  intent.putExtra("orient", gameOrient);
                  intent.putExtra("sa", gameSa);
                  intent.putExtra("msa", msaCode);
                  startActivity(intent);
                }
                break;
              case "3":
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(gameUrl)));
                break;
            }
            break;
        }
      } else {
        // Reached when directMode is not "1", including when it is still empty. An entry whose own
        // direct is "1" then goes through the same openMode switch as above. An entry with any
        // other direct value opens GameInfo.
        if (gameDirect.equals("1")) {
          // Same cases and routes as the switch above. Modes "1", and "10" below API 21, test for
          // either marker. Modes "2" and "3" each test one marker. Modes "4", and "11" below API
          // 21, always take the fixed route. Other values follow open. Example: openMode "4" with
          // chromeInstalled false opens FullscreenActivity with url, orient, sa and msa.
          switch (openMode) {
            case "1":
              if (!gameUrl.contains("gamezop") && !gameUrl.contains("famobi")) {
                switch (gameOpen) {
                  case "1":
                    Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                    intentIngame.putExtra("url", gameUrl);
                    intentIngame.putExtra("orient", gameOrient);
                    intentIngame.putExtra("sa", gameSa);
                    intentIngame.putExtra("msa", msaCode);
                    startActivity(intentIngame);
                    break;
                  case "2":
                    if (chromeInstalled) {
                      customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                    } else {
                      Intent intent = new Intent(getContext(), FullscreenActivity.class);
                      intent.putExtra("url", gameUrl);
                      intent.putExtra("orient", gameOrient);
                      intent.putExtra("sa", gameSa);
                      intent.putExtra("msa", msaCode);
                      startActivity(intent);
                    }
                    break;
                  case "3":
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(gameUrl)));
                    break;
                }
              } else {
                if (chromeInstalled) {
                  customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                } else {
                  Intent intent = new Intent(getContext(), FullscreenActivity.class);
                  intent.putExtra("url", gameUrl);
                  intent.putExtra("orient", gameOrient);
                  intent.putExtra("sa", gameSa);
                  intent.putExtra("msa", msaCode);
                  startActivity(intent);
                }
              }
              break;
            case "2":
              if (gameUrl.contains("gamezop")) {
                if (chromeInstalled) {
                  customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                } else {
                  Intent intent = new Intent(getContext(), FullscreenActivity.class);
                  intent.putExtra("url", gameUrl);
                  intent.putExtra("orient", gameOrient);
                  intent.putExtra("sa", gameSa);
                  intent.putExtra("msa", msaCode);
                  startActivity(intent);
                }
              } else {
                switch (gameOpen) {
                  case "1":
                    Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                    intentIngame.putExtra("url", gameUrl);
                    intentIngame.putExtra("orient", gameOrient);
                    intentIngame.putExtra("sa", gameSa);
                    intentIngame.putExtra("msa", msaCode);
                    startActivity(intentIngame);
                    break;
                  case "2":
                    if (chromeInstalled) {
                      customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                    } else {
                      Intent intent = new Intent(getContext(), FullscreenActivity.class);
                      intent.putExtra("url", gameUrl);
                      intent.putExtra("orient", gameOrient);
                      intent.putExtra("sa", gameSa);
                      intent.putExtra("msa", msaCode);
                      startActivity(intent);
                    }
                    break;
                  case "3":
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(gameUrl)));
                    break;
                }
              }
              break;
            case "3":
              if (gameUrl.contains("famobi")) {
                if (chromeInstalled) {
                  customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                } else {
                  Intent intent = new Intent(getContext(), FullscreenActivity.class);
                  intent.putExtra("url", gameUrl);
                  intent.putExtra("orient", gameOrient);
                  intent.putExtra("sa", gameSa);
                  intent.putExtra("msa", msaCode);
                  startActivity(intent);
                }
              } else {
                switch (gameOpen) {
                  case "1":
                    Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                    intentIngame.putExtra("url", gameUrl);
                    intentIngame.putExtra("orient", gameOrient);
                    intentIngame.putExtra("sa", gameSa);
                    intentIngame.putExtra("msa", msaCode);
                    startActivity(intentIngame);
                    break;
                  case "2":
                    if (chromeInstalled) {
                      customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                    } else {
                      Intent intent = new Intent(getContext(), FullscreenActivity.class);
                      intent.putExtra("url", gameUrl);
                      intent.putExtra("orient", gameOrient);
                      intent.putExtra("sa", gameSa);
                      intent.putExtra("msa", msaCode);
                      startActivity(intent);
                    }
                    break;
                  case "3":
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(gameUrl)));
                    break;
                }
              }
              break;
            case "4":
              if (chromeInstalled) {
                customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
              } else {
                Intent intent = new Intent(getContext(), FullscreenActivity.class);
                intent.putExtra("url", gameUrl);
                intent.putExtra("orient", gameOrient);
                intent.putExtra("sa", gameSa);
                intent.putExtra("msa", msaCode);
                startActivity(intent);
              }
              break;
            case "10":
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                switch (gameOpen) {
                  case "1":
                    Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                    intentIngame.putExtra("url", gameUrl);
                    intentIngame.putExtra("orient", gameOrient);
                    intentIngame.putExtra("sa", gameSa);
                    intentIngame.putExtra("msa", msaCode);
                    startActivity(intentIngame);
                    break;
                  case "2":
                    if (chromeInstalled) {
                      customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                    } else {
                      Intent intent = new Intent(getContext(), FullscreenActivity.class);
                      intent.putExtra("url", gameUrl);
                      intent.putExtra("orient", gameOrient);
                      intent.putExtra("sa", gameSa);
                      intent.putExtra("msa", msaCode);
                      startActivity(intent);
                    }
                    break;
                  case "3":
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(gameUrl)));
                    break;
                }
              } else {
                if (!gameUrl.contains("gamezop") && !gameUrl.contains("famobi")) {
                  switch (gameOpen) {
                    case "1":
                      Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                      intentIngame.putExtra("url", gameUrl);
                      intentIngame.putExtra("orient", gameOrient);
                      intentIngame.putExtra("sa", gameSa);
                      intentIngame.putExtra("msa", msaCode);
                      startActivity(intentIngame);
                      break;
                    case "2":
                      if (chromeInstalled) {
                        customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                      } else {
                        Intent intent = new Intent(getContext(), FullscreenActivity.class);
                        intent.putExtra("url", gameUrl);
                        intent.putExtra("orient", gameOrient);
                        intent.putExtra("sa", gameSa);
                        intent.putExtra("msa", msaCode);
                        startActivity(intent);
                      }
                      break;
                    case "3":
                      startActivity(new Intent(Intent.ACTION_VIEW,
                              Uri.parse(gameUrl)));
                      break;
                  }
                } else {
                  if (chromeInstalled) {
                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                  } else {
                    Intent intent = new Intent(getContext(), FullscreenActivity.class);
                    intent.putExtra("url", gameUrl);
                    intent.putExtra("orient", gameOrient);
                    intent.putExtra("sa", gameSa);
                    intent.putExtra("msa", msaCode);
                    startActivity(intent);
                  }
                }
              }
              break;
            case "11":
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                switch (gameOpen) {
                  case "1":
                    Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                    intentIngame.putExtra("url", gameUrl);
                    intentIngame.putExtra("orient", gameOrient);
                    intentIngame.putExtra("sa", gameSa);
                    intentIngame.putExtra("msa", msaCode);
                    startActivity(intentIngame);
                    break;
                  case "2":
                    if (chromeInstalled) {
                      customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                    } else {
                      Intent intent = new Intent(getContext(), FullscreenActivity.class);
                      intent.putExtra("url", gameUrl);
                      intent.putExtra("orient", gameOrient);
                      intent.putExtra("sa", gameSa);
                      intent.putExtra("msa", msaCode);
                      startActivity(intent);
                    }
                    break;
                  case "3":
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(gameUrl)));
                    break;
                }
              } else {
                if (chromeInstalled) {
                  customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                } else {
                  Intent intent = new Intent(getContext(), FullscreenActivity.class);
                  intent.putExtra("url", gameUrl);
                  intent.putExtra("orient", gameOrient);
                  intent.putExtra("sa", gameSa);
                  intent.putExtra("msa", msaCode);
                  startActivity(intent);
                }
              }
              break;
            default:
              switch (gameOpen) {
                case "1":
                  Intent intentIngame = new Intent(getContext(), FullscreenActivity.class);
                  intentIngame.putExtra("url", gameUrl);
                  intentIngame.putExtra("orient", gameOrient);
                  intentIngame.putExtra("sa", gameSa);
                  intentIngame.putExtra("msa", msaCode);
                  startActivity(intentIngame);
                  break;
                case "2":
                  if (chromeInstalled) {
                    customTabsIntent.launchUrl(requireContext(), Uri.parse(gameUrl));
                  } else {
                    Intent intent = new Intent(getContext(), FullscreenActivity.class);
                    intent.putExtra("url", gameUrl);
                    intent.putExtra("orient", gameOrient);
                    intent.putExtra("sa", gameSa);
                    intent.putExtra("msa", msaCode);
                    startActivity(intent);
                  }
                  break;
                case "3":
                  startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse(gameUrl)));
                  break;
              }
              break;
          }
        } else {
          // GameInfo receives the entry's text fields, its open and sa values, and the global
          // openMode and msaCode as mopen and msa. Neither the entry's direct nor the global
          // directMode is passed.
          Intent intent = new Intent(getContext(), GameInfo.class);
          intent.putExtra("name", gameName);
          intent.putExtra("description", gameDesc);
          intent.putExtra("url", gameUrl);
          intent.putExtra("orient", gameOrient);
          intent.putExtra("info", gameInfo);
          intent.putExtra("open", gameOpen);
          intent.putExtra("sa", gameSa);
          intent.putExtra("icon", gameIcon);
          intent.putExtra("button", gameButton);
          intent.putExtra("mopen", openMode);
          intent.putExtra("msa", msaCode);
          startActivity(intent);
        }
      }
    } catch (JSONException e) {
      // A failed lookup is only logged, so the tap has no visible effect.
      e.printStackTrace();
    }
  }

  // Parse the JSON array of games; the first entry also carries the global settings
  public List<Object> parseGames(String json) throws JSONException {
    // Throws JSONException when the text is not a JSON array, and onCreateView catches that and
    // shows the error panel. Otherwise each entry is handled in its own try, so one bad entry does
    // not stop the rest.
    JSONArray gamesJSON = new JSONArray(json);
    final List<Object> gamesList = new ArrayList<>();
    // gamesArray gets each entry that becomes a row, so it stays in step with the list.
    this.gamesArray = new JSONArray();

    // For each entry: read the global settings if it is entry 0, fill a GameItem from image_path,
    // name and description, and read its categories. The item and the entry are appended only when
    // all of that succeeds, so a failure part-way leaves both lists unchanged for that entry.
    for (int i = START_INDEX; i < gamesJSON.length(); i++) {
      try {
        JSONObject game = gamesJSON.getJSONObject(i);
        // Settings come from entry 0 alone and are assigned in this order. If msa is missing,
        // directMode is already set while msaCode and openMode keep their earlier values, and
        // entry 0 is skipped as a row.
        if (i == 0) {
          this.directMode = game.getString("mdirect");
          this.msaCode = game.getString("msa");
          this.openMode = game.getString("mopen");
        }
        // A missing image_path, name or description throws here and skips the entry.
        GameItem item = new GameItem();
        item.imageUrl = game.getString("image_path");
        item.title = game.getString("name");
        item.subtitle = game.getString("description");

        // categories must be present as an array, or the entry is skipped. Example: categories
        // ["football"] gives a one-element local list.
        JSONArray categoryArray = game.getJSONArray("categories");
        List<Object> category = new ArrayList<>();
        for (int j = 0; j < categoryArray.length(); j++) {
          category.add(categoryArray.getString(j));
        }
        // Both appends happen together after every read has succeeded, which keeps games and
        // gamesArray the same length and order. Example: if entry 1 of three lacks name, entries 0
        // and 2 become rows 0 and 1, and a tap on row 1 reads entry 2.
        gamesList.add(item);
        this.gamesArray.put(game);
      } catch (JSONException e) {
        // The error panel is shown for a single bad entry even though the remaining entries still
        // load.
        e.printStackTrace();
        this.loadingIndicator.hide();
        this.errorLayout.setVisibility(LinearLayout.VISIBLE);
      }
    }

    // Hides the spinner once every entry has been tried, whether or not any failed.
    this.loadingIndicator.hide();

    // The returned list may be shorter than the JSON array, or empty, when entries were skipped.
    return gamesList;
  }
}
