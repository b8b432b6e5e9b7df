/*
 * Reads an XML reply through Envelope, Body, MP1265_GetPOReceipt_001_Result, ResultData and
 * POReceipt, keeping only the receipt's record id. Each step is null when its element is absent.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class GetPoReceiptResponse {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        /**
         * Property names are shifted from the element names. resultData holds the ..._Result
         * element, poReceipt holds ResultData, and receiptCode holds POReceipt, which carries the
         * recordid attribute.
         */
        @JacksonXmlProperty(localName = "MP1265_GetPOReceipt_001_Result")
        var resultData: ResultData? = null
            private set

        class ResultData {
            @JacksonXmlProperty(localName = "ResultData")
            var poReceipt: Receipt? = null
                private set

            class Receipt {
                @JacksonXmlProperty(localName = "POReceipt")
                var receiptCode: ReceiptCode? = null
                    private set

                class ReceiptCode {
                    @JacksonXmlProperty(localName = "recordid", isAttribute = true)
                    val recordId: Int? = 0
                }
            }
        }
    }
}
