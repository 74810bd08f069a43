/*
 * Hosts the category tabs. It starts the IronSource SDK with its app key, gives the ViewPager a
 * CategoryPagerAdapter and links the TabLayout to it. It then puts one icon from tabIcons on each
 * tab. onResume and onPause forward lifecycle events to IronSource.
 */
package com.norravio.games;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.gamelist.CategoryPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
	/**
	 * Ten icons indexed by tab position, so the adapter's pages must come in this order and number
	 * at most ten.
	 */
	public final int[] tabIcons = {
	R.drawable.featured,
	R.drawable.arcade ,
	R.drawable.sports,
	R.drawable.adventure,
	R.drawable.puzzle,
	R.drawable.action ,
	R.drawable.strategy,
	R.drawable.racing ,
	R.drawable.multiplayer ,
	R.drawable.latest,
	};

	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
		CategoryPagerAdapter adapter = new CategoryPagerAdapter(this, getSupportFragmentManager());
		ViewPager viewPager = findViewById(R.id.view_pager);
		viewPager.setAdapter(adapter);
		TabLayout tabLayout = findViewById(R.id.tabs);
		// setupWithViewPager creates one tab per adapter page, so the icon loop has to run after
		// it.
		tabLayout.setupWithViewPager(viewPager);
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			// the icon is loaded with the context of the TabLayout the tab belongs to
			View parent = tab.parent;
			// Throws rather than load the drawable without a context.
			if (parent == null) {
				throw new IllegalArgumentException("Tab not attached to a TabLayout");
			}
            // AppCompatResources also resolves vector drawables on older platforms.
            tab.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(parent.getContext(), tabIcons[i]));
        }
	}

	@Override
	public final void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

	@Override
	public final void onPause() {
        super.onPause();
        IronSource.onPause(this);
        
    }

    @Override
	public final AssetManager getAssets() {
    	// Returns the asset manager held by this activity's Resources.
    	return getResources().getAssets();
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}
}
