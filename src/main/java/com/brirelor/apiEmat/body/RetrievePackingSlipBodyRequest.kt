/*
 * Builds the XML body of a Retrieve PackingSlip request that names a PO receipt by its code and
 * organization.
 */
package com.brirelor.apiEmat.body

class RetrievePackingSlipBodyRequest(): EmatBodyBase() {
    /**
     * Goes into PORECEIPTCODE, and a null value appears as the text "null" in the output.
     */
    var poReceiptCode: String? = ""
    var organization: String? = ""


    override fun toString(): String {
        // Differs from MovePackingSlipBodyRequest only in verb, function element and whitespace,
        // and it ends without a trailing newline after Body.
        return "<Body>\n" +
                "        <MP2132_RetrievePackingSlip_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" verb=\"Retrieve\" noun=\"PackingSlip\" version=\"001\" xmlns=\"http://schemas.datastream.net/MP_functions/MP2132_001\">\n" +
                "            <PORECEIPTID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "                <PORECEIPTCODE>$poReceiptCode</PORECEIPTCODE>\n" +
                "                <ORGANIZATIONID entity=\"User\">\n" +
                "                    <ORGANIZATIONCODE>$organization</ORGANIZATIONCODE>\n" +
                "                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
                "                </ORGANIZATIONID>\n" +
                "                <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
                "            </PORECEIPTID>\n" +
                "        </MP2132_RetrievePackingSlip_001>\n" +
                "    </Body>"
    }


}
