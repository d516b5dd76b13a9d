/*
 * Formats integer amounts as display strings. Prices are in cents: below 1,000,000 they become
 * yuan with two decimals, and from there on a 万 value with one decimal. Counts switch to 万 at
 * 10,000, and ratios print with the requested number of decimals.
 */
package com.obterel.feifan.share;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceFormatter {
    public static String formatPrice(int price) {
        String ret = "";
        if (price >= 1000000) { //10000元
            double result = new BigDecimal((price / 10000.0) / 100.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The price is divided by 1,000,000 overall. 1,000,000 gives 1.0, printed as 1万, and
            // 1,234,567 gives 1.234567, rounded half-up to 1.2万.
            if (result % 1 == 0) {
                ret = (long) result + "万";
            } else {
                ret = result + "万";
            }

        } else {
            if (price > 0) {
                // "0.00" keeps the leading zero: 5 gives "0.05", 150 gives "1.50". Zero and
                // negatives give "0.00".
                DecimalFormat df = new DecimalFormat("0.00");
                ret = df.format(price / 100.0);
            } else {
                ret = "0.00";
            }
        }
        return ret;
    }

    public static String formatCount(int count) {
        String ret = "";
        if (count >= 10000) {
            double result = new BigDecimal(count / 10000.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Same rule for counts: 10000 gives 1万 and 12345 gives 1.2345, rounded to 1.2万.
            if (result % 1 == 0) {
                ret = (long) result + "万";
            } else {
                ret = result + "万";
            }
        } else {
            if (count > 0) {
                ret = String.valueOf(count);
            } else {
                ret = "0";
            }
        }
        return ret;
    }

    public static String formatRatio(int count, int total, int scale) {
        return String.format("%." + scale + "f", (double)count / (double)total);
    }
}
