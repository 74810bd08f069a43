/*
 * Precomputes the CAM16 viewing-condition terms once in the private constructor, so only the
 * shared instance k exists and its final fields are only read afterwards. The white point passes
 * through the cone matrix of i4.e, the adapting luminance sets the degree of adaptation and fl,
 * and the background L* sets n, z and the induction factors.
 */
package d0;

/**
 * CAM16 viewing conditions: the values that d0.a_2 reads, derived once from the white point,
 * adapting luminance, background and surround.
 */
public final class l_2 {
  /**
   * The standard default: D65 white, adapting luminance 200/pi * Y(L* 50) / 100 (about 11.72
   * cd/m2), background L* 50, average surround, no discounting of the illuminant.
   */
  public static final l_2 k =
      new l_2(
          new float[] {95.047f, 100.0f, 108.883f},
          (float) (200.0 / Math.PI * yFromLstar(50.0) / 100.0),
          50.0f,
          1.0f,
          0.69f,
          false);

  /** aw: achromatic response of the white. */
  public final float a;
  /** nbb: background induction factor. */
  public final float b;
  /** ncb: chromatic induction factor (equal to nbb). */
  public final float c;
  /** c: impact of the surround. */
  public final float d;
  /** nc: chromatic induction of the surround. */
  public final float e_3;
  /** n: background luminance over white luminance. */
  public final float f;
  /** rgbD: per-channel degree-of-adaptation factors. */
  public final float[] g;
  /** fl: luminance-level adaptation factor. */
  public final float h;
  /** fl^0.25. */
  public final float i;
  /** z: base exponent of the lightness. */
  public final float j;

  /**
   * surroundF and surroundC are the surround's F and c (average: 1.0 and 0.69; Nc equals F for
   * the standard surrounds).
   */
  private l_2(
      final float[] whitePoint,
      final float adaptingLuminance,
      final float backgroundLstar,
      final float surroundF,
      final float surroundC,
      final boolean discounting) {
    final float[][] m = i4.e.a;
    final float[] rgbW = new float[3];
    for (int row = 0; row < 3; row++) {
      // rgbW is the white's cone response: each row of i4.e.a dotted with the XYZ white.
      rgbW[row] = m[row][0] * whitePoint[0] + m[row][1] * whitePoint[1] + m[row][2] * whitePoint[2];
    }
    // degree of adaptation, 1 when the illuminant is discounted
    final float degree =
        discounting
            ? 1.0f
            : Math.max(0.0f, Math.min(1.0f,
                surroundF * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f))));
    // For the default luminance of about 11.73 the degree is 1.0 * (1 - exp(-0.584) / 3.6) ≈
    // 0.845; the clamp keeps it between 0 and 1.
    final float[] rgbD = new float[3];
    for (int ch = 0; ch < 3; ch++) {
      // At degree 1 each factor is Yw / rgbW, which adapts fully to the white; at degree 0 it is
      // 1.
      rgbD[ch] = degree * (whitePoint[1] / rgbW[ch]) + 1.0f - degree;
    }
    final float kk = 1.0f / (5.0f * adaptingLuminance + 1.0f);
    final float k4 = kk * kk * kk * kk;
    final float k4F = 1.0f - k4;
    // For the default, kk ≈ 1 / 59.7 ≈ 0.0168, so k4 is under 1e-7 and fl ≈ 0.1 * cbrt(58.65) ≈
    // 0.389.
    final float fl =
        k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
    // L* 50 gives Y ≈ 18.42, so n ≈ 0.184, z ≈ 1.909 and nbb ≈ 1.017 with a white Y of 100.
    final float n = (float) (yFromLstar(backgroundLstar) / whitePoint[1]);
    final float z = 1.48f + (float) Math.sqrt(n);
    final float nbb = 0.725f / (float) Math.pow(n, 0.2);
    // achromatic response of the white, computed the way d0.a_2 computes a colour's
    final float[] rgbA = new float[3];
    for (int ch = 0; ch < 3; ch++) {
      final float f = (float) Math.pow(fl * rgbD[ch] * rgbW[ch] / 100.0, 0.42);
      rgbA[ch] = 400.0f * f / (f + 27.13f);
    }
    this.a = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
    this.b = nbb;
    this.c = nbb;
    this.d = surroundC;
    this.e_3 = surroundF;
    this.f = n;
    this.g = rgbD;
    this.h = fl;
    this.i = (float) Math.pow(fl, 0.25);
    this.j = z;
  }

  /** CIE relative luminance (0-100) of a lightness L*. */
  private static double yFromLstar(final double lstar) {
    // Both branches give about 0.886 at L* 8, so the curve is continuous; L* 50 gives 100 * (66 /
    // 116)^3 ≈ 18.42.
    return lstar > 8.0 ? 100.0 * Math.pow((lstar + 16.0) / 116.0, 3.0) : 100.0 * lstar / 903.2963;
  }
}
