/*
 * Builds the XML body of a part store lookup. It places a part code and a store code into fixed
 * markup, and gives each its own organization code.
 */
package com.brirelor.apiEmat.body

class EmatPartStoreBody(): EmatBodyBase() {
	/**
	 * Goes into PARTCODE inside PARTID. Kotlin string templates write a null value as the text
	 * "null".
	 */
	var partCode: String? = ""
	/**
	 * Organization code of the part, placed in the ORGANIZATIONID that is tagged entity User.
	 */
	var organization: String? = ""
	var storeCode: String? = ""
	/**
	 * Organization code of the store, placed in the ORGANIZATIONID that is tagged entity
	 * Organization. It is separate from organization, so both must be set even when they hold the
	 * same code.
	 */
	var organization2: String? = ""

	override fun toString(): String {
    	return "<Body>\n" +
    			"    <MP0254_GetPartStores_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" verb=\"Get\" noun=\"PartStores\" version=\"001\" " +
    			"xmlns=\"http://schemas.datastream.net/MP_functions/MP0254_001\">\n" +
    			"      <STOREPARTID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
    			"        <PARTID>\n" +
    			"          <PARTCODE>$partCode</PARTCODE>\n" +
    			"          <ORGANIZATIONID entity=\"User\">\n" +
    			"            <ORGANIZATIONCODE>$organization</ORGANIZATIONCODE>\n" +
    			"            <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
    			"          </ORGANIZATIONID>\n" +
    			"          <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
    			"        </PARTID>\n" +
    			"        <STOREID>\n" +
    			"          <STORECODE>$storeCode</STORECODE>\n" +
    			"          <ORGANIZATIONID entity=\"Organization\">\n" +
    			"            <ORGANIZATIONCODE>$organization2</ORGANIZATIONCODE>\n" +
    			"            <DESCRIPTION>DESCRIPTION2</DESCRIPTION>\n" +
    			"          </ORGANIZATIONID>\n" +
    			"          <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
    			"        </STOREID>\n" +
    			"      </STOREPARTID>\n" +
    			"    </MP0254_GetPartStores_001>\n" +
    			"  </Body>"
    }

}
