/*
 * Round-trip tests for a_2 under Robolectric at SDK 35. The first test converts each ARGB colour
 * with a_2.a, converts it back with c(l_2.k), and accepts the result if each channel is off by at
 * most one. The second test rebuilds a value with a_2.b from the converted value's c, b and a
 * fields. It then checks that d, e_3 and f match to within 1e-3 and that the rebuilt value also
 * converts back to the original colour.
 */
package d0;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ColorAppearanceTest {

    /**
     * Covers black and white, mid grey, the three pure primaries, two mixed colours, and
     * 0xFF010101, one step above black.
     */
    private static final int[] COLOURS = {
        Color.BLACK, Color.WHITE, 0xFF808080, Color.RED, Color.GREEN, Color.BLUE,
        0xFF123456, 0xFFFE8040, 0xFF010101};

    /**
     * Alpha is not compared. A delta of 1 per channel allows one unit of rounding either way: 0x80
     * coming back as 0x7F passes, 0x7E fails. The message shows both values in hex.
     */
    private static void assertSameColour(int expected, int actual) {
        String what = Integer.toHexString(expected) + " came back as " + Integer.toHexString(actual);
        assertEquals(what, Color.red(expected), Color.red(actual), 1);
        assertEquals(what, Color.green(expected), Color.green(actual), 1);
        assertEquals(what, Color.blue(expected), Color.blue(actual), 1);
    }

    @Test
    public void colourSurvivesConversionAndBack() {
        for (int argb : COLOURS) {
            assertSameColour(argb, a_2.a(argb).c(l_2.k));
        }
    }

    @Test
    public void valuesBuiltFromLightnessChromaHueMatchThoseFromTheColour() {
        for (int argb : COLOURS) {
            a_2 fromColour = a_2.a(argb);
            // The arguments are passed in the order c, b, a, and this order is what the test
            // relies on.
            a_2 built = a_2.b(fromColour.c, fromColour.b, fromColour.a);
            assertEquals(fromColour.d, built.d, 1e-3f);
            assertEquals(fromColour.e_3, built.e_3, 1e-3f);
            assertEquals(fromColour.f, built.f, 1e-3f);
            assertSameColour(argb, built.c(l_2.k));
        }
    }
}
