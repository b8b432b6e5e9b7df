package com.brirelor.objects.crm.atelier

/**
 * A person who can validate workshop reports of a store; spinners show the name.
 */
class Validator {
    var id = 0

    var name: String? = ""

    var storeId = 0

    /**
     * A null name shows as an empty string, never as the word null.
     */
    override fun toString(): String {
        return name ?: ""
    }
}
