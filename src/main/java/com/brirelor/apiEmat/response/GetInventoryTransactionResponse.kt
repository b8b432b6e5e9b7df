/*
 * Reads an XML reply down the chain Envelope, Body, MP1220_GetInventoryTransaction_001_Result,
 * ResultData and InventoryTransaction, keeping only the transaction's record id. Each link is null
 * when its element is absent.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class GetInventoryTransactionResponse {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @JacksonXmlProperty(
            localName = "MP1220_GetInventoryTransaction_001_Result"
        )
        var result: Result? = null
            private set

        class Result {
            @JacksonXmlProperty(localName = "ResultData")
            var resultData: ResultData? = null
                private set

            class ResultData {
                @JacksonXmlProperty(localName = "InventoryTransaction")
                var inventoryTransaction: InventoryTransaction? = null
                    private set

                class InventoryTransaction {
                    /**
                     * recordid comes from an attribute, not a child element: recordid="42" on
                     * InventoryTransaction gives recordId 42. With no attribute, the value stays
                     * 0.
                     */
                    @JacksonXmlProperty(localName = "recordid", isAttribute = true)
                    val recordId: Int? = 0
                }
            }
        }
    }
}
