/*
 * Builds the XML Body element for an MP0109 add-comments request from four caller-set strings.
 * Each string is escaped before it is spliced into a fixed template. Callers assign recordId,
 * entity, entityKeyCode and commentText, then call toString to get the payload. Every other value
 * is a fixed literal: language FR, the created and updated dates, user codes, category and
 * organization.
 */
package com.brirelor.apiEmat.body

class AddCommentBodyRequest : EmatBodyBase() {

    /**
     * Goes into the COMMENT element's recordid attribute; escaping turns quotes into entities, so
     * a quote in the value cannot end the attribute early.
     */
    var recordId = ""
    /**
     * Becomes the ENTITYKEYCODE text; the empty default yields an empty element rather than
     * dropping it.
     */
    var entityKeyCode = ""
    /**
     * Escaped before insertion, so "a<b & c" is sent as "a&lt;b &amp; c".
     */
    var commentText = ""
    /**
     * Becomes the ENTITY element text inside ENTITYCOMMENTID.
     */
    var entity = ""

    /**
     * Ampersand must be replaced first; otherwise the "&" inside each later entity would be
     * escaped again, turning "<" into "&amp;lt;".
     */
    private fun xmlEscape(value: String): String =
        value.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")

    /**
     * Returns the request payload rather than a debug description, so any code that prints or
     * concatenates this object gets the full XML; each call reads the fields' current values, so
     * they must be set first.
     */
    override fun toString() : String {
        // The result starts at <Body> and has no XML declaration or envelope. The MP0109 element
        // sets the function namespace, and COMMENT switches to the fields namespace. Both date
        // blocks carry the same fixed values (year 1900, other parts 1).
        return "<Body>\n" +
    " <MP0109_AddComments_001 xmlns:xsi=\"http://www.w3.org" +
    "/2001/XMLSchema-instance\" isFromBatch=\"false\" isFromWOQuickClose=\"false\" bypassWorkOrderTypeAuthorization=\"false\"" +
    " is_gis_webservice_request=\"false\" verb=\"Add\" noun=\"Comments\" version=\"001\" xmlns=\"http://schemas.datastream.net/MP_functions/MP0109_001\">\n" +
     " <COMMENT recordid=\"${xmlEscape(recordId)}\" is_html_comment=\"is_h1\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
     " <ENTITYCOMMENTID>\n  <ENTITY>${xmlEscape(entity)}</ENTITY> \n <COMMENTTYPE entity=\"User\">\n" +
         "  <TYPECODE>*</TYPECODE> \n  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n  </COMMENTTYPE>\n  <ENTITYKEYCODE>${xmlEscape(entityKeyCode)}</ENTITYKEYCODE> " +
         "\n <LANGUAGEID>\n  <LANGUAGECODE>FR</LANGUAGECODE> \n  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n  </LANGUAGEID>\n  </ENTITYCOMMENTID>" +
         "\n  <COMMENTTEXT>${xmlEscape(commentText)}</COMMENTTEXT> \n  <PRINT>PRIN1</PRINT> \n <CREATEDDATE qualifier=\"ACCOUNTING\">\n  <YEAR xmlns=\"http://www.openapplications.org/oagis_fields\">1900</YEAR> \n  <MONTH xmlns=\"http://www.openapplications.org/oagis_fields\">1</MONTH> \n" +
         "  <DAY xmlns=\"http://www.openapplications.org/oagis_fields\">1</DAY> \n  <HOUR xmlns=\"http://www.openapplications.org/oagis_fields\">1</HOUR> \n  <MINUTE xmlns=\"http://www.openapplications.org/oagis_fields\">1</MINUTE> \n" +
         "  <SECOND xmlns=\"http://www.openapplications.org/oagis_fields\">1</SECOND> \n  <SUBSECOND xmlns=\"http://www.openapplications.org/oagis_fields\">1</SUBSECOND> \n  <TIMEZONE xmlns=\"http://www.openapplications.org/oagis_fields\"" +
         ">TIMEZONE1</TIMEZONE> \n  </CREATEDDATE>\n <UPDATEDDATE qualifier=\"ACCOUNTING\">\n  <YEAR xmlns=\"http://www.openapplications.org/oagis_fields\">1900</YEAR> \n  <MONTH xmlns=\"http://www.openapplications.org/oagis_fields\">1</MONTH>" +
         " \n  <DAY xmlns=\"http://www.openapplications.org/oagis_fields\">1</DAY> \n  <HOUR xmlns=\"http://www.openapplications.org/oagis_fields\">1</HOUR> \n  <MINUTE xmlns=\"http://www.openapplications.org/oagis_fields\">1</MINUTE> \n  <SECOND xmlns=\"http://www.openapplications.org/oagis_fields\">1</SECOND> " +
         "\n  <SUBSECOND xmlns=\"http://www.openapplications.org/oagis_fields\">1</SUBSECOND> \n  <TIMEZONE xmlns=\"http://www.openapplications.org/oagis_fields\">TIMEZONE1</TIMEZONE> \n  </UPDATEDDATE>\n  <CREATEDBY>\n" +
         "  <USERCODE>USERCODE1</USERCODE> \n  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n  </CREATEDBY>\n <UPDATEDBY>\n  <USERCODE>USERCODE1</USERCODE> \n  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n  </UPDATEDBY>\n" +
         " <CATEGORYID>\n  <CATEGORYCODE>CATEGORYCODE1</CATEGORYCODE> \n  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n  </CATEGORYID>\n" +
         " <ORGANIZATIONID entity=\"User\">\n  <ORGANIZATIONCODE>ORGANIZATIONCO1</ORGANIZATIONCODE> \n  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n  " +
         "</ORGANIZATIONID>\n  <TRANSLATEDTEXT>TRANSLATEDTEXT1</TRANSLATEDTEXT> \n  </COMMENT>\n  </MP0109_AddComments_001>\n  </Body>"
    }
}
