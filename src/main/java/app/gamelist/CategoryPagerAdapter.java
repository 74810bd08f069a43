package app.gamelist;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.norravio.games.R;

public final class CategoryPagerAdapter extends androidx.fragment.app.y {
    public final Context context;
    /**
     * Ten string resources, home first and latest last. Inserting or moving one shifts the index
     * of every later title.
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

}
