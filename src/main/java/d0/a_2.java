package d0;

import android.graphics.Color;

public final class a_2 {
  /**
   * Field order matches the constructor: a is hue in degrees, b chroma, c lightness j, d the value
   * 1.7·j/(1+0.007·j), e_3 and f the Cartesian coordinates of the log-compressed colorfulness.
   */
  public final float a;
  public final float b;
  public final float c;
  public final float d;
  public final float e_3;
  public final float f;
  public a_2(
      final float hue,
      final float chroma,
      final float lightness,
      final float jPrime,
      final float aStar,
      final float bStar) {
    this.a = hue;
    this.b = chroma;
    this.c = lightness;
    this.d = jPrime;
    this.e_3 = aStar;
    this.f = bStar;
  }
  /**
   * Converts an ARGB int, ignoring alpha, into the appearance values using l_2.k and the i4.e
   * matrices.
   */
  public static a_2 a(final int argb) {
    final l_2 vc = l_2.k;
    final float redL = i4.e.x(Color.red(argb));
    final float greenL = i4.e.x(Color.green(argb));
    final float blueL = i4.e.x(Color.blue(argb));
    // linear sRGB to XYZ
    final float[][] srgbToXyz = i4.e.d;
    final float[] xyz = {
        srgbToXyz[0][0] * redL + srgbToXyz[0][1] * greenL + srgbToXyz[0][2] * blueL,
        srgbToXyz[1][0] * redL + srgbToXyz[1][1] * greenL + srgbToXyz[1][2] * blueL,
        srgbToXyz[2][0] * redL + srgbToXyz[2][1] * greenL + srgbToXyz[2][2] * blueL};
    // XYZ to cone responses
    final float[][] xyzToCone = i4.e.a;
    final float[] in = {
        xyz[0] * xyzToCone[0][0] + xyz[1] * xyzToCone[0][1] + xyz[2] * xyzToCone[0][2],
        xyz[0] * xyzToCone[1][0] + xyz[1] * xyzToCone[1][1] + xyz[2] * xyzToCone[1][2],
        xyz[0] * xyzToCone[2][0] + xyz[1] * xyzToCone[2][1] + xyz[2] * xyzToCone[2][2]};
    final float[] rgbD = vc.g;
    final float lD = rgbD[0] * in[0];
    final float mD = rgbD[1] * in[1];
    final float sD = rgbD[2] * in[2];
    // The 0.42 power and the x/(x+27.13) curve compress each response into -400..400. abs and
    // signum let negative inputs mirror positive ones.
    final float rAF = (float) Math.pow(vc.h * Math.abs(lD) / 100.0, 0.42);
    final float gAF = (float) Math.pow(vc.h * Math.abs(mD) / 100.0, 0.42);
    final float bAF = (float) Math.pow(vc.h * Math.abs(sD) / 100.0, 0.42);
    final float rA = (Math.signum(lD) * 400.0f * rAF) / (rAF + 27.13f);
    final float gA = (Math.signum(mD) * 400.0f * gAF) / (gAF + 27.13f);
    final float bA = (Math.signum(sD) * 400.0f * bAF) / (bAF + 27.13f);
    final float a = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
    final float b = (float) (rA + gA - 2.0 * bA) / 9.0f;
    final float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
    final float p2 = (40.0f * rA + 20.0f * gA + bA) / 20.0f;
    final float atanDegrees = (float) Math.atan2(b, a) * 180.0f / (float) Math.PI;
    // atan2 gives degrees in -180..180, so -30 becomes 330, keeping hue in 0..360.
    final float hue =
        atanDegrees < 0.0
            ? atanDegrees + 360.0f
            : atanDegrees >= 360 ? atanDegrees - 360 : atanDegrees;
    final float hueRadians = hue * (float) Math.PI / 180.0f;
    final float acExperiment = p2 * vc.b;
    final float acExperiment2 = acExperiment / vc.a;
    final float j = (float) Math.pow(acExperiment2, vc.d * vc.j) * 100.0f;
    // Example: j = 50 gives 85/1.35 ≈ 62.96.
    final float jPrime = 1.7f * j / (1.0f + 0.007f * j);
    // hues below 20.14 degrees are shifted by a full turn for the eccentricity term
    final double huePrime = hue < 20.14 ? 360.0f + hue : hue;
    // Adding 360 degrees leaves the cosine unchanged, so c gets the same eHue from the unshifted
    // hue.
    final float eHue = 0.25f * (float) (Math.cos(2.0 + Math.PI * huePrime / 180.0) + 3.8);
    final float p1 = eHue * 3846.1538f * vc.e_3 * vc.c;
    // The 0.305 keeps the denominator positive when u is 0.
    final float t = p1 * (float) Math.sqrt(a * a + b * b) / (u + 0.305f);
    final float alpha = (float) Math.pow(1.64 - Math.pow(0.29, vc.f), 0.73) * (float) Math.pow(t, 0.9);
    final float chroma = alpha * (float) Math.sqrt(j / 100.0);
    final float M = chroma * vc.i;
    // 43.85965 is 1/0.0228, so mstar = ln(1 + 0.0228·M)/0.0228. M = 0 gives 0, and mstar is split
    // into astar and bstar by the hue angle.
    final float mstar = (float) Math.log(M * 0.0228f + 1.0f) * 43.85965f;
    final float astar = mstar * (float) Math.cos(hueRadians);
    final float bstar = mstar * (float) Math.sin(hueRadians);
    return new a_2(hue, chroma, j, jPrime, astar, bstar);
  }
  /**
   * Builds the record directly from j, chroma and hue h in degrees. The last three fields use the
   * same formulas as a, so both factories agree for equal inputs.
   */
  public static a_2 b(final float j, final float chroma, final float h) {
    final l_2 vc = l_2.k;
    final double jRatio = j / 100.0;
    final float M = vc.i * chroma;
    final float alpha = chroma / (float) Math.sqrt(jRatio);
    final float mstar = (float) Math.log(M * 0.0228 + 1.0) * 43.85965f;
    final double hueRadians = h * (float) Math.PI / 180.0f;
    final float astar = mstar * (float) Math.cos(hueRadians);
    final float bstar = mstar * (float) Math.sin(hueRadians);
    return new a_2(h, chroma, j, 1.7f * j / (1.0f + 0.007f * j), astar, bstar);
  }
  /**
   * Inverts a for the given vc: chroma and j give t, hue rebuilds eHue and p1, and gamma solves
   * for the length of the a/b vector.
   */
  public final int c(final l_2 vc) {
    final float t;
    // Zero chroma or lightness sets t to 0, avoiding a division by sqrt(0). gamma, a and b then
    // become 0, leaving only the achromatic part.
    if (this.b == 0.0 || this.c == 0.0) {
      t = 0.0f;
    } else {
      t = this.b / (float) Math.sqrt(this.c / 100.0);
    }
    final float alpha = (float) Math.pow(t / Math.pow(1.64 - Math.pow(0.29, vc.f), 0.73), 1.0 / 0.9);
    final double hueRadians = this.a * (float) Math.PI / 180.0f;
    final float eHue = 0.25f * (float) (Math.cos(2.0 + hueRadians) + 3.8);
    // Undoes the power in a: j = (ac/vc.a)^(vc.d·vc.j)·100 gives ac =
    // vc.a·(j/100)^(1/(vc.d·vc.j)).
    final float ac =
        vc.a
            * (float)
                Math.pow(this.c / 100.0, 1.0 / vc.d / vc.j);
    final float p1 = eHue * 3846.1538f * vc.e_3 * vc.c;
    final float p2 = ac / vc.b;
    final float gamma =
        23.0f * (p2 + 0.305f) * alpha / (23.0f * p1 + 11.0f * alpha * (float) Math.cos(hueRadians) + 108.0f * alpha * (float) Math.sin(hueRadians));
    final float a = gamma * (float) Math.cos(hueRadians);
    final float b = gamma * (float) Math.sin(hueRadians);
    final float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
    final float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
    final float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;
    // Inverts 400·x/(x+27.13) as x = 27.13·|r|/(400−|r|), clamped at 0 when |r| exceeds 400. The
    // result is raised to 1/0.42 and given back its sign.
    final float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
    final float rC = Math.signum(rA) * (100.0f / vc.h) * (float) Math.pow(rCBase, 1.0 / 0.42);
    final float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
    final float gC = Math.signum(gA) * (100.0f / vc.h) * (float) Math.pow(gCBase, 1.0 / 0.42);
    final float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
    final float bC = Math.signum(bA) * (100.0f / vc.h) * (float) Math.pow(bCBase, 1.0 / 0.42);
    final float[] rgbF = vc.g;
    // Dividing by vc.g undoes the per-channel scaling that a applies before the nonlinearity.
    final float rF = rC / rgbF[0];
    final float gF = gC / rgbF[1];
    final float bF = bC / rgbF[2];
    // cone responses back to XYZ
    final float[][] coneToXyz = i4.e.b;
    final float[] xyz = {
        coneToXyz[0][0] * rF + coneToXyz[0][1] * gF + coneToXyz[0][2] * bF,
        coneToXyz[1][0] * rF + coneToXyz[1][1] * gF + coneToXyz[1][2] * bF,
        coneToXyz[2][0] * rF + coneToXyz[2][1] * gF + coneToXyz[2][2] * bF};
    // XYZToColor turns the XYZ triple into an opaque ARGB int.
    return androidx.core.graphics.ColorUtils.XYZToColor(xyz[0], xyz[1], xyz[2]);
  }
}
