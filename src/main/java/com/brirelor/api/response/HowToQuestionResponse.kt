/*
 * Maps an XML DataTable reply onto a list of HowToQuestion rows, read along diffgram, then
 * DocumentElement, then each result element; data flattens that path for callers.
 */
package com.brirelor.api.response

import com.brirelor.objects.howto.HowToQuestion
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "DataTable")
class HowToQuestionResponse {

    @field:JacksonXmlProperty(localName="diffgram")
    var diffGr : DiffGr? = null

    class DiffGr {
        @field:JacksonXmlProperty(localName="DocumentElement")
        var documentElement : DocumentElement? = null
    }

    class DocumentElement {
        /**
         * Wrapping is off because result elements appear directly under DocumentElement, each one
         * mapped to a single list entry.
         */
        @field:JacksonXmlElementWrapper(useWrapping = false)
        @field:JacksonXmlProperty(localName="result")
        var result : List<HowToQuestion>? = ArrayList()
    }

    /**
     * Returns null when diffgram or DocumentElement is absent from the reply, so callers must test
     * for null before use.
     */
    val data: List<HowToQuestion>?
        get() = diffGr?.documentElement?.result

}
