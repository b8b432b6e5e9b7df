/*
 * Loads a vector drawable resource and recolors the fill of one named path or of a numbered series
 * of paths. Each call returns the drawable, or null when the resource cannot be found. A shared
 * instance is created lazily through the companion object.
 */
package com.brirelor.helper

import android.content.Context
import android.content.res.Resources

import com.devs.vectorchildfinder.VectorDrawableCompat

class IconHelper {

    companion object {
        private var instance: IconHelper? = null

        /**
         * The first call creates the instance and later calls return that same object.
         */
        fun getInstance(): IconHelper {
            if (instance == null)
                instance = IconHelper()

            return instance!!
        }
    }

    // ---------------------------------------------------------------------------------------------

    fun changeVector(
        context: Context, vectorRes: Int, path: String,
        color: Int
    ): VectorDrawableCompat? {
        var vectorDrawableCompat: VectorDrawableCompat?
        try {
            vectorDrawableCompat = VectorDrawableCompat.create(context.resources, vectorRes, null)
            vectorDrawableCompat?.setAllowCaching(true)
            // Looks up the single child by its name and casts it to a full path so its fill color
            // can be set.
            val fill =
                vectorDrawableCompat?.getTargetByName(path) as VectorDrawableCompat.VFullPath
            fill.setFillColor(color)
            return vectorDrawableCompat
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            vectorDrawableCompat = null
        }

        return vectorDrawableCompat
    }

    fun changeVector(context: Context, vectorRes: Int, color: Int): VectorDrawableCompat? {
        var vectorDrawableCompat: VectorDrawableCompat?
        try {
            vectorDrawableCompat = VectorDrawableCompat.create(context.resources, vectorRes, null)
            vectorDrawableCompat?.setAllowCaching(true)
            // Numbering starts at 1, so with path1 and path2 present and path3 absent the loop
            // colors two paths and stops at count 3.
            var count = 1
            // Colors every child path named path1, path2, ... until one is missing
            while (vectorDrawableCompat?.getTargetByName("path" + count) != null) {
                try {
                    val fill =
                        vectorDrawableCompat.getTargetByName("path" + count) as VectorDrawableCompat.VFullPath
                    fill.setFillColor(color)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                    return vectorDrawableCompat
                }

                count++
            }
            return vectorDrawableCompat
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            vectorDrawableCompat = null
        }

        return vectorDrawableCompat
    }
}
