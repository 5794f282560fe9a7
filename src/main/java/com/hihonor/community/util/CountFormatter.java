/*
 * Turns a numeric string into a short display label. Values below 10000 print as the plain number,
 * and larger ones fall into buckets with a "w+" suffix. Empty or null input counts as zero, and
 * zero gives an empty label. Text that is not an int returns an empty label straight away. Buckets
 * widen as the count grows: 5000 wide up to 100000, 10000 wide up to 200000, 100000 wide up to
 * 1000000, then one "100w+" label for everything above.
 */
package com.hihonor.community.util;

import android.text.TextUtils;

public class CountFormatter {
    public static String formatCount(String countStr) {
        Integer count;
        String showCount = "";
        try {
            // TextUtils.isEmpty treats null and "" alike, so both become 0. Non-numeric text, or a
            // value beyond int range, makes parseInt throw, and the catch below returns the empty
            // label.
            count = TextUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr);
        } catch (Exception e) {
            return showCount;
        }
        // Zero keeps the empty label. Any other value below 10000, negatives included, prints
        // unchanged: 9999 gives "9999" and -3 gives "-3".
        if (count < 10000) {
            if(count!=0)
                showCount = count + "";
        } else if (count >= 10000 && count < 100000) {
            // Half-unit steps of 5000. For example, 23456 falls in [20000, 25000) and shows "2w+",
            // while 27000 shows "2.5w+". Each label rounds down, never up.
            if (count >= 10000 && count < 15000) {
                showCount = "1w+";
            } else if (count >= 15000 && count < 20000) {
                showCount = "1.5w+";
            } else if (count >= 20000 && count < 25000) {
                showCount = "2w+";
            } else if (count >= 25000 && count < 30000) {
                showCount = "2.5w+";
            } else if (count >= 30000 && count < 35000) {
                showCount = "3w+";
            } else if (count >= 35000 && count < 40000) {
                showCount = "3.5w+";
            } else if (count >= 40000 && count < 45000) {
                showCount = "4w+";
            } else if (count >= 45000 && count < 50000) {
                showCount = "4.5w+";
            } else if (count >= 50000 && count < 55000) {
                showCount = "5w+";
            } else if (count >= 55000 && count < 60000) {
                showCount = "5.5w+";
            } else if (count >= 60000 && count < 65000) {
                showCount = "6w+";
            } else if (count >= 65000 && count < 70000) {
                showCount = "6.5w+";
            } else if (count >= 70000 && count < 75000) {
                showCount = "7w+";
            } else if (count >= 75000 && count < 80000) {
                showCount = "7.5w+";
            } else if (count >= 80000 && count < 85000) {
                showCount = "8w+";
            } else if (count >= 85000 && count < 90000) {
                showCount = "8.5w+";
            } else if (count >= 90000 && count < 95000) {
                showCount = "9w+";
            } else if (count >= 95000 && count < 100000) {
                showCount = "9.5w+";
            }
        } else if ((count >= 100000 && count < 200000)) {
            // Whole-unit steps of 10000, so 134999 shows "13w+".
            if (count >= 100000 && count < 110000) {
                showCount = "10w+";
            } else if (count >= 110000 && count < 120000) {
                showCount = "11w+";
            } else if (count >= 120000 && count < 130000) {
                showCount = "12w+";
            } else if (count >= 130000 && count < 140000) {
                showCount = "13w+";
            } else if (count >= 140000 && count < 150000) {
                showCount = "14w+";
            } else if (count >= 150000 && count < 160000) {
                showCount = "15w+";
            } else if (count >= 160000 && count < 170000) {
                showCount = "16w+";
            } else if (count >= 170000 && count < 180000) {
                showCount = "17w+";
            } else if (count >= 180000 && count < 190000) {
                showCount = "18w+";
            } else if (count >= 190000 && count < 200000) {
                showCount = "19w+";
            }
        } else if ((count >= 200000 && count < 1000000)) {
            // Steps of 100000: 250000 and 299999 both show "20w+", and 300000 shows "30w+".
            if (count >= 200000 && count < 300000) {
                showCount = "20w+";
            } else if (count >= 300000 && count < 400000) {
                showCount = "30w+";
            } else if (count >= 400000 && count < 500000) {
                showCount = "40w+";
            } else if (count >= 500000 && count < 600000) {
                showCount = "50w+";
            } else if (count >= 600000 && count < 700000) {
                showCount = "60w+";
            } else if (count >= 700000 && count < 800000) {
                showCount = "70w+";
            } else if (count >= 800000 && count < 900000) {
                showCount = "80w+";
            } else if (count >= 900000 && count < 1000000) {
                showCount = "90w+";
            }
        } else if (count >= 1000000) {
            showCount = "100w+";
        }
        return showCount;
    }
}
