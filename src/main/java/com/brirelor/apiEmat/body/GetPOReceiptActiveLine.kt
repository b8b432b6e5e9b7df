/*
 * Builds the XML body of a request for one active PO receipt line. The line is identified by
 * receipt code, organization code and line number.
 */
package com.brirelor.apiEmat.body

class GetPOReceiptActiveLine(): EmatBodyBase() {
	/**
	 * Goes into PORECEIPTCODE inside PORECEIPTID, together with organizationCode, to name the
	 * receipt that owns the line.
	 */
	var poReceiptCode: String = ""
	var organizationCode: String = ""
	/**
	 * Held as text and inserted unchanged into PORECEIPTLINENUM, so a value of "3" is sent as 3
	 * with no numeric check.
	 */
	var lineNum: String = ""

	override fun toString(): String = "<Body>\n" +
			"<MP1278_GetPOReceiptActiveLine_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" verb=\"Get\" noun=\"POReceiptActiveLine\" version=\"001\"\n" +
			"xmlns=\"http://schemas.datastream.net/MP_functions/MP1278_001\">\n" +
			"            <PORECEIPTLINEID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
			"                <PORECEIPTID>\n" +
			"                    <PORECEIPTCODE>$poReceiptCode</PORECEIPTCODE>\n" +
			"                    <ORGANIZATIONID entity=\"User\">\n" +
			"                        <ORGANIZATIONCODE>$organizationCode</ORGANIZATIONCODE>\n" +
			"                        <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
			"                    </ORGANIZATIONID>\n" +
			"                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
			"                </PORECEIPTID>\n" +
			"                <PORECEIPTLINENUM>$lineNum</PORECEIPTLINENUM>\n" +
			"            </PORECEIPTLINEID>\n" +
			"        </MP1278_GetPOReceiptActiveLine_001></Body>"
}
