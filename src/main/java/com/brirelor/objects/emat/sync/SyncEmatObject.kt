/*
 * Builds the list of sync object types, each pairing a type code with a localised display title.
 * Every entry gets its title when the list is built, by looking up an emat_ key in
 * TranslationsDataHelper with English text passed alongside and reading its value. The titles
 * therefore follow whatever translations are loaded at the moment giveArticle runs.
 */
package com.brirelor.objects.emat.sync

import com.brirelor.application.IApplication
import com.brirelor.utils.TranslationsDataHelper

/**
 * title is the text shown for an entry and type is the code that identifies it; both are fixed
 * once the object is constructed.
 */
class SyncEmatObject(val title: String, val type: String) {

    /**
     * Creates a fresh mutable list on each call, in the order written here, so a caller may
     * reorder or trim it without changing what later calls return. Each entry fetches the helper
     * again through IApplication.mInstance.
     */
    fun giveArticle() = mutableListOf(
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_SSSTOR", "user store").value,
            "SSSTOR"
        ),
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_LVIRMATL", "list of pieces").value,
            "LVIRMATL"
        ),
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_LVISSUEPICKLIST", "bs").value,
            "LVISSUEPICKLIST"
        ),
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_LIVRMRCS", "department").value,
            "LVIRMRCS"
        ),
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_LVIREVNT", "work order").value,
            "LVIREVNT"
        ),
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_LVIRACT", "activity").value,
            "LVIRACT"
        ),
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_LVIRPROJ", "project").value,
            "LVIRPROJ"
        ),
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_LVPROJBUD", "budget").value,
            "LVPROJBUD"
        ),
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_LVIROBJ", "material/dock").value,
            "LVIROBJ"
        ),
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_LVPERS", "employee").value,
            "LVPERS"
        ),
        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_LVIRPART", "store part").value,
            "LVIRPART"
        ),

        SyncEmatObject(
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("emat_SSSTOR", "user store").value,
            "SSSTOR"
        )



    )
}
