/*
 * Base for the emat Room entities: subclasses list their displayed values in getData, and the
 * search methods filter a row against those values by case-insensitive substring. Labels come from
 * a translation helper fetched from the global Koin context.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.Ignore
import com.brirelor.utils.TranslationsDataHelper
import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

abstract class BaseEntity {

    @Ignore
    var isChecked: Boolean = false

    abstract fun getData(): Map<String, String>
    abstract fun getLengthFields(): Int

    protected fun trans(): TranslationsDataHelper {
        return (StandAloneContext.koinContext as KoinContext).get()
    }

    /**
     * position indexes getData's entries in iteration order, so 1 means the second entry, and an
     * out-of-range position throws. Null text never matches, while empty text always does.
     */
    fun search(position: Int, text: String?): Boolean {
        if (text == null) {
            return false
        }
        if (text.isEmpty()) {
            return true
        }
        val search = text.toLowerCase()
        return getData().entries.toTypedArray()[position].value.toLowerCase().contains(search)
    }

    /**
     * The loop stops at the first miss, so nb equals the map size only when every filter matched;
     * an empty map matches any row.
     */
    fun searchComplex(mapSearch: Map<Int, String>): Boolean {
        if (mapSearch.isEmpty()) {
            return true
        }
        var nb = 0
        for(i in mapSearch) {
            if(search(i.key, i.value)) nb++
            else break
        }
        return nb == mapSearch.size
    }

    protected fun translated(key: String): String = trans().getTranslation(key, key).value

}
