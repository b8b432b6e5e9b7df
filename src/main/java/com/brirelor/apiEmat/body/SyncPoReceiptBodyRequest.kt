/*
 * Builds the XML body of a request that adds a purchase-order receipt: callers set the public
 * properties, then toString renders them into one fixed Body element. The only value it computes
 * is the reception date, which toString resolves once through receivedDate and splits into year,
 * month, day, hour, minute and second elements. Every other property is put directly into its
 * element or attribute. No state is kept beyond the properties, so an instance can be reused by
 * changing them and calling toString again.
 */
package com.brirelor.apiEmat.body

import com.brirelor.utils.Configs
import java.text.ParsePosition
import java.util.Calendar

/**
 * Subclass of EmatBodyBase whose properties all default to zero or the empty string. Any property
 * left unset therefore renders as an empty element, or as recordid="0", rather than failing.
 */
class SyncPoReceiptBodyRequest : EmatBodyBase() {
    /**
     * Written as the recordid attribute of the POReceipt element, not as a child element.
     */
    var recordId: Int = 0
    /**
     * Rendered as PORECEIPTCODE inside PORECEIPTID.
     */
    var poReceiptCode: String = ""
    /**
     * ORGANIZATIONCODE of the ORGANIZATIONID nested in PORECEIPTID; each numbered organization
     * property fills a different block.
     */
    var organization: String = ""
    var supplierCode: String = ""
    /**
     * ORGANIZATIONCODE inside SUPPLIERID.
     */
    var organization2: String = ""
    var purchaseOrder: String = ""
    /**
     * ORGANIZATIONCODE inside PURCHASEORDERID.
     */
    var organization3: String = ""
    var storeCode: String = ""
    /**
     * Rendered as PERSONCODE inside RECEIVEDBY.
     */
    var personCode: String = ""
    /**
     * Free text that is read only when toString runs. Text that neither formatter accepts falls
     * back to the moment of the call, so the DATERECEIVED written for such text differs from one
     * toString call to the next.
     */
    var receptionDate: String = ""
    /**
     * ORGANIZATIONCODE inside STOREID, not inside CLASSID; the CLASSID organization code is always
     * written empty.
     */
    var organization4: String = ""
    /**
     * Rendered as CLASSCODE inside CLASSID, which carries entity="ent1".
     */
    var classCode: String = ""
    /**
     * Rendered as ORDERTERMCODE within SHIPVIA, whose ordertermtype is fixed to SHIP.
     */
    var shipVia: String = ""
    /**
     * Dock, freight and reference are flat elements: DOCKLOCATION, FREIGHT and REFERENCE, with no
     * nested codes.
     */
    var dock: String = ""
    var freight: String = ""
    var reference: String = ""
    /**
     * ORGANIZATIONCODE inside DEPARTMENTID, whose DEPARTMENTCODE is always "*".
     */
    var organization5: String = ""
    /**
     * Rendered as STATUSCODE inside STATUS.
     */
    var status: String = ""

    /**
     * The reception date as the receipt grid gives it ("yyyy-MM-dd HH:mm:ss") or as the receipt
     * form writes it ("dd/MM/yyyy"); any other text gives the current time.
     */
    private fun receivedDate(): Calendar = Calendar.getInstance().apply {
        (Configs.DATE_FORMATTER12.parse(receptionDate, ParsePosition(0))
            ?: Configs.DATE_FORMATTER6.parse(receptionDate, ParsePosition(0)))?.let { time = it }
    }

    /**
     * Resolves receivedDate once and reuses that single calendar for all six date parts, so they
     * all describe the same instant even in the current-time fallback. Calendar.MONTH counts from
     * zero, hence the +1: a date in the third month reads as 2 and is written as 3. HOUR_OF_DAY
     * gives the 0 to 23 clock. The rest of the template is fixed text that no property changes:
     * NUMBEROFRECEIPTLINES, UPDATEDBY, the whole DATEUPDATED block, SUBSECOND, TIMEZONE, the
     * DESCRIPTION texts and the single-space PACKSLIP.
     */
    override fun toString(): String = receivedDate().let { calendar ->
        """<Body>
        <MP1262_SyncPOReceipt_001 xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" verb="Add" noun="POReceipt" version="001" xmlns="http://schemas.datastream.net/MP_functions/MP1261_001">
            <POReceipt recordid="$recordId" xmlns="http://schemas.datastream.net/MP_entities/POReceipt_001">
                <PORECEIPTID xmlns="http://schemas.datastream.net/MP_fields">
                    <PORECEIPTCODE>$poReceiptCode</PORECEIPTCODE>
                    <ORGANIZATIONID entity="User">
                        <ORGANIZATIONCODE>$organization</ORGANIZATIONCODE>
                        <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                    </ORGANIZATIONID>
                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                </PORECEIPTID>
                <SUPPLIERID xmlns="http://schemas.datastream.net/MP_fields">
                    <SUPPLIERCODE>$supplierCode</SUPPLIERCODE>
                    <ORGANIZATIONID entity="Organization">
                        <ORGANIZATIONCODE>$organization2</ORGANIZATIONCODE>
                        <DESCRIPTION>DESCRIPTION2</DESCRIPTION>
                    </ORGANIZATIONID>
                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                </SUPPLIERID>
                <PURCHASEORDERID xmlns="http://schemas.datastream.net/MP_fields">
                    <PURCHASEORDERCODE>$purchaseOrder</PURCHASEORDERCODE>
                    <ORGANIZATIONID entity="Group">
                        <ORGANIZATIONCODE>$organization3</ORGANIZATIONCODE>
                        <DESCRIPTION>DESCRIPTION3</DESCRIPTION>
                    </ORGANIZATIONID>
                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                </PURCHASEORDERID>
                <STOREID xmlns="http://schemas.datastream.net/MP_fields">
                    <STORECODE>$storeCode</STORECODE>
                    <ORGANIZATIONID entity="Class">
                        <ORGANIZATIONCODE>$organization4</ORGANIZATIONCODE>
                        <DESCRIPTION>DESCRIPTION4</DESCRIPTION>
                    </ORGANIZATIONID>
                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                </STOREID>
                <CLASSID entity="ent1" xmlns="http://schemas.datastream.net/MP_fields">
                    <CLASSCODE>$classCode</CLASSCODE>
                    <ORGANIZATIONID entity="Department">
                        <ORGANIZATIONCODE></ORGANIZATIONCODE>
                        <DESCRIPTION>DESCRIPTION5</DESCRIPTION>
                    </ORGANIZATIONID>
                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                </CLASSID>
                <STATUS entity="User" xmlns="http://schemas.datastream.net/MP_fields">
                    <STATUSCODE>$status</STATUSCODE>
                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                </STATUS>
                <DATERECEIVED qualifier="ACCOUNTING" xmlns="http://schemas.datastream.net/MP_fields">
                    <YEAR xmlns="http://www.openapplications.org/oagis_fields">${calendar[Calendar.YEAR]}</YEAR>
                    <MONTH xmlns="http://www.openapplications.org/oagis_fields">${calendar[Calendar.MONTH] + 1}</MONTH>
                    <DAY xmlns="http://www.openapplications.org/oagis_fields">${calendar[Calendar.DAY_OF_MONTH]}</DAY>
                    <HOUR xmlns="http://www.openapplications.org/oagis_fields">${calendar[Calendar.HOUR_OF_DAY]}</HOUR>
                    <MINUTE xmlns="http://www.openapplications.org/oagis_fields">${calendar[Calendar.MINUTE]}</MINUTE>
                    <SECOND xmlns="http://www.openapplications.org/oagis_fields">${calendar[Calendar.SECOND]}</SECOND>
                    <SUBSECOND xmlns="http://www.openapplications.org/oagis_fields">1</SUBSECOND>
                    <TIMEZONE xmlns="http://www.openapplications.org/oagis_fields">TIMEZONE1</TIMEZONE>
                </DATERECEIVED>
                <RECEIVEDBY xmlns="http://schemas.datastream.net/MP_fields">
                    <PERSONCODE>$personCode</PERSONCODE>
                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                </RECEIVEDBY>
                <SHIPVIA ordertermtype="SHIP" xmlns="http://schemas.datastream.net/MP_fields">
                    <ORDERTERMID>
                        <ORDERTERMCODE>$shipVia</ORDERTERMCODE>
                        <ORGANIZATIONID entity="Personnel">
                            <ORGANIZATIONCODE></ORGANIZATIONCODE>
                            <DESCRIPTION>DESCRIPTION6</DESCRIPTION>
                        </ORGANIZATIONID>
                        <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                    </ORDERTERMID>
                </SHIPVIA>
                <DOCKLOCATION xmlns="http://schemas.datastream.net/MP_fields">$dock</DOCKLOCATION>
                <FREIGHT xmlns="http://schemas.datastream.net/MP_fields">$freight</FREIGHT>
                <REFERENCE xmlns="http://schemas.datastream.net/MP_fields">$reference</REFERENCE>
                <NUMBEROFRECEIPTLINES xmlns="http://schemas.datastream.net/MP_fields">1</NUMBEROFRECEIPTLINES>
                <UPDATEDBY xmlns="http://schemas.datastream.net/MP_fields">
                    <USERCODE>41112</USERCODE>
                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                </UPDATEDBY>
                <DATEUPDATED qualifier="ACCOUNTING" xmlns="http://schemas.datastream.net/MP_fields">
                    <YEAR xmlns="http://www.openapplications.org/oagis_fields">1900</YEAR>
                    <MONTH xmlns="http://www.openapplications.org/oagis_fields">1</MONTH>
                    <DAY xmlns="http://www.openapplications.org/oagis_fields">1</DAY>
                    <HOUR xmlns="http://www.openapplications.org/oagis_fields">1</HOUR>
                    <MINUTE xmlns="http://www.openapplications.org/oagis_fields">1</MINUTE>
                    <SECOND xmlns="http://www.openapplications.org/oagis_fields">1</SECOND>
                    <SUBSECOND xmlns="http://www.openapplications.org/oagis_fields">1</SUBSECOND>
                    <TIMEZONE xmlns="http://www.openapplications.org/oagis_fields">TIMEZONE1</TIMEZONE>
                </DATEUPDATED>
                <PACKSLIP xmlns="http://schemas.datastream.net/MP_fields"> </PACKSLIP>
                <DEPARTMENTID xmlns="http://schemas.datastream.net/MP_fields">
                    <DEPARTMENTCODE>*</DEPARTMENTCODE>
                    <ORGANIZATIONID entity="OrganizationValidity">
                        <ORGANIZATIONCODE>$organization5</ORGANIZATIONCODE>
                        <DESCRIPTION>DESCRIPTION7</DESCRIPTION>
                    </ORGANIZATIONID>
                    <DESCRIPTION>DESCRIPTION1</DESCRIPTION>
                </DEPARTMENTID>
            </POReceipt>
        </MP1262_SyncPOReceipt_001>
</Body>"""
    }

}
