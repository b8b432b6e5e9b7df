package com.brirelor.objects.crm.atelier

/**
 * A production sheet of a workshop report: the article made, the quantities made, taken back,
 * reworked and scrapped, and the date of the new production in milliseconds.
 */
class FicheProduction {
    /**
     * Every field here starts at 0 or at an empty string and is never null. A sheet that was never
     * filled therefore shows zero quantities.
     */
    var ficheId = 0
    var ficheNumber = ""
    var rapportId = 0
    var crmCode = 0
    var ficheSocPrenomNom = ""
    var ficheArticle = ""
    var ficheArLibel1 = ""
    var ficheMarqueDossier = ""
    var ficheLibelleColoris = ""
    var fichePrCode = ""
    var fichePrLbCode = ""
    var ficheNewGpAjCode = ""
    /**
     * fichePrNewDate is in milliseconds and is 0 until set.
     */
    var fichePrNewDate = 0L
    var ficheNewQuantity = 0
    var ficheNewEdT = 0
    var ficheOldQuantity = 0
    var ficheRetoucheQuantity = 0
    var ficheRebutQuantity = 0
    var ficheGpCorrComment = ""
}
