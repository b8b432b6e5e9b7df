/*
 * Maps the XML reply for one purchase order receipt line. Envelope, Body,
 * MP1278_GetPOReceiptActiveLine_001_Result and ResultData lead to a single POReceiptActiveLine.
 * That line carries a record id attribute and five child groups: the order line, the part, the
 * line status, the order type and the received quantity. Every object link is nullable with a
 * private setter, so outside code only reads it and walks it with safe calls.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class GetPOReceiptActiveLineResponse {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @JacksonXmlProperty(localName = "MP1278_GetPOReceiptActiveLine_001_Result")
        var result: Result? = null
            private set

        class Result {
            @JacksonXmlProperty(localName = "ResultData")
            var resultData: ResultData? = null
                private set

            class ResultData {
                @JacksonXmlProperty(localName = "POReceiptActiveLine")
                var poReceiptActiveLine: POreceiptActiveLine? = null
                    private set

                /**
                 * Property names differ from the upper-case element names, for example orderLineId
                 * for PURCHASEORDERLINEID. The annotations, not the Kotlin names, decide which
                 * element fills each property.
                 */
                class POreceiptActiveLine {
                    @JacksonXmlProperty(localName = "PURCHASEORDERLINEID")
                    var orderLineId: PurchaseOrderLineId? = null
                        private set

                    @JacksonXmlProperty(localName = "PARTID")
                    var partId: PartId? = null
                        private set

                    @JacksonXmlProperty(localName = "PORECEIPTLINESTATUS")
                    var poReceiptLineStatus: POReceiptLineStatus? = null
                        private set

                    @JacksonXmlProperty(localName = "PURCHASEORDERTYPE")
                    var purchaseOrderType: PurchaseOrderType? = null
                        private set

                    @JacksonXmlProperty(localName = "RECEIVEDQUANTITY")
                    var receivedQuantity: ReceivedQuantity? = null
                        private set

                    /**
                     * Read from the recordid attribute on POReceiptActiveLine itself; it stays 0
                     * when the attribute is absent.
                     */
                    @JacksonXmlProperty(localName = "recordid", isAttribute = true)
                    val recordId: Int? = 0

                    /**
                     * The order line id is composite: the PURCHASEORDERLINENUM number plus a
                     * nested PURCHASEORDERID that holds the order code and its ORGANIZATIONID. A
                     * PURCHASEORDERLINENUM of 3 gives lineNum 3, and the order code is read
                     * through orderId?.purchaseOrderCode.
                     */
                    class PurchaseOrderLineId {
                        @JacksonXmlProperty(localName = "PURCHASEORDERLINENUM")
                        val lineNum: Int? = 0

                        @JacksonXmlProperty(localName = "PURCHASEORDERID")
                        var orderId: PurchaseOrderId? = null
                            private set

                        class PurchaseOrderId {
                            @JacksonXmlProperty(localName = "PURCHASEORDERCODE")
                            val purchaseOrderCode: String? = ""

                            @JacksonXmlProperty(localName = "ORGANIZATIONID")
                            var organizationId: OrganizationId? = null
                                private set

                            /**
                             * Holds the ORGANIZATIONCODE child of any ORGANIZATIONID element.
                             * PartId reuses this class for its own organization.
                             */
                            class OrganizationId {
                                @JacksonXmlProperty(localName = "ORGANIZATIONCODE")
                                val code: String? = ""
                            }
                        }
                    }

                    /**
                     * Identifies the part by PARTCODE and DESCRIPTION. Its ORGANIZATIONID has the
                     * same layout as the order's, so it reuses the OrganizationId class through
                     * its full nested name.
                     */
                    class PartId {
                        @JacksonXmlProperty(localName = "PARTCODE")
                        val code: String? = ""

                        @JacksonXmlProperty(localName = "DESCRIPTION")
                        val description: String? = ""

                        @JacksonXmlProperty(localName = "ORGANIZATIONID")
                        var organizationId: PurchaseOrderLineId.PurchaseOrderId.OrganizationId? = null
                            private set
                    }

                    /**
                     * Pairs a STATUSCODE with a DESCRIPTION; both strings stay empty when their
                     * elements are missing.
                     */
                    class POReceiptLineStatus {
                        @JacksonXmlProperty(localName = "STATUSCODE")
                        val statusCode: String? = ""

                        @JacksonXmlProperty(localName = "DESCRIPTION")
                        val description: String? = ""
                    }

                    /**
                     * Pairs a TYPECODE with a DESCRIPTION; both strings stay empty when their
                     * elements are missing.
                     */
                    class PurchaseOrderType {
                        @JacksonXmlProperty(localName = "TYPECODE")
                        val typeCode: String? = ""

                        @JacksonXmlProperty(localName = "DESCRIPTION")
                        val description: String? = ""
                    }

                    /**
                     * NUMOFDEC and VALUE are read as two separate Int values, each left at 0 when
                     * missing. Nothing here combines them into one quantity.
                     */
                    class ReceivedQuantity {
                        @JacksonXmlProperty(localName = "NUMOFDEC")
                        val numOfDec: Int? = 0

                        @JacksonXmlProperty(localName = "VALUE")
                        val value: Int? = 0
                    }
                }
            }
        }
    }
}
