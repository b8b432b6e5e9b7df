/*
 * Builds the XML Body that cancels one active purchase-order receipt line, identified by receipt
 * code, organization code and line number. toString escapes each of the three fields and places it
 * in a fixed template.
 */
package com.brirelor.apiEmat.body

class CancelPOReceiptActiveLine : EmatBodyBase() {

    var poReceiptCode = ""
    var organizationCode = ""
    var poReceiptLineNum = ""

    override fun toString(): String {
        // All three values are inserted as set, and empty defaults produce empty elements. The
        // verb attribute is the fixed literal ApproveSingle.
        return "<Body>\n" +
                "<MP1277_CancelPOReceiptActiveLine_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" verb=\"ApproveSingle\"\n" +
                "noun=\"POReceiptActiveLine\" version=\"001\" xmlns=\"http://schemas.datastream.net/MP_functions/MP1277_001\">\n" +
                "<PORECEIPTLINEID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "<PORECEIPTID>\n" +
                "<PORECEIPTCODE>" + escapeXml(poReceiptCode) + "</PORECEIPTCODE>\n" +
                "<ORGANIZATIONID entity=\"User\">\n" +
                "<ORGANIZATIONCODE>" + escapeXml(organizationCode) + "</ORGANIZATIONCODE>\n" +
                "</ORGANIZATIONID>\n" +
                "</PORECEIPTID>\n" +
                "<PORECEIPTLINENUM>" + escapeXml(poReceiptLineNum) + "</PORECEIPTLINENUM>\n" +
                "</PORECEIPTLINEID>\n" +
                "</MP1277_CancelPOReceiptActiveLine_001></Body>"
    }

    /**
     * Same escaping as the other body classes: the ampersand goes first so the later entities are
     * not escaped twice, and null becomes the text "null".
     */
    private fun escapeXml(value: String?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
}
