/*
 * Builds the XML body of a PO receipt lookup from a receipt code and the organization code it
 * belongs to.
 */
package com.brirelor.apiEmat.body

class GetPOReciptBodyRequest(): EmatBodyBase() {
	var poReciptCode: String =  ""
	/**
	 * Written into the ORGANIZATIONID tagged entity User. Both fields default to empty and are
	 * inserted exactly as given.
	 */
	var organizationCode: String =  ""
	override fun toString(): String {
    	return "<Body>\n" +
    			"<MP1265_GetPOReceipt_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" verb=\"Get\" noun=\"POReceipt\" version=\"001\" xmlns=\"http://schemas.datastream.net/MP_functions/MP1265_001\">\n" +
    			"<PORECEIPTID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
    			"<PORECEIPTCODE>$poReciptCode</PORECEIPTCODE>\n" +
    			"<ORGANIZATIONID entity=\"User\">\n" +
    			"<ORGANIZATIONCODE>$organizationCode</ORGANIZATIONCODE>\n" +
    			"<DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
    			"</ORGANIZATIONID>\n" +
    			"<DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
    			"</PORECEIPTID>\n" +
    			"</MP1265_GetPOReceipt_001>\n" +
    			"</Body>"
    }
}
