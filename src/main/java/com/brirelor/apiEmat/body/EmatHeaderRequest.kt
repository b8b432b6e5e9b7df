/*
 * Builds the SOAP Header carrying username-token credentials, the organization and a fixed
 * SessionScenario of terminate. toString escapes the three fields into the template, so unset
 * nullable fields appear as "null".
 */
package com.brirelor.apiEmat.body

class EmatHeaderRequest : EmatBodyBase(){

    var username: String? = ""
    var password: String? = ""
    var organization: String? = ""

    override fun toString(): String {
        // The literal @test is appended after the escaped username, so a username of jdoe is sent
        // as jdoe@test.
        return "<Header>\n" +
                "        <Security xmlns=\"http://schemas.xmlsoap.org/ws/2002/04/secext\">\n" +
                "            <UsernameToken>\n" +
                "                <Username>${escapeXml(username)}@test</Username>\n" +
                "                <Password>${escapeXml(password)}</Password>\n" +
                "            </UsernameToken>\n" +
                "        </Security>\n" +
                "        <SessionScenario xmlns=\"http://schemas.datastream.net/headers\">terminate</SessionScenario>\n" +
                "        <Organization xmlns=\"http://schemas.datastream.net/headers\">${escapeXml(organization)}</Organization>\n" +
                "    </Header>"
    }

    /**
     * Escapes the ampersand first, then the other four XML special characters, so a password
     * containing & or < still produces well-formed XML.
     */
    private fun escapeXml(value: String?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
}
