package com.dalmebex.utilslibrary;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting.
 */
public class NumberUtils {

    /**
     * Rounds half up to scale decimals, e.g. (37.5, 2) gives "37.50"; the text has a '.' and no
     * grouping in every locale, so Float.parseFloat reads it back.
     */
    public static String formatDecimal(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
