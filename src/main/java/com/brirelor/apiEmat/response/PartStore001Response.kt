/*
 * Reads the MP0254_GetPartStores_001_Result reply through ResultData and PartStores to the
 * STOCKQTY element, keeping only its VALUE. Every link above VALUE is nullable with a private
 * setter, so callers use safe calls from body down.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class PartStore001Response {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @JacksonXmlProperty(localName = "MP0254_GetPartStores_001_Result")
        var result: Result? = null
            private set

        class Result {
            @JacksonXmlProperty(localName = "ResultData")
            var resultData: ResultData? = null
                private set

            class ResultData {
                @JacksonXmlProperty(localName = "PartStores")
                var partStores: PartStores? = null
                    private set

                class PartStores {
                    @JacksonXmlProperty(localName = "STOCKQTY")
                    var stockQuantity: StockQuantity? = null
                        private set

                    class StockQuantity {
                        /**
                         * VALUE is kept as a raw String and is not parsed to a number here, so
                         * callers must convert it themselves. When the element is missing it stays
                         * an empty string, which will not parse as a number.
                         */
                        @JacksonXmlProperty(localName = "VALUE")
                        val value: String = ""
                    }
                }
            }
        }
    }
}
