package unnamed;

import android.graphics.Color;

public final class ColorUtils {

  static {
    new ThreadLocal<>();
  }

  /**
   * Alpha-composites {@code baseColor} over {@code newColor}.
   *
   * @param baseColor  the color drawn on top
   * @param newColor   the color underneath
   */
  public static int blendColors(int baseColor, int newColor) {
    int alpha1 = Color.alpha(newColor);
    int alpha2 = Color.alpha(baseColor);
    int a = screenAlpha(alpha2, alpha1);
    int r = blendChannel(Color.red(baseColor), alpha2, Color.red(newColor), alpha1, a);
    int g = blendChannel(Color.green(baseColor), alpha2, Color.green(newColor), alpha1, a);
    int b = blendChannel(Color.blue(baseColor), alpha2, Color.blue(newColor), alpha1, a);
    return Color.argb(a, r, g, b);
  }

  private static int blendChannel(int c1, int a1, int c2, int a2, int a) {
    // Both inputs fully transparent give a == 0; returning 0 avoids dividing by zero.
    if (a == 0) {
      return 0;
    }
    return (c1 * 0xFF * a1 + c2 * a2 * (0xFF - a1)) / (a * 0xFF);
  }

  private static int screenAlpha(int alpha1, int alpha2) {
    // Example: alphas 128 and 128 give 255 - 127 * 127 / 255 = 255 - 63 = 192.
    return 0xFF - (0xFF - alpha2) * (0xFF - alpha1) / 0xFF;
  }

  /**
   * Set the alpha component of {@code color} be {@code alpha}.
   */
  public static int withAlpha(int color, int alpha) {
    if (alpha < 0 || alpha > 255) {
      throw new IllegalArgumentException("alpha must be between 0 and 255.");
    }
    // Shift binds before &, and & before |, so this is (color & 0x00ffffff) | (alpha << 24). For
    // alpha >= 128 the result is a negative int.
    return color & 0x00ffffff | alpha << 24;
  }
}
