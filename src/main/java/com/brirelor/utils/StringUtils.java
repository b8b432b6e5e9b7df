package com.brirelor.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Text helpers: amounts shown with a space between thousands and at most two decimals
 * ("1 234,5"), and accent-free text for searching.
 */
public class StringUtils {

    private static final DecimalFormat AMOUNT_FORMAT;

    static {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        symbols.setDecimalSeparator(',');
        AMOUNT_FORMAT = new DecimalFormat("#,##0.##", symbols);
    }

    public static String toString(double value) {
        synchronized (AMOUNT_FORMAT) {
            return AMOUNT_FORMAT.format(value);
        }
    }

    public static String removeAccent(String text) {
        return Utils.removeAccent(text);
    }
}
