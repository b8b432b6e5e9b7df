/*
 * Gson deserializer that turns a date-time string into epoch milliseconds, read in the
 * Europe/Paris time zone, and falls back to reading the element as a plain number.
 */
package com.brirelor.viewmodels.emat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DateSerializeDeserializer: JsonDeserializer<Long?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long? {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss'+'hh:00", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("Europe/Paris")

       // The returns inside let exit deserialize directly; only a null element reaches the elvis
       // and yields 0.
       return json?.let {
            try {
                val date = format.parse(json.asString)
                return date.time
            } catch (e: ParseException) {
                return json.asLong
            }
        }?: 0
    }

}
