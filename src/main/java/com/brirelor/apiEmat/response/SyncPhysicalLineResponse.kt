/*
 * Reads the MP1294_SyncPhysicalInventoryLine_001_Result reply through ResultData to one
 * PhysicalInventoryLine, keeping only its record id. Its shape matches
 * GetPhysicalInventoryLineResponse, but its result element has a different name, so a separate
 * class binds it.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class SyncPhysicalLineResponse {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @JacksonXmlProperty(localName = "MP1294_SyncPhysicalInventoryLine_001_Result")
        var result: Result? = null
            private set

        class Result {
            @JacksonXmlProperty(localName = "ResultData")
            var resultData: ResultData? = null
                private set

            class ResultData {
                @JacksonXmlProperty(localName = "PhysicalInventoryLine")
                var physicalInventoryLine: PhysicalInventoryLine? = null
                    private set

                class PhysicalInventoryLine {
                    /**
                     * recordid is an attribute on PhysicalInventoryLine: recordid="12" gives 12,
                     * and a missing attribute leaves 0.
                     */
                    @JacksonXmlProperty(localName = "recordid", isAttribute = true)
                    val recordId: Int? = 0
                }
            }
        }
    }
}
