/*
 * Maps the XML envelope returned after adding an inventory transaction. The result is nested as
 * Body, then the transaction result, then ResultData, then InventoryTransaction, which carries its
 * record id, status, store and transaction code. Each level is nullable, filled by Jackson through
 * its annotated field and exposed read-only through a private setter. A missing element leaves
 * that level null.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class AddInventoryTransactionResponse {

    @field:JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @field:JacksonXmlProperty(localName = "MP1217_AddInventoryTransaction_001_Result")
        var result: Result? = null
            private set

        /**
         * InformationAlert sits beside the result under Body, so a reply can carry an info code
         * and message whether or not result data is present.
         */
        @field:JacksonXmlProperty(localName = "InformationAlert")
        var info: Info? = null
            private set

        class Info {
            @field:JacksonXmlProperty(localName = "InfoCode")
            val infoCode: Int? = 0

            @field:JacksonXmlProperty(localName = "Message")
            val message: String? = ""
        }

        class Result {
            @field:JacksonXmlProperty(localName = "ResultData")
            var resultData: ResultData? = null
                private set

            class ResultData {
                @field:JacksonXmlProperty(localName = "InventoryTransaction")
                var transaction: Transaction? = null
                    private set

                class Transaction {
                    /**
                     * Read from the recordid attribute on the InventoryTransaction element rather
                     * than from a child element; it stays 0 when the attribute is absent.
                     */
                    @field:JacksonXmlProperty(isAttribute = true, localName = "recordid")
                    var recordId = 0
                        private set

                    @field:JacksonXmlProperty(localName = "TRANSACTIONSTATUS")
                    var status: Status? = null
                        private set

                    @field:JacksonXmlProperty(localName = "STOREID")
                    var storeId: StoreId? = null
                        private set

                    @field:JacksonXmlProperty(localName = "TRANSACTIONID")
                    var transactionId: TransactionId? = null
                        private set

                    class TransactionId {
                        /**
                         * Holds the TRANSACTIONCODE element's text under this property name.
                         */
                        @JacksonXmlProperty(localName = "TRANSACTIONCODE")
                        val poReceiptCode: String = ""

                        @JacksonXmlProperty(localName = "DESCRIPTION")
                        val description: String = ""
                    }

                    class Status {
                        /**
                         * Kept private so that callers only see the translated label from
                         * getStatusCode, never the raw code.
                         */
                        @field:JacksonXmlProperty(localName = "STATUSCODE")
                        private val statusCode: String = ""

                        // Maps the raw status code to its status label
                        fun getStatusCode(): String {
                            // Translates the raw STATUSCODE into a French label: for example "A"
                            // gives "Validée" and "AN" gives "Annulé". Any other code, including
                            // the empty default when the element is missing, gives an empty
                            // string.
                            return when (statusCode) {
                                "NA" -> "En cours"
                                "A" -> "Validée"
                                "AN" -> "Annulé"
                                else -> ""
                            }
                        }
                    }

                    class StoreId {
                        @JacksonXmlProperty(localName = "STORECODE")
                        val storeCode: String = ""
                    }
                }
            }
        }
    }
}
