package com.brirelor.objects.emat.user

import com.google.gson.annotations.SerializedName

/**
 * Reads the flag from "#text" or "content". It stays false when absent.
 */
class AllowViewingAuditTrait (
    @SerializedName(value = "#text", alternate = arrayOf("content")) var value: Boolean? = false
)
