/*
 * Holds one purchase-order receipt line and renders it, through toString, as the XML Body of an
 * MP1276 Sync POReceiptActiveLine request. Callers fill the properties first, then read toString.
 * Two setters change their input when it is assigned: statusCode turns a label into a code, and
 * ematQteUdm splits a decimal into digits and also writes numOfDec. Because that setter writes
 * numOfDec, the order of assignment matters, since whichever of ematQteUdm or numOfDec is set last
 * decides the NUMOFDEC sent with RECEIPTQUANTITY.
 */
package com.brirelor.apiEmat.body

import android.text.TextUtils

class SyncPoReceiptActiveLine : EmatBodyBase() {

    /**
     * Inserted through a string template into the recordid attribute, so a null value appears
     * there as the text null.
     */
    var recordId: Int? = 0
    // Maps the displayed status label to its status code; unknown labels are ignored
    var statusCode: String = ""
        set(value) {
            // The when has no else branch, so an unmatched label leaves the previous code in place
            // rather than clearing it: assigning "En cours" and then an unknown label still
            // renders U. Matching is exact and case-sensitive, and two different labels both give
            // U.
            when (value) {
                "Liste de colisage enregistrée" -> field = "R"
                "En cours" -> field = "U"
                "Inachevé" -> field = "U"
                "En cours exécution" -> field = "P"
            }
        }
    /**
     * Written into the NUMOFDEC element of RECEIVEDQUANTITY, so it is the decimal count paired
     * with ematQteUda. Nothing derives it, so the caller must keep it consistent with that value.
     */
    var descreceivedquantity: Int = 0


    var purchaseOrderCode: String = ""
    var poReceiptCode: String = ""
    /**
     * Also reused as the organization of the ASSETID block in toString.
     */
    var organization: String = ""
    var organizationOrder: String = ""
    /**
     * The same value fills both PORECEIPTLINENUM and PURCHASEORDERLINENUM.
     */
    var lineNumber: String = ""
    var partCode: String = ""
    var equipmentCode: String = ""
    var partOrganization: String = ""
    /**
     * The default "*" is sent unchanged in BIN when the caller never sets a bin.
     */
    var bin: String = "*"
    var serialNumber: String = ""
    // Splits a decimal quantity into the sent value and its number of decimals
    var ematQteUdm: String = ""
        set(value) {
            // TextUtils.isEmpty is true for both null and a zero-length string, so those inputs
            // reach the final else.
            if (!TextUtils.isEmpty(value) && value.contains(".")) {
                // Splitting happens at every dot, and only the first two pieces are read: "1.2.3"
                // keeps "1" and "2". A trailing dot such as "5." gives an empty decimal part, so
                // the result is field 5 with 0 decimals. A leading dot such as ".5" gives an empty
                // integer part, which is not "0", so the else branch produces field 5 with 1
                // decimal.
                val tmpStr = value.split(".")
                val intPart = tmpStr[0]
                val decimalPart = tmpStr[1]
                // With a zero integer part only the decimal digits are kept and numOfDec counts
                // them: "0.5" gives field 5 with 1 decimal, and "0.25" gives field 25 with 2
                // decimals.
                if (intPart == "0") {
                    // A value like "0.0" gives field 0, and numOfDec keeps whatever an earlier
                    // assignment left. "0.00" does not match this test, so it gives field 00 with
                    // 2 decimals.
                    if (decimalPart == "0") {
                        field = "0"
                    } else {
                        field = decimalPart
                        numOfDec = decimalPart.length
                    }
                } else {
                    // Otherwise the integer and decimal digits are sent together while numOfDec
                    // counts the decimals: "12.5" gives field 125 and numOfDec 1.
                    field = intPart + decimalPart
                    numOfDec = decimalPart.length
                }
            } else if (!TextUtils.isEmpty(value)) {
                // A whole number such as "7" is sent as is, with numOfDec reset to 0.
                field = value
                numOfDec = 0
            } else {
                // An empty input clears the quantity but leaves numOfDec unchanged.
                field = ""
            }
        }
    /**
     * Has no setter, so it is sent verbatim; any decimal split must already be done by the caller,
     * with descreceivedquantity set to match.
     */
    var ematQteUda: String = ""
    var purchaseOrderTypeCode: String? = ""
    var purchaseOrderDescription: String? = ""

    /**
     * Set independently of statusCode: the code setter never changes it, so the caller supplies a
     * description that fits.
     */
    var statusDescription: String = ""
    /**
     * Normally written by the ematQteUdm setter; an explicit assignment made after ematQteUdm
     * replaces that count.
     */
    var numOfDec: Int = 0

    /**
     * Builds the whole body by plain string concatenation in a fixed element order. Every String
     * property passes through TextUtils.htmlEncode, so a partCode of "A&B" is written as A&amp;B.
     * recordId, numOfDec and descreceivedquantity are inserted without encoding. The DESCRIPTION,
     * TYPECODE, SIGN and UOM contents are fixed literals that no property changes.
     */
    override fun toString(): String {

        // Each XML block sets its own default namespace through an xmlns attribute, so the child
        // elements are qualified by their nearest enclosing declaration. Moving an element to
        // another block would change its namespace.
        return "<Body>\n" +
                "        <MP1276_SyncPOReceiptActiveLine_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" verb=\"Sync\" noun=\"POReceiptActiveLine\" version=\"001\" confirm_returnqty_notequal_rejectqty=\"not_needed\" xmlns=\"http://schemas.datastream.net/MP_functions/MP1276_001\">\n" +
                "            <POReceiptActiveLine recordid=\"$recordId\" xmlns=\"http://schemas.datastream.net/MP_entities/POReceiptActiveLine_001\">\n" +
                "                <PORECEIPTLINEID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "                    <PORECEIPTID>\n" +
                "                        <PORECEIPTCODE>" + TextUtils.htmlEncode(poReceiptCode) + "</PORECEIPTCODE>\n" +
                "                        <ORGANIZATIONID entity=\"User\">\n" +
                "                            <ORGANIZATIONCODE>" + TextUtils.htmlEncode(organization) + "</ORGANIZATIONCODE>\n" +
                "                            <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
                "                        </ORGANIZATIONID>\n" +
                "                        <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
                "                    </PORECEIPTID>\n" +
                "                    <PORECEIPTLINENUM>" + TextUtils.htmlEncode(lineNumber) +"</PORECEIPTLINENUM>\n" +
                "                </PORECEIPTLINEID>\n" +
                "                <PARTID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "                    <PARTCODE>"+ TextUtils.htmlEncode(partCode) +"</PARTCODE>\n" +
                "                    <ORGANIZATIONID entity=\"Organization\">\n" +
                "                        <ORGANIZATIONCODE>" + TextUtils.htmlEncode(partOrganization) + "</ORGANIZATIONCODE>\n" +
                "                        <DESCRIPTION>DESCRIPTION2</DESCRIPTION>\n" +
                "                    </ORGANIZATIONID>\n" +
                "                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
                "                </PARTID>\n" +
                "                <PURCHASEORDERTYPE entity=\"User\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "                   <TYPECODE>typecode</TYPECODE>\n" +
                "                   <DESCRIPTION>desc_typecode</DESCRIPTION>\n" +
                "                </PURCHASEORDERTYPE>\n" +
                "                <BINID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "                    <BIN>"+ TextUtils.htmlEncode(bin) +"</BIN>\n" +
                "                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
                "                </BINID>\n" +
                "                <RECEIPTQUANTITY qualifier=\"ACCEPTED\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "                    <VALUE xmlns=\"http://www.openapplications.org/oagis_fields\">"+ TextUtils.htmlEncode(ematQteUdm) +"</VALUE>\n" +
                "                    <NUMOFDEC xmlns=\"http://www.openapplications.org/oagis_fields\">" + numOfDec + "</NUMOFDEC>\n" +
                "                    <SIGN xmlns=\"http://www.openapplications.org/oagis_fields\">+</SIGN>\n" +
                "                    <UOM xmlns=\"http://www.openapplications.org/oagis_fields\">default</UOM>\n" +
                "                </RECEIPTQUANTITY>\n" +
                "                <PURCHASEORDERLINEID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "                    <PURCHASEORDERID>\n" +
                "                        <PURCHASEORDERCODE>" + TextUtils.htmlEncode(purchaseOrderCode) + "</PURCHASEORDERCODE>\n" +
                "                        <ORGANIZATIONID entity=\"Personnel\">\n" +
                "                            <ORGANIZATIONCODE>" + TextUtils.htmlEncode(organizationOrder) + "</ORGANIZATIONCODE>\n" +
                "                            <DESCRIPTION>DESCRIPTION6</DESCRIPTION>\n" +
                "                        </ORGANIZATIONID>\n" +
                "                        <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
                "                    </PURCHASEORDERID>\n" +
                "                    <PURCHASEORDERLINENUM>" + TextUtils.htmlEncode(lineNumber) + "</PURCHASEORDERLINENUM>\n" +
                "                </PURCHASEORDERLINEID>\n" +
                "                <RECEIVEDQUANTITY qualifier=\"ACCEPTED\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "                    <VALUE xmlns=\"http://www.openapplications.org/oagis_fields\">"+ TextUtils.htmlEncode(ematQteUda) +"</VALUE>\n" +
                "                    <NUMOFDEC xmlns=\"http://www.openapplications.org/oagis_fields\">" + descreceivedquantity + "</NUMOFDEC>\n" +
                "                    <SIGN xmlns=\"http://www.openapplications.org/oagis_fields\">+</SIGN>\n" +
                "                    <UOM xmlns=\"http://www.openapplications.org/oagis_fields\">default</UOM>\n" +
                "                </RECEIVEDQUANTITY>\n" +
                "                <PORECEIPTLINESTATUS entity=\"User\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "                    <STATUSCODE>"+ TextUtils.htmlEncode(statusCode) +"</STATUSCODE>\n" +
                "                    <DESCRIPTION>"+ TextUtils.htmlEncode(statusDescription) +"</DESCRIPTION>\n" +
                "                </PORECEIPTLINESTATUS>\n" +
                "                <SERIALNUMBER xmlns=\"http://schemas.datastream.net/MP_fields\">"+ TextUtils.htmlEncode(serialNumber) +"</SERIALNUMBER>\n" +
                "                <ASSETID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "                    <EQUIPMENTCODE>"+ TextUtils.htmlEncode(equipmentCode) +"</EQUIPMENTCODE>\n" +
                "                    <ORGANIZATIONID entity=\"Class\">\n" +
                "                        <ORGANIZATIONCODE>" + TextUtils.htmlEncode(organization) + "</ORGANIZATIONCODE>\n" +
                "                        <DESCRIPTION>DESCRIPTION4</DESCRIPTION>\n" +
                "                    </ORGANIZATIONID>\n" +
                "                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>\n" +
                "                </ASSETID>\n" +
                "            </POReceiptActiveLine>\n" +
                "        </MP1276_SyncPOReceiptActiveLine_001>\n" +
                "</Body>"
    }

}
