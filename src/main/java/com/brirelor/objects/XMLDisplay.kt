/*
 * Holds display settings for one section, each with a preset default.
 */
package com.brirelor.objects

class XMLDisplay {

    var sectionId : Int = 0
    var displayType : String = "LIS"
    var filterType : String = "AN"
    var defaultDisplay : String = "NON"

}
