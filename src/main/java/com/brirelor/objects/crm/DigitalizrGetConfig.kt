/*
 * Holds a URL and single sign-on settings, either read from JSON or built directly with the
 * three-argument constructor. Null URLs read back as empty.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class DigitalizrGetConfig {

    @SerializedName("DigitalizrUrl")
    var url: String? = ""
        get() = field ?: ""

    @SerializedName("DigitalizrIsSSO")
    var isSSO: Boolean = false

    @SerializedName("urlsso")
    var SSOUrl: String? = ""
        get() = field ?: ""

    /**
     * Gson can create the object through this empty constructor, and keys missing from the JSON
     * then keep the declared defaults.
     */
    constructor()

    constructor(url: String?, isSSO: Boolean, ssoUrl: String?) {
        this.url = url
        this.isSSO = isSSO
        SSOUrl = ssoUrl
    }
}
