/*
 * Gson deserializer that returns the element's asString value concatenated onto an empty string.
 */
package com.brirelor.viewmodels.emat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

object StringNullDeserializer :  JsonDeserializer<String> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): String {
        return "" + json.asString
    }
}
