/*
 * Supplies the fragments and tab titles for a ten-page category pager, pairing each index of
 * categoryTitles with the fragment that getItem builds for the same index.
 */
package app.gamelist;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norravio.games.R;

public final class CategoryPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public final Context context;
    /**
     * Its length sets the page count, so a title added here without a matching getItem case gets
     * the default fragment for its page.
     */
    public static final int[] categoryTitles = {
            R.string.menu_home,
            R.string.menu_arcade,
            R.string.menu_sports,
            R.string.menu_adventure,
            R.string.menu_puzzle,
            R.string.menu_action,
            R.string.menu_startegy,
            R.string.menu_racing,
            R.string.multiplayer,
            R.string.menu_latest
            };



    public CategoryPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position, so normally one instance is built per position. Position 9 and any higher
        // index reach the default branch.
        switch (position) {
            case 0: return new FeaturedGamesFragment();
            case 1: return new ArcadeFragment();
            case 2: return new SportsFragment();
            case 3: return new GameListFragment();
            case 4: return new PuzzleFragment();
            case 5: return new ActionGamesFragment();
            case 6: return new StrategyFragment();
            case 7: return new GameListFragment2();
            case 8: return new MultiplayerFragment();
            default: return new GamesFragment();
        }
    }

    @Override
    public int getCount() {
        return categoryTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for any position outside 0 to 9.
        return context.getString(categoryTitles[position]);
    }

}
