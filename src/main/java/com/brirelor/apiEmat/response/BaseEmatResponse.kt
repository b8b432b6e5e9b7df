package com.brirelor.apiEmat.response

import com.google.gson.annotations.SerializedName

/**
 * Generic wrapper for responses read with Gson keys, with or without the soapenv prefix, rather than
 * through the Jackson XML annotations.
 */
class BaseEmatResponse<T> {

    @SerializedName("soapenv:Envelope", alternate = ["Envelope"])
    var soapBody: SoapBody<T>? = null

    class SoapBody<T> {
        @SerializedName("soapenv:Body", alternate = ["Body"])
        var data: T? = null
    }

    /**
     * Returns null when either the envelope or its body is missing, so callers cannot tell those
     * two cases apart.
     */
    val data: T?
        get() = soapBody?.data
}
