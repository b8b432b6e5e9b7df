/*
 * Reads an XML reply along Envelope, Body, MP2244_GetPhysicalInventoryLine_001_Result and
 * ResultData to one PhysicalInventoryLine, keeping only its record id. Any link can be null if its
 * element is missing.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class GetPhysicalInventoryLineResponse {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @JacksonXmlProperty(localName = "MP2244_GetPhysicalInventoryLine_001_Result")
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
                     * Bound from the recordid attribute of PhysicalInventoryLine, so recordid="7"
                     * yields 7. Without the attribute the default 0 remains, and callers cannot
                     * tell it from a real 0.
                     */
                    @JacksonXmlProperty(localName = "recordid", isAttribute = true)
                    val recordId: Int? = 0
                }
            }
        }
    }
}
