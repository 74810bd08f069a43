/*
 * Settings screen that wires each row to a click listener and shows the combined size of the
 * internal and external cache directories. onCreate binds the rows and calls updateCacheSize once.
 * calculateSize walks a directory tree, and humanReadableByteCount formats the total.
 * deleteRecursively is a static helper that removes a file or a whole directory tree.
 */
package com.norravio.games;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gamelist.ActionClickListener;
import app.gamelist.RetryClickListener;
import app.gamelist.NoOpClickListener;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {
	public LinearLayout cacheRow;
	public LinearLayout rateRow;
	public LinearLayout feedbackRow;
	public LinearLayout whdRow;
	public LinearLayout ppRow;
	public LinearLayout papRow;
	public TextView cacheSizeView;
	/**
	 * Returns false for null or for a path that is neither a directory nor a deletable regular
	 * file. Children are removed depth-first. The first failure stops the walk and returns false,
	 * and entries already deleted stay gone. The directory goes last because delete succeeds only
	 * when it is empty.
	 */
	public static boolean deleteRecursively(File f) {
		if (f == null) return false;
		if (!f.isDirectory()) return f.isFile() && f.delete();

		for (String child : f.list())
			if (!deleteRecursively(new File(f, child)))
				return false;

		return f.delete();
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		cacheRow = findViewById(R.id.linear_layout_clea_cache);
		rateRow = findViewById(R.id.rate);
		feedbackRow = findViewById(R.id.feedback);
		whdRow = findViewById(R.id.whd);
		ppRow = findViewById(R.id.pp);
		papRow = findViewById(R.id.pap);
		cacheSizeView = findViewById(R.id.text_view_cache_value);

		// The qualified names choose between same-named listener classes from different packages,
		// each given this activity and an integer code.
		cacheRow.setOnClickListener(new listeners.RetryClickListener(this,3));
		rateRow.setOnClickListener(new RetryClickListener(this, 2));
		feedbackRow.setOnClickListener(new ActionClickListener(this,2));
		whdRow.setOnClickListener(new handlers.RetryClickListener(this,3));
		ppRow.setOnClickListener(new handlers.RowClickListener(this,3));
		papRow.setOnClickListener(NoOpClickListener.INSTANCE);
		// Called here so the label shows the size as soon as the screen opens.
		updateCacheSize();
	}
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow arrives as android.R.id.home and is handled like back.
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}
	public final void updateCacheSize() {
		// getExternalCacheDir returns null when shared storage is unavailable, and it then adds 0.
		long combinedCacheSize = calculateSize(getCacheDir()) + (getExternalCacheDir() != null ? calculateSize(getExternalCacheDir())
				: 0);
		cacheSizeView.setText("Cache"+" Size : " + humanReadableByteCount(combinedCacheSize));
	}
	/**
	 * Sums the lengths of regular files at every depth and skips null entries.
	 */
	public final long calculateSize(File directory) {
		long length = 0;
		for (File file : directory.listFiles()) {
			if (file != null && file.isDirectory()) {
				length += calculateSize(file);
			} else if (file != null && file.isFile()) {
				length += file.length();
			}
		}
		return length;
	}
	/**
	 * digitGroups is the power of 1024 below bytes. For 1536, log10(1536)/log10(1024) ≈ 1.06
	 * truncates to 1, and 1536/1024 prints as "1.5 kB". For 1023 it is 0, giving "1,023 Bytes".
	 * Zero or negative input returns early.
	 */
	private String humanReadableByteCount(long bytes) {
		if (bytes <= 0)
			return "0 Bytes";
		String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
		int digitGroups = (int) (Math.log10((double) bytes) / Math.log10(1024.0));
		java.text.DecimalFormat df = new java.text.DecimalFormat("#,##0.#");
		return df.format(bytes / Math.pow(1024.0, digitGroups)) + ' ' + units[digitGroups];
	}

}
