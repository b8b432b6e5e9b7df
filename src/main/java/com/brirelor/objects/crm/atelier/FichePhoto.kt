package com.brirelor.objects.crm.atelier

/**
 * A photo attached to a production sheet of a workshop report.
 */
class FichePhoto {
    var photoId = 0
    var photoFicheId = 0
    var photoRapportId = 0
    /**
     * Kotlin names the accessors isPhotoIsInController and setPhotoIsInController.
     */
    var isPhotoIsInController = false
    var photoFile = ""
}
