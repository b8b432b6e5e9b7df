package com.brirelor.utils;

import java.text.DecimalFormat;

/**
 * Inventory quantities: whole numbers without decimals, others with up to three.
 */
public class InventoryUtils {

    public static String toString(double quantity) {
        return new DecimalFormat("0.###").format(quantity);
    }
}
