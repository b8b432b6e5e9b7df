/*
 * Pairs an AT code with its id; the code must be set before it is read.
 */
package com.brirelor.objects.crm.ovourage

class OuvrageAT() {

  lateinit var atcode: String
  var atid: Int = 0
}
