/*
 * Fixed colour tables and one decoding step, kept as static members of a class that cannot be
 * instantiated. The rows of d sum to 0.9505, 1.0 and 1.089, so sRGB white (100, 100, 100) maps
 * onto the white point that d0.l_2.k uses.
 */
package i4;

/**
 * Colour-space constants for d0.a_2: sRGB channel linearisation and the 3x3 matrices between
 * linear sRGB, CIE XYZ and the CAM16 cone space. XYZ is on the 0-100 scale (white Y = 100).
 */
public final class e {
  /** Linear sRGB (0-100) to XYZ (0-100), the IEC 61966-2-1 matrix for a D65 white. */
  public static final float[][] d = {
      {0.4124f, 0.3576f, 0.1805f},
      {0.2126f, 0.7152f, 0.0722f},
      {0.0193f, 0.1192f, 0.9505f}};
  /** XYZ to CAM16 cone responses (the M16 matrix of Li et al., 2017). */
  public static final float[][] a = {
      {0.401288f, 0.650173f, -0.051461f},
      {-0.250268f, 1.204414f, 0.045854f},
      {-0.002079f, 0.048952f, 0.953127f}};
  /** CAM16 cone responses back to XYZ: the inverse of a. */
  public static final float[][] b = {
      {1.86206786f, -1.01125463f, 0.14918678f},
      {0.38752654f, 0.62144744f, -0.00897399f},
      {-0.01584150f, -0.03412294f, 1.04996444f}};

  private e() {}

  /** An 8-bit sRGB channel (0-255) with the sRGB transfer curve removed, scaled to 0-100. */
  public static float x(final int channel) {
    final float v = channel / 255.0f;
    // Below 0.04045 the curve is linear and above it a 2.4 power: channel 10 gives about 0.30, 128
    // about 21.6 and 255 exactly 100.
    final float linear = v <= 0.04045f ? v / 12.92f : (float) Math.pow((v + 0.055f) / 1.055f, 2.4f);
    return linear * 100.0f;
  }
}
