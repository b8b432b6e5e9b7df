/*
 * Builds the XML body of a pick list lookup by placing pickTicketCode in the PICKLIST element.
 */
package com.brirelor.apiEmat.body

class GetPickListBodyRequest(): EmatBodyBase() {
	var pickTicketCode: String =  ""

	override fun toString(): String {
    	// Only PICKLIST varies, while PICKLISTDESC is always the fixed text PICKLISTDESC1.
    	return "<Body>\n" +
    			"<MP0211_GetPickList_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" verb=\"Get\"\n" +
    			"noun=\"PickList\" version=\"001\" xmlns=\"http://schemas.datastream.net/MP_functions/MP0211_001\">\n" +
    			"<PICKLISTID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
    			"<PICKLIST>$pickTicketCode</PICKLIST>\n" +
    			"<PICKLISTDESC>PICKLISTDESC1</PICKLISTDESC>\n" +
    			"</PICKLISTID>\n" +
    			"</MP0211_GetPickList_001>\n" +
    			"</Body>"
    }
}
