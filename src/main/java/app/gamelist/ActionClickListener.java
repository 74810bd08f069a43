/*
 * Routes a click to one of three actions chosen by kind. For a game entry, it logs an analytics
 * event and then opens the game URL. For a list fragment, it shows a loading state and fetches a
 * JSON array with Volley. Otherwise, it opens an email chooser for feedback. The game path chains
 * two string-to-number switches: mobileOpenMode picks a strategy, and most strategies then fall
 * through to openMode, which picks between FullscreenActivity, tabIntent and an external
 * ACTION_VIEW. The listener keeps no state beyond the kind and target given at construction, and
 * every path casts target to the type its kind expects.
 */
package app.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.norravio.games.FullscreenActivity;
import com.norravio.games.GameInfo;
import com.norravio.games.SettingsActivity;

/**
 * Reused as the click handler for three unrelated targets, and kind alone selects the behaviour.
 * If kind and target are paired wrongly, the cast in onClick fails with ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 means target is a GameInfo, 1 means a GameListFragment2, and any other value means a
     * SettingsActivity.
     */
    public final int kind;
    /**
     * Typed as Object so one class can carry all three targets; it is cast afresh inside onClick
     * on each click.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // GameInfo also serves as the Context for every Intent and every launchUrl call
                // below, and its own startActivity launches them.
                GameInfo gameInfo = (GameInfo) this.target;
                // The event is logged before any launch decision, so it is recorded even when no
                // branch opens anything, such as when openMode matches none of its three values.
                Bundle params = new Bundle();
                params.putString("game_name", gameInfo.gameName);
                gameInfo.analytics.logEvent("games_played", params);
                // mobileOpenMode decides whether the URL host or the SDK level overrides openMode
                int mode = -1;
                // Matching is exact and case-sensitive. For example, "01" or " 1" maps to nothing
                // and leaves mode at -1.
                switch (gameInfo.mobileOpenMode) {
                    case "1":
                        mode = 0;
                        break;
                    case "2":
                        mode = 1;
                        break;
                    case "3":
                        mode = 2;
                        break;
                    case "4":
                        mode = 3;
                        break;
                    case "10":
                        mode = 4;
                        break;
                    case "11":
                        mode = 5;
                        break;
                }
                // Mode 0 honours both URL substrings, 1 only the first and 2 only the second, and
                // 3 ignores openMode entirely. Modes 4 and 5 defer to openMode on API 21 and
                // above, but below it they follow the rules of mode 0 and mode 3 respectively.
                switch (mode) {
                    case 0:
                        // String.contains is case-sensitive and searches the whole URL, so a path
                        // or query that contains either substring also matches, while an
                        // upper-case host does not.
                        if (gameInfo.gameUrl.contains("gamezop") || gameInfo.gameUrl.contains("famobi")) {
                            // A matched URL goes to tabIntent when chromeInstalled is true and to
                            // FullscreenActivity otherwise; openMode is not consulted on this
                            // path.
                            if (gameInfo.chromeInstalled) {
                                gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                            } else {
                                // FullscreenActivity receives four extras: url, orient from
                                // orientation, sa from saMode and msa from mobileSaMode. Every
                                // fullscreen launch in this method builds this same set, so a new
                                // extra has to be added at each site.
                                Intent i = new Intent(gameInfo, FullscreenActivity.class);
                                i.putExtra("url",gameInfo.gameUrl);
                                i.putExtra("orient",gameInfo.orientation);
                                i.putExtra("sa",gameInfo.saMode);
                                i.putExtra("msa",gameInfo.mobileSaMode);
                                gameInfo.startActivity(i);
                            }
                        } else {
                            // Second mapping: openMode "1", "2" and "3" become 0, 1 and 2. Any
                            // other value leaves mode2 at -1, and the following switch then
                            // launches nothing.
                            int mode2 = -1;
                            switch (gameInfo.openMode) {
                                case "1":
                                    mode2 = 0;
                                    break;
                                case "2":
                                    mode2 = 1;
                                    break;
                                case "3":
                                    mode2 = 2;
                                    break;
                            }
                            switch (mode2) {
                                // Always opens the in-app FullscreenActivity, even when
                                // chromeInstalled is true.
                                case 0:
                                    Intent i = new Intent(gameInfo, FullscreenActivity.class);
                                    i.putExtra("url",gameInfo.gameUrl);
                                    i.putExtra("orient",gameInfo.orientation);
                                    i.putExtra("sa",gameInfo.saMode);
                                    i.putExtra("msa",gameInfo.mobileSaMode);
                                    gameInfo.startActivity(i);
                                    break;
                                // Prefers tabIntent and falls back to FullscreenActivity only when
                                // chromeInstalled is false.
                                case 1:
                                    if (gameInfo.chromeInstalled) {
                                        gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                                    } else {
                                        Intent j = new Intent(gameInfo, FullscreenActivity.class);
                                        j.putExtra("url",gameInfo.gameUrl);
                                        j.putExtra("orient",gameInfo.orientation);
                                        j.putExtra("sa",gameInfo.saMode);
                                        j.putExtra("msa",gameInfo.mobileSaMode);
                                        gameInfo.startActivity(j);
                                    }
                                    break;
                                // This Intent names no component, so Android resolves ACTION_VIEW
                                // for the URL against installed apps and the game opens outside
                                // this app.
                                case 2:
                                    gameInfo.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameInfo.gameUrl)));
                                    break;
                            }
                        }
                        break;
                    // Example: with mobileOpenMode "2", a URL containing only the second substring
                    // skips the tab shortcut and follows openMode, so openMode "3" opens it
                    // externally, whereas mode 0 would have sent it to tabIntent.
                    case 1:
                        // Only the first of the two substrings is tested here.
                        if (gameInfo.gameUrl.contains("gamezop")) {
                            if (gameInfo.chromeInstalled) {
                                gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                            } else {
                                Intent k = new Intent(gameInfo, FullscreenActivity.class);
                                k.putExtra("url", gameInfo.gameUrl);
                                k.putExtra("orient", gameInfo.orientation);
                                k.putExtra("sa", gameInfo.saMode);
                                k.putExtra("msa", gameInfo.mobileSaMode);
                                gameInfo.startActivity(k);
                            }
                        } else {
                            // Reached for every URL lacking the first substring, including URLs
                            // that contain only the second, which mode 0 would have treated as
                            // matched.
                            int mode2 = -1;
                            switch (gameInfo.openMode) {
                                case "1":
                                    mode2 = 0;
                                    break;
                                case "2":
                                    mode2 = 1;
                                    break;
                                case "3":
                                    mode2 = 2;
                                    break;
                            }
                            switch (mode2) {
                                case 0:
                                    Intent i = new Intent(gameInfo, FullscreenActivity.class);
                                    i.putExtra("url",gameInfo.gameUrl);
                                    i.putExtra("orient",gameInfo.orientation);
                                    i.putExtra("sa",gameInfo.saMode);
                                    i.putExtra("msa",gameInfo.mobileSaMode);
                                    gameInfo.startActivity(i);
                                    break;
                                case 1:
                                    if (gameInfo.chromeInstalled) {
                                        gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                                    } else {
                                        Intent j = new Intent(gameInfo, FullscreenActivity.class);
                                        j.putExtra("url",gameInfo.gameUrl);
                                        j.putExtra("orient",gameInfo.orientation);
                                        j.putExtra("sa",gameInfo.saMode);
                                        j.putExtra("msa",gameInfo.mobileSaMode);
                                        gameInfo.startActivity(j);
                                    }
                                    break;
                                case 2:
                                    gameInfo.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameInfo.gameUrl)));
                                    break;
                            }
                        }
                        break;
                    case 2:
                        // Mirror of mode 1 with only the second substring tested, so a URL holding
                        // just the first substring follows openMode here.
                        if (gameInfo.gameUrl.contains("famobi")) {
                            if (gameInfo.chromeInstalled) {
                                gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                            } else {
                                Intent m = new Intent(gameInfo, FullscreenActivity.class);
                                m.putExtra("url",gameInfo.gameUrl);
                                m.putExtra("orient",gameInfo.orientation);
                                m.putExtra("sa",gameInfo.saMode);
                                m.putExtra("msa",gameInfo.mobileSaMode);
                                gameInfo.startActivity(m);
                            }
                        } else {
                            int mode2 = -1;
                            switch (gameInfo.openMode) {
                                case "1":
                                    mode2 = 0;
                                    break;
                                case "2":
                                    mode2 = 1;
                                    break;
                                case "3":
                                    mode2 = 2;
                                    break;
                            }
                            switch (mode2) {
                                case 0:
                                    Intent i = new Intent(gameInfo, FullscreenActivity.class);
                                    i.putExtra("url",gameInfo.gameUrl);
                                    i.putExtra("orient",gameInfo.orientation);
                                    i.putExtra("sa",gameInfo.saMode);
                                    i.putExtra("msa",gameInfo.mobileSaMode);
                                    gameInfo.startActivity(i);
                                    break;
                                case 1:
                                    if (gameInfo.chromeInstalled) {
                                        gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                                    } else {
                                        Intent j = new Intent(gameInfo, FullscreenActivity.class);
                                        j.putExtra("url",gameInfo.gameUrl);
                                        j.putExtra("orient",gameInfo.orientation);
                                        j.putExtra("sa",gameInfo.saMode);
                                        j.putExtra("msa",gameInfo.mobileSaMode);
                                        gameInfo.startActivity(j);
                                    }
                                    break;
                                case 2:
                                    gameInfo.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameInfo.gameUrl)));
                                    break;
                            }
                        }
                        break;
                    // Mode 3 ignores both the URL and openMode: every game opens through
                    // tabIntent, or through FullscreenActivity when chromeInstalled is false.
                    case 3:
                        if (gameInfo.chromeInstalled) {
                            gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                        } else {
                            Intent i = new Intent(gameInfo, FullscreenActivity.class);
                            i.putExtra("url", gameInfo.gameUrl);
                            i.putExtra("orient", gameInfo.orientation);
                            i.putExtra("sa", gameInfo.saMode);
                            i.putExtra("msa", gameInfo.mobileSaMode);
                            gameInfo.startActivity(i);
                        }
                        break;
                    case 4: {
                            // Example: on API 19, a URL containing the first substring with
                            // chromeInstalled false opens FullscreenActivity. On API 23, the same
                            // game with openMode "3" skips the substring test and opens
                            // externally.
                            if (Build.VERSION.SDK_INT >= 21) {
                                int mode2 = -1;
                                switch (gameInfo.openMode) {
                                    case "1":
                                        mode2 = 0;
                                        break;
                                    case "2":
                                        mode2 = 1;
                                        break;
                                    case "3":
                                        mode2 = 2;
                                        break;
                                }
                                switch (mode2) {
                                    case 0:
                                        Intent i = new Intent(gameInfo, FullscreenActivity.class);
                                        i.putExtra("url",gameInfo.gameUrl);
                                        i.putExtra("orient",gameInfo.orientation);
                                        i.putExtra("sa",gameInfo.saMode);
                                        i.putExtra("msa",gameInfo.mobileSaMode);
                                        gameInfo.startActivity(i);
                                        break;
                                    case 1:
                                        if (gameInfo.chromeInstalled) {
                                            gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                                        } else {
                                            Intent j = new Intent(gameInfo, FullscreenActivity.class);
                                            j.putExtra("url",gameInfo.gameUrl);
                                            j.putExtra("orient",gameInfo.orientation);
                                            j.putExtra("sa",gameInfo.saMode);
                                            j.putExtra("msa",gameInfo.mobileSaMode);
                                            gameInfo.startActivity(j);
                                        }
                                        break;
                                    case 2:
                                        gameInfo.startActivity(new Intent(Intent.ACTION_VIEW
                                                , Uri.parse(gameInfo.gameUrl)));
                                        break;
                                }
                            } else {
                                // Below API 21, this repeats the mode 0 check on both substrings,
                                // with the same openMode fallback for unmatched URLs.
                                if (gameInfo.gameUrl.contains("gamezop") || gameInfo.gameUrl.contains("famobi")) {
                                    if (gameInfo.chromeInstalled) {
                                        gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                                    } else {
                                        Intent i = new Intent(gameInfo, FullscreenActivity.class);
                                        i.putExtra("url", gameInfo.gameUrl);
                                        i.putExtra("orient", gameInfo.orientation);
                                        i.putExtra("sa", gameInfo.saMode);
                                        i.putExtra("msa", gameInfo.mobileSaMode);
                                        gameInfo.startActivity(i);
                                    }
                                } else {
                                    int mode2 = -1;
                                    switch (gameInfo.openMode) {
                                        case "1":
                                            mode2 = 0;
                                            break;
                                        case "2":
                                            mode2 = 1;
                                            break;
                                        case "3":
                                            mode2 = 2;
                                            break;
                                    }
                                    switch (mode2) {
                                        case 0:
                                            Intent i = new Intent(gameInfo, FullscreenActivity.class);
                                            i.putExtra("url", gameInfo.gameUrl);
                                            i.putExtra("orient", gameInfo.orientation);
                                            i.putExtra("sa", gameInfo.saMode);
                                            i.putExtra("msa", gameInfo.mobileSaMode);
                                            gameInfo.startActivity(i);
                                            break;
                                        case 1:
                                            if (gameInfo.chromeInstalled) {
                                                gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                                            } else {
                                                Intent j = new Intent(gameInfo, FullscreenActivity.class);
                                                j.putExtra("url", gameInfo.gameUrl);
                                                j.putExtra("orient", gameInfo.orientation);
                                                j.putExtra("sa", gameInfo.saMode);
                                                j.putExtra("msa", gameInfo.mobileSaMode);
                                                gameInfo.startActivity(j);
                                            }
                                            break;
                                        case 2:
                                            gameInfo.startActivity(new Intent(Intent.ACTION_VIEW
                                                    , Uri.parse(gameInfo.gameUrl)));
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case 5: {
                        // Mode 5 differs from mode 4 only below API 21, where it skips the
                        // substring test and goes straight to tabIntent or FullscreenActivity.
                        if (Build.VERSION.SDK_INT >= 21) {
                            int mode2 = -1;
                            switch (gameInfo.openMode) {
                                case "1":
                                    mode2 = 0;
                                    break;
                                case "2":
                                    mode2 = 1;
                                    break;
                                case "3":
                                    mode2 = 2;
                                    break;
                            }
                            switch (mode2) {
                                case 0:
                                    Intent i = new Intent(gameInfo, FullscreenActivity.class);
                                    i.putExtra("url", gameInfo.gameUrl);
                                    i.putExtra("orient", gameInfo.orientation);
                                    i.putExtra("sa", gameInfo.saMode);
                                    i.putExtra("msa", gameInfo.mobileSaMode);
                                    gameInfo.startActivity(i);
                                    break;
                                case 1:
                                    if (gameInfo.chromeInstalled) {
                                        gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                                    } else {
                                        Intent j = new Intent(gameInfo, FullscreenActivity.class);
                                        j.putExtra("url", gameInfo.gameUrl);
                                        j.putExtra("orient", gameInfo.orientation);
                                        j.putExtra("sa", gameInfo.saMode);
                                        j.putExtra("msa", gameInfo.mobileSaMode);
                                        gameInfo.startActivity(j);
                                    }
                                    break;
                                case 2:
                                    gameInfo.startActivity(new Intent(Intent.ACTION_VIEW
                                            , Uri.parse(gameInfo.gameUrl)));
                                    break;
                            }
                        } else {
                            if (gameInfo.chromeInstalled) {
                                gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                            } else {
                                Intent i = new Intent(gameInfo, FullscreenActivity.class);
                                i.putExtra("url",gameInfo.gameUrl);
                                i.putExtra("orient",gameInfo.orientation);
                                i.putExtra("sa",gameInfo.saMode);
                                i.putExtra("msa",gameInfo.mobileSaMode);
                                gameInfo.startActivity(i);
                            }
                        }
                    }
                    break;
                    // Reached when mode is -1. openMode alone decides here, with no URL or API
                    // level check.
                    default: {
                        int mode2 = -1;
                        switch (gameInfo.openMode) {
                            case "1":
                                mode2 = 0;
                                break;
                            case "2":
                                mode2 = 1;
                                break;
                            case "3":
                                mode2 = 2;
                                break;
                        }
                        switch (mode2) {
                            case 0:
                                Intent i = new Intent(gameInfo, FullscreenActivity.class);
                                i.putExtra("url", gameInfo.gameUrl);
                                i.putExtra("orient", gameInfo.orientation);
                                i.putExtra("sa", gameInfo.saMode);
                                i.putExtra("msa", gameInfo.mobileSaMode);
                                gameInfo.startActivity(i);
                                break;
                            case 1:
                                if (gameInfo.chromeInstalled) {
                                    gameInfo.tabIntent.launchUrl(gameInfo, Uri.parse(gameInfo.gameUrl));
                                } else {
                                    Intent j = new Intent(gameInfo, FullscreenActivity.class);
                                    j.putExtra("url", gameInfo.gameUrl);
                                    j.putExtra("orient", gameInfo.orientation);
                                    j.putExtra("sa", gameInfo.saMode);
                                    j.putExtra("msa", gameInfo.mobileSaMode);
                                    gameInfo.startActivity(j);
                                }
                                break;
                            case 2:
                                gameInfo.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameInfo.gameUrl)));
                                break;
                        }
                    }
                    break;
                }
                // Returning here stops control from falling into case 1, where target would be
                // cast to GameListFragment2.
                return;
            case 1:
                // Kind 1 must be paired with a GameListFragment2, or this cast throws
                // ClassCastException.
                GameListFragment2 fragment = (GameListFragment2) this.target;
                // The indicator is shown and errorLayout hidden before the request exists. Nothing
                // in this method reverses either change on any path.
                fragment.loadingIndicator.show();
                fragment.errorLayout.setVisibility(View.GONE);
                // In Volley's JsonArrayRequest(url, listener, errorListener), the second argument
                // receives the parsed JSONArray on success and the third receives the VolleyError.
                // So GamesErrorListener handles success and WebViewCallbackBridge handles failure,
                // and each is given the fragment and the code 2.
                com.android.volley.Request action = new com.android.volley.toolbox.JsonArrayRequest("https://apps.example/games/racing.json", new GamesErrorListener(fragment, 2), new WebViewCallbackBridge(fragment, 2));
                // Each click sets a fresh DefaultRetryPolicy, so no two clicks share one.
                action.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2000, 0, 0.0f));
                // hostActivity is read once into a local, so the null check and the queue creation
                // use the same reference.
                androidx.fragment.app.FragmentActivity host = fragment.hostActivity;
                // When hostActivity is null, the action is built but never queued, and
                // the views changed above keep their new state.
                if (host != null) {
                    // Volley.newRequestQueue creates and starts a new queue with its own
                    // dispatcher threads for every click that reaches this line.
                    com.android.volley.toolbox.Volley.newRequestQueue(host).add(action);
                }
                return;
            // Any kind other than 0 or 1 lands here, so target must be a SettingsActivity.
            default:
                SettingsActivity act = (SettingsActivity) this.target;
                // ACTION_SENDTO with a mailto URI limits the candidates to apps that handle
                // mailto, and the recipient travels inside the URI itself.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@games.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "100 in 1 Games Feedback");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "feedback@games.example");
                // createChooser shows the titled picker on every click instead of opening a
                // remembered default app.
                act.startActivity(Intent.createChooser(emailIntent, "Choose Email..."));
                return;
        }
    }

    /**
     * The parameters are in the order (target, kind), the reverse of the field declarations; for
     * example, new ActionClickListener(gameInfo, 0) selects the game launch path.
     */
    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;

    }
}
