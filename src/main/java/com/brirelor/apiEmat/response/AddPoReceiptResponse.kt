/*
 * Maps the XML envelope returned after adding a purchase-order receipt down to the receipt code.
 * The path is Body, then the MP1261 result element, then its ResultData child, then PORECEIPTID,
 * then PORECEIPTCODE. An InformationAlert beside the result carries an info code and message. Each
 * nested level is nullable and left null when its element is absent.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class AddPoReceiptResponse {

    @field:JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        /**
         * The MP1261 result element maps straight onto the ResultData class, so the class one
         * level down handles the XML element actually named ResultData.
         */
        @field:JacksonXmlProperty(localName = "MP1261_AddPOReceipt_001_Result")
        var resultData: ResultData? = null
            private set

        @field:JacksonXmlProperty(localName = "InformationAlert")
        var info: Info? = null
            private set

        class ResultData {
            @field:JacksonXmlProperty(localName = "ResultData")
            var poReceiptId: ReceiptId? = null
                private set

            class ReceiptId {
                @field:JacksonXmlProperty(localName = "PORECEIPTID")
                var receiptCode: ReceiptCode? = null
                    private set

                class ReceiptCode {
                    @field:JacksonXmlProperty(localName = "PORECEIPTCODE")
                    val code: String = ""
                }
            }
        }

        class Info {
            @field:JacksonXmlProperty(localName = "InfoCode")
            val infoCode: Int? = 0

            @field:JacksonXmlProperty(localName = "Message")
            val message: String? = ""
        }
    }
}
