/*
 * Robolectric tests of SettingsActivity. The first test grows files in the app's cache dir and
 * external cache dir, checks that the cache-size label shows their combined length in bytes, kB or
 * MB, and then checks that the clear row deletes both files and resets the label to 0 Bytes. The
 * second test clicks each row and reads the intent it started: three rows open web pages, feedback
 * opens a chooser around a mailto intent, the pap row starts nothing, and Up finishes the
 * activity. Every intent is taken from the shadow activity's queue, so each check sees only the
 * intent started by the click just before it.
 */
package com.norravio.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    static void write(File file, long size) throws IOException {
        // Creates missing parent folders, such as "sub" under the cache dir.
        file.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // setLength sets the file to exactly size bytes, growing or shrinking it. Because the
            // same two files are reused, each case's total is c[0] + c[1], not a running sum.
            f.setLength(size);
        }
    }

    static String cacheText(SettingsActivity settings) {
        return ((TextView) settings.findViewById(R.id.text_view_cache_value)).getText().toString();
    }

    @Test
    public void showsCacheSizeOfBothDirsAndClearsThem() throws IOException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A fresh activity under Robolectric starts with both cache dirs empty.
        assertEquals("Cache Size : 0 Bytes", cacheText(settings));
        // The nested "sub" folder means the size count and the clear must both reach into
        // subfolders.
        File inner = new File(settings.getCacheDir(), "sub/a.bin");
        File external = new File(settings.getExternalCacheDir(), "b.bin");
        // {bytes in the cache dir, in the external cache dir, text}
        Object[][] cases = {{1000L, 23L, "1,023 Bytes"}, {1024L, 512L, "1.5 kB"}, {1048576L, 0L, "1 MB"}};
        // The cases trace as follows. 1000 + 23 = 1023 is below 1024, so it shows as bytes with a
        // grouping comma. 1024 + 512 = 1536 gives 1536 / 1024 = 1.5 kB. 1048576 + 0 = 1024 * 1024
        // gives 1 MB, with the external file left at zero length.
        for (Object[] c : cases) {
            write(inner, (Long) c[0]);
            write(external, (Long) c[1]);
            // The label is refreshed by this direct call after each pair of writes; the assertion
            // does not wait for any other refresh.
            settings.updateCacheSize();
            assertEquals("Cache Size : " + c[2], cacheText(settings));
        }

        // The row id is spelled as it stands in the layout. The click clears and updates the label
        // within the same call, so no looper idle is needed.
        settings.findViewById(R.id.linear_layout_clea_cache).performClick();
        assertEquals("Cache Size : 0 Bytes", cacheText(settings));
        // The files themselves must be gone, not just emptied.
        assertFalse(inner.exists());
        assertFalse(external.exists());
    }

    @Test
    public void rowsOpenTheirPagesAndUpGoesBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // rows and pages are parallel arrays: clicking rows[i] must open pages[i].
        int[] rows = {R.id.rate, R.id.whd, R.id.pp};
        String[] pages = {"http://play.google.com/store/apps/details?id=com.example.games",
                "https://games.example/whd/", "https://games.example/privacy-policy/"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so the next row's check
            // cannot see this one.
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }

        settings.findViewById(R.id.feedback).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real mail intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        // For a mailto URI, the scheme-specific part is the address after "mailto:".
        assertEquals("feedback@games.example", mail.getData().getSchemeSpecificPart());
        assertEquals("100 in 1 Games Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        settings.findViewById(R.id.pap).performClick();
        // The queue was drained by the pops above, so null here means the pap click started
        // nothing at all.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());

        // clickMenuItem returns true when the activity handled the home item; handling it finishes
        // the activity.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }
}
