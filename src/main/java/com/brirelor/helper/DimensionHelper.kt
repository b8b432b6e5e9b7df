/*
 * Converts a fraction of the display width into whole pixels.
 */
package com.brirelor.helper

import android.content.Context

import kotlin.math.roundToInt

class DimensionHelper {
    companion object {
        @JvmStatic
        fun widthByPercent(context: Context, percent: Float): Int {
            // percent is a fraction, so 0.5 on a 1080 px width gives 540.
            return (context.resources.displayMetrics.widthPixels * percent).roundToInt()
        }
    }
}
