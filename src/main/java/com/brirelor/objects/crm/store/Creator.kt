/*
 * Creator id and name; reading the name yields empty, never null.
 */
package com.brirelor.objects.crm.store

class Creator {
    var creatorId: Long = 0
    var creatorName: String? = ""
        get() = if (field == null) "" else field
}
