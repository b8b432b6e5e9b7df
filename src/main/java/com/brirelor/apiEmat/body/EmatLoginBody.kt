/*
 * Builds the XML body of a user setup request by placing username in USERCODE inside USERID,
 * keeping the rest of the markup fixed.
 */
package com.brirelor.apiEmat.body

class EmatLoginBody:EmatBodyBase() {
	var username: String? = ""

	override fun toString(): String {
    	return "<Body>\n" +
    			"        <MP0601_GetUserSetup_001>\n" +
    			"            <USERID>\n" +
    			"                <USERCODE>${username}</USERCODE>\n" +
    			"            </USERID>\n" +
    			"        </MP0601_GetUserSetup_001>\n" +
    			"    </Body>"
    }
}
