/*
 * Builds the XML Body element for an MP2154 approve-single request on one PO receipt line,
 * identified by receipt code, organization code and line number.
 */
package com.brirelor.apiEmat.body

class AddPOReceiptActiveLine : EmatBodyBase() {

    var poReceiptCode = ""
    var organizationCode = ""
    var poReceiptLineNum = ""

    /**
     * Replaces "&" first so the entities added by later replaces are not escaped again; for
     * example, "A&B" becomes "A&amp;B".
     */
    private fun xmlEscape(value: String): String =
        value.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")

    /**
     * All three values are escaped and placed under PORECEIPTLINEID; empty defaults still produce
     * empty elements, and the line number goes in as text with no numeric check.
     */
    override fun toString() : String {
        return "<Body>\n" +
        "<MP2154_ApproveSinglePOReceiptActiveLine_001 xmlns:xsi=\"http://www.w3.org" +
        "/2001/XMLSchema-instance\" verb=\"ApproveSingle\"\n" +
        "noun=\"POReceiptActiveLine\" version=\"001\" xmlns=\"http://schemas.datastream.net/MP_functions/MP2154_001\">\n" +
        "<PORECEIPTLINEID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
        "<PORECEIPTID>\n" +
        "<PORECEIPTCODE>${xmlEscape(poReceiptCode)}</PORECEIPTCODE>\n" +
        "<ORGANIZATIONID entity=\"User\">\n" +
        "<ORGANIZATIONCODE>${xmlEscape(organizationCode)}</ORGANIZATIONCODE>\n" +
        "</ORGANIZATIONID>\n" +
        "</PORECEIPTID>\n" +
        "<PORECEIPTLINENUM>${xmlEscape(poReceiptLineNum)}</PORECEIPTLINENUM>\n" +
        "</PORECEIPTLINEID>\n" +
        "</MP2154_ApproveSinglePOReceiptActiveLine_001></Body>"

    }
}
