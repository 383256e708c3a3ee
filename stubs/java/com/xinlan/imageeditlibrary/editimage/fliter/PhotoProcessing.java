// Stand-in for the image editor's filters (com.xinlan.imageeditlibrary), in plain Java: skin smoothing
// and whitening on a bitmap's pixels.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

public class PhotoProcessing {
    /** A pixel differing from its blurred surroundings by this much in luma is an edge and kept. */
    private static final int EDGE = 48;

    /**
     * Works on the given mutable bitmap. Smoothing blurs the skin-coloured pixels, less so near
     * edges, over a radius growing with smoothValue; whitening lifts the tones along a log curve
     * that grows with whiteValue. A level of 0 leaves that step out.
     */
    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, float smoothValue, float whiteValue) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (smoothValue > 0)
            smooth(pixels, w, h, Math.max(1, Math.round(Math.min(w, h) * smoothValue / 5000)));
        if (whiteValue > 0) {
            double beta = 1 + 2 * whiteValue;
            int[] curve = new int[256];
            for (int v = 0; v < 256; v++)
                curve[v] = (int) Math.round(255 * Math.log(v / 255.0 * (beta - 1) + 1) / Math.log(beta));
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                pixels[i] = p & 0xff000000 | curve[p >> 16 & 0xff] << 16 | curve[p >> 8 & 0xff] << 8 | curve[p & 0xff];
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void smooth(int[] pixels, int w, int h, int radius) {
        int[] rows = new int[pixels.length], blurred = new int[pixels.length];
        boxBlur(pixels, rows, w, h, radius, 1, w);
        boxBlur(rows, blurred, h, w, radius, w, 1);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i], q = blurred[i];
            int r = p >> 16 & 0xff, g = p >> 8 & 0xff, b = p & 0xff;
            double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
            double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
            if (cb < 77 || cb > 127 || cr < 133 || cr > 173)
                continue;
            int qr = q >> 16 & 0xff, qg = q >> 8 & 0xff, qb = q & 0xff;
            double d = Math.abs(0.299 * (qr - r) + 0.587 * (qg - g) + 0.114 * (qb - b));
            double k = Math.max(0, 1 - d / EDGE);
            pixels[i] = p & 0xff000000 | (int) (r + (qr - r) * k) << 16 | (int) (g + (qg - g) * k) << 8 | (int) (b + (qb - b) * k);
        }
    }

    /**
     * Averages each pixel of every line over 2 * radius + 1 pixels of the line (edges repeated):
     * `lines` lines of `length` pixels, `step` apart within a line and `lineStep` apart between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int n = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                sr += p >> 16 & 0xff;
                sg += p >> 8 & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = 0xff000000 | sr / n << 16 | sg / n << 8 | sb / n;
                int add = in[base + clamp(i + radius + 1, length) * step], drop = in[base + clamp(i - radius, length) * step];
                sr += (add >> 16 & 0xff) - (drop >> 16 & 0xff);
                sg += (add >> 8 & 0xff) - (drop >> 8 & 0xff);
                sb += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }
}
