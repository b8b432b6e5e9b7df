/*
 * Builds the XML Body that deletes one comment line of an entity record, addressed by entity,
 * entity key code and line number. toString fills these escaped values into a fixed template in
 * which the comment type is "*" and the language code is always FR.
 */
package com.brirelor.apiEmat.body

class DeleteCommentBodyRequest : EmatBodyBase() {

    var entity = ""
    var entityKeyCode = ""
    var lineNum = ""

    override fun toString(): String {
        // Unset fields stay "" and produce empty ENTITY, ENTITYKEYCODE or LINENUM elements; the
        // template itself checks nothing.
        return "<Body>\n" +
                " <MP0111_DeleteComments_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" is_gis_webservice_request=\"false\" verb=\"Delete\" noun=\"Comments\" version=\"001\" xmlns=\"http://schemas.datastream.net/MP_functions/MP0111_001\">\n" +
                " <ENTITYCOMMENTID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <ENTITY>" + escapeXml(entity) + "</ENTITY> \n" +
                " <COMMENTTYPE entity=\"User\">\n" +
                "  <TYPECODE>*</TYPECODE> \n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </COMMENTTYPE>\n" +
                "  <ENTITYKEYCODE>" + escapeXml(entityKeyCode) + "</ENTITYKEYCODE> \n" +
                " <LANGUAGEID>\n" +
                "  <LANGUAGECODE>FR</LANGUAGECODE> \n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </LANGUAGEID>\n" +
                "  <LINENUM>" + escapeXml(lineNum) + "</LINENUM> \n" +
                "  </ENTITYCOMMENTID>\n" +
                "  </MP0111_DeleteComments_001>\n" +
                "  </Body>"
    }

    /**
     * Escapes the five XML special characters, replacing the ampersand first; a null argument is
     * written as "null".
     */
    private fun escapeXml(value: String?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
}
