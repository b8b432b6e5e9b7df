/*
 * Renders one LOV_PARAMETER element from alias name, type and value, and emits it even when they
 * are empty.
 */
package com.brirelor.apiEmat.body

class LovParameterBody{
	var aliasName: String? = ""
	var type: String? = ""
	var value: String? = ""

	override fun toString(): String
	{
		return "<LOV_PARAMETER ALIAS_NAME=\"$aliasName\" TYPE=\"$type\" VALUE=\"$value\" />\n"
	}
}
