/*
 * Holds one physical inventory code and does not override toString.
 */
package com.brirelor.apiEmat.body

class StockBody{
	var physicalInventoryCode: String = ""
}
