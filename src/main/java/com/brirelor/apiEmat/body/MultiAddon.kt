/*
 * Renders one MADDON_FILTER element using the given operator, always with joiner AND, SEQNUM 1 and
 * no parentheses.
 */
package com.brirelor.apiEmat.body

class MultiAddon {
	var aliasName: String? = ""
	var value: String? = ""
	var operator: String? = ""
	override fun toString(): String = "<MADDON_FILTER ALIAS_NAME=\"$aliasName\" OPERATOR=\"$operator\" VALUE=\"$value\" RPAREN=\"false\" LPAREN=\"false\" JOINER=\"AND\" SEQNUM=\"1\"/>"
}
