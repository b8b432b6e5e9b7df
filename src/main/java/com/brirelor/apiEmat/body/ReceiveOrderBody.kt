/*
 * Holds one reception code and does not override toString.
 */
package com.brirelor.apiEmat.body

class ReceiveOrderBody{
	var receptionCode: String = ""
}
