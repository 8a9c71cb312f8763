/*
 * Helpers for text case and color work. capitalizeWords uses capitalizeFirst on each word.
 * replaceBitmapColor recolors a bitmap to a target color, taking each pixel's alpha from a table
 * of known orange shades and falling back to getApproximatedAlphaFromRGB for other colors.
 * getColorHue and isColorDark inspect a single color.
 */
package com.sylaro.salamanca.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.util.Arrays;
import java.util.Hashtable;

public class UsefulFunctions {

    public static final int posteColor = Color.argb(255, 255, 130, 6);
    /**
     * Lighter shades of the base orange map to lower alpha, so each becomes the target color at a
     * matching opacity; for example, argb(255,255,194,134) maps to 122.
     */
    private static final Hashtable<Integer, Integer> colorsToAlphaEquiv = new Hashtable<Integer, Integer>() {{
        put(Color.argb(255, 255, 130, 6), 255);
        put(Color.argb(255, 255, 147, 40), 222);
        put(Color.argb(255, 255, 167, 79), 181);
        put(Color.argb(255, 255, 194, 134), 122);
        put(Color.argb(255, 255, 210, 166), 92);
        put(Color.argb(255, 255, 229, 203), 56);
    }};

    /**
     * The rest of the string is lowercased, so "sALAMANCA" becomes "Salamanca"; a null argument
     * throws NullPointerException.
     */
    public static String capitalizeFirst(String r) {
        if (r.length() == 0) return r;
        if (r.length() == 1) return r.toUpperCase();
        return r.substring(0, 1).toUpperCase() + r.substring(1).toLowerCase();
    }

    /**
     * Splits on single whitespace characters and appends a space after each word, so a non-empty
     * result ends in a space; null or empty input gives "". For example, "siglo xxi" gives "Siglo
     * XXI ".
     */
    public static String capitalizeWords(String r) {
        StringBuilder sb = new StringBuilder("");
        if (r != null && r.length() > 0) {
            String[] words = r.split("\\s");
            for (String word : words) {
                if (word.equalsIgnoreCase("xxi")) {
                    sb.append(word.toUpperCase() + " ");
                } else if (word.contains(".")) {
                    // Each piece is capitalised and the dots are kept: "av.mirat" becomes
                    // "Av.Mirat " and "avda." becomes "Avda. ".
                    String[] splitted = word.split("\\.", -1);
                    for (int i = 0; i < splitted.length; i++) {
                        sb.append(capitalizeFirst(splitted[i]) + (i < splitted.length - 1 ? "." : " "));
                    }
                } else {
                    sb.append(capitalizeFirst(word) + " ");
                }
            }
        }
        return sb.toString();
    }


    /**
     * Estimates the alpha value of a pixel from its green channel with a linear fit
     * (alpha = 519.7 - 2.033 * G), limited to the range 0..255.
     */
    public static int getApproximatedAlphaFromRGB(int pixel) {
        int g = (pixel >> 8) & 0xff;
        // Worked example: G=130 gives 255.41, clamped to 255; G=229 gives 54.143, truncated to 54.
        int estimatedAlpha = (int) (519.700 - 2.033 * g);

        if (estimatedAlpha > 255) estimatedAlpha = 255;
        else if (estimatedAlpha < 0) estimatedAlpha = 0;

        Log.d("Salamanca", "getApproximatedAlphaFromRGB pixel:" + pixel + "; G:" + g + "; estimatedAlpha:" + estimatedAlpha);

        return estimatedAlpha;
    }

    /**
     * Expects at least six hex digits rrggbb with no leading '#': "FF8206" gives r=255, g=130,
     * b=6. Returns the hue in degrees, or 1.0f when parsing fails or the string is too short.
     */
    public static float getColorHue(String color) {
        try {
            int r = Integer.parseInt(color.substring(0, 2), 16);
            int g = Integer.parseInt(color.substring(2, 4), 16);
            int b = Integer.parseInt(color.substring(4, 6), 16);
            float[] hsv = new float[3];
            Color.RGBToHSV(r, g, b, hsv);
            Log.i("Salamanca", "color: " + color + " --> hue: " + Arrays.toString(hsv) + "<-- " + "r: " + r + "" + "g: " + g + " b: " + b);
            return hsv[0];
        } catch (Exception ex) {
            Log.e("Salamanca", "Error obteniendo hue:" + ex.getMessage());
        }
        return 1.0f;
    }

    /**
     * Tells whether a color is dark, judged by its perceived brightness.
     *
     * @param color color to check
     * @return true if the brightness is below 0.5, otherwise false
     */
    public static boolean isColorDark(int color) {
        // Pure blue scores 0.114 and counts as dark, while pure green scores 0.587 and counts as
        // light; exactly 0.5 counts as light.
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        Log.d("isColorDark", "Brightness - " + brightness);
        return !(brightness >= 0.5);
    }

    public static Bitmap replaceBitmapColor(Bitmap bitmap,
                                            int fromColor,
                                            int targetColor) {
        // Works on a mutable ARGB_8888 copy, so the input bitmap is left unchanged.
        Bitmap alteredBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[alteredBitmap.getHeight() * alteredBitmap.getWidth()];
        alteredBitmap.getPixels(pixels, 0, alteredBitmap.getWidth(), 0, 0, alteredBitmap.getWidth(), alteredBitmap.getHeight());
        for (int z = 0; z < pixels.length; ++z) {
            if (colorsToAlphaEquiv.containsKey(pixels[z])) {
                // The table's alpha fills the top byte and the target's RGB fills the rest, so the
                // target's own alpha is dropped: alpha 122 gives 0x7A000000 plus the target RGB.
                pixels[z] = ((colorsToAlphaEquiv.get(pixels[z]) << 24) + (targetColor & 0x00ffffff));
            } else if (pixels[z] != 0 && pixels[z] != -1) {
                Log.d("Salamanca", "Color not found:" + pixels[z]);
                pixels[z] = ((getApproximatedAlphaFromRGB(pixels[z]) << 24) + (targetColor & 0x00ffffff));
            }
        }
        alteredBitmap.setPixels(pixels, 0, alteredBitmap.getWidth(), 0, 0, alteredBitmap.getWidth(), alteredBitmap.getHeight());
        return alteredBitmap;
    }
}
