/*
 * Mutable holder for one form's title, ids and codes, each starting empty, zero or false.
 */
package com.brirelor.objects.crm.ovourage

class FormEquipment {

    var formId: Int = 0
    var formTitle: String = ""
    var lequip: String = ""
    var atcode: String = ""
    var ouvrageId: Int = 0
    var isEmptyForm: Boolean = false
    var instanceId: Int = 0

}
