/*
 * Builds the XML body of a comments lookup. It places entityKeyCode in two spots and entity in the
 * foreign entity block.
 */
package com.brirelor.apiEmat.body

class GetCommentBodyRequest: EmatBodyBase() {
	/**
	 * Written twice, as the top-level ENTITYKEYCODE and again inside FOREIGNENTITYCOMMENTID, so
	 * both always carry the same key.
	 */
	var entityKeyCode: String =  ""
	/**
	 * Fills only the ENTITY inside FOREIGNENTITYCOMMENTID. The top-level ENTITY stays the fixed
	 * text ENT1 whatever this field holds.
	 */
	var entity: String =  ""

	override fun toString(): String {
    	// Both COMMENTTYPE blocks send the wildcard TYPECODE * rather than a value from the
    	// caller.
    	return "<Body>\n" +
    			" <MP0108_GetComments_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" verb=\"Get\" noun=\"Comments\" version=\"001\" xmlns=\"http://schemas.datastream.net/MP_functions/MP0108_001\">\n" +
    			"  <CommentsReq remove_html_tags=\"false\">\n" +
    			"  <ENTITY xmlns=\"http://schemas.datastream.net/MP_fields\">ENT1</ENTITY> \n" +
    			"  <COMMENTTYPE entity=\"User\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
    			"  <TYPECODE>*</TYPECODE> \n" +
    			"  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
    			"  </COMMENTTYPE>\n" +
    			"  <ENTITYKEYCODE xmlns=\"http://schemas.datastream.net/MP_fields\">$entityKeyCode</ENTITYKEYCODE> \n" +
    			"  <FOREIGNENTITYCOMMENTID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
    			"  <ENTITY>$entity</ENTITY> \n" +
    			"  <COMMENTTYPE entity=\"Organization\">\n" +
    			"  <TYPECODE>*</TYPECODE> \n" +
    			"  <DESCRIPTION>DESCRIPTION2</DESCRIPTION> \n" +
    			"  </COMMENTTYPE>\n" +
    			"  <ENTITYKEYCODE>$entityKeyCode</ENTITYKEYCODE> \n" +
    			"  </FOREIGNENTITYCOMMENTID>\n" +
    			"  </CommentsReq>\n" +
    			"  </MP0108_GetComments_001>\n" +
    			" </Body>"
    }
}
