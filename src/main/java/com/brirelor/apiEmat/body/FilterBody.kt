/*
 * Renders an equality ADDON_FILTER element for aliasName and value, or an empty string when value
 * is null or empty.
 */
package com.brirelor.apiEmat.body

class FilterBody{
	var aliasName: String? = ""
	var value: String? = ""

	override fun toString(): String
	{
		return when(value.isNullOrEmpty()){
			true -> ""
			else -> "<ADDON_FILTER ALIAS_NAME=\"$aliasName\" OPERATOR=\"=\" VALUE=\"$value\" xmlns=\"http://schemas.datastream.net/MP_functions/GridRequest\"/>\n"
		}
	}
}
