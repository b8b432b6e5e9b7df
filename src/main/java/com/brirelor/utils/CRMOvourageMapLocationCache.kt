package com.brirelor.utils

import android.content.Context
import android.content.SharedPreferences

import com.google.android.gms.maps.model.LatLng

/**
 * Cache storing a lat/lng per object type id
 */
class CRMOvourageMapLocationCache private constructor(context: Context) {

    private val mSharedPreferences: SharedPreferences =
        context.getSharedPreferences("CRMOvourageMapLocationCache",
            Context.MODE_PRIVATE)

    /**
     * Set object type lat/lng
     * The lat/lng are stored as "lat,lng" linked to the typeId
     *
     * @param typeId object type id associated to the location
     * @param latitude location latitude
     * @param longitude location longitude
     */
    fun setLocation(typeId: Long, latitude: Double, longitude: Double) {
        mSharedPreferences.edit().apply {
            // Key is the decimal typeId, value uses Double.toString, e.g. 48.85 and 2.35 are
            // stored as "48.85,2.35"; apply() writes asynchronously.
            putString(typeId.toString(), "$latitude,$longitude")
        }.apply()
    }

    /**
     * Get object type lat/lng
     *
     * @param typeId object type id associated to the location
     * @return lat/lng if stored in cache, null otherwise
     */
    fun getLocation(typeId: Long): LatLng? {
        val date = mSharedPreferences.getString(typeId.toString(), null)
        date?.let {
            // Split drops trailing empty pieces, so "1.5," yields one piece and falls through to
            // null instead of building a LatLng.
            val latlng = it.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (latlng.size == 2) {
                return LatLng(latlng[0].toDouble(), latlng[1].toDouble())
            }
        }
        return null
    }

    /**
     * Clear all cached locations
     */
    fun clear() {
        // Removes every key in this preferences file, which holds only locations.
        mSharedPreferences.edit().clear().apply()
    }

    companion object {
        private var mInstance: CRMOvourageMapLocationCache? = null

        /**
         * Lazy singleton with no locking; the first caller's context is kept for the life of the
         * process.
         */
        fun getInstance(context: Context): CRMOvourageMapLocationCache {
            if (mInstance == null) {
                mInstance = CRMOvourageMapLocationCache(context)
            }
            return mInstance!!
        }
    }
}
