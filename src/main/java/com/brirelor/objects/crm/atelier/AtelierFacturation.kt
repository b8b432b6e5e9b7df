package com.brirelor.objects.crm.atelier

/**
 * An invoice of a workshop report: its numbers, its date in milliseconds and its file.
 */
class AtelierFacturation {
    var rapportId = 0
    var factureFCFNumber = ""
    /**
     * factureDate is in milliseconds and is 0 until set.
     */
    var factureDate = 0L
    var factureInvoiceNumber = ""
    /**
     * Only the invoice file may be null. The number fields start as empty strings.
     */
    var factureInvoiceFile: String? = null
}
