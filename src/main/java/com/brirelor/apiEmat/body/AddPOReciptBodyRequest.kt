/*
 * Builds the XML Body of a request that adds a purchase-order receipt, filling a fixed template
 * from string fields the caller sets beforehand. All the work happens in toString: it may assign
 * receptionCode, parses receptionDate into calendar fields, and escapes each caller value through
 * the private escapeXml before inserting it. The caller must set receptionDate to text that
 * Configs.DATE_FORMATTER6 can parse before calling toString. Most elements (descriptions, status
 * U, the update date) are fixed literals, not fields.
 */
package com.brirelor.apiEmat.body

import com.brirelor.utils.Configs
import java.util.Calendar
import java.util.Random

class AddPOReciptBodyRequest : EmatBodyBase() {

    /**
     * Written as PORECEIPTCODE. When it is empty at toString time, it is replaced there and keeps
     * that value afterwards.
     */
    var receptionCode = ""
    var receptionDesc = ""
    var order = ""
    var supplier = ""
    var store = ""
    var classe = ""
    var status = ""
    /**
     * Used as ORGANIZATIONCODE in four places: the receipt ID, the purchase order, the store and
     * the department.
     */
    var entity = ""
    /**
     * Written as UPDATEDBY's USERCODE; the RECEIVEDBY person code in the template stays empty.
     */
    var receiveBy = ""
    /**
     * Read only in toString. It must be in the form Configs.DATE_FORMATTER6 parses, and it feeds
     * every DATERECEIVED component except SUBSECOND and TIMEZONE.
     */
    var receptionDate = ""

    /**
     * Changes state as well as reading it: an empty receptionCode is overwritten, so repeated
     * calls reuse the first generated code. Two fresh instances get unrelated codes.
     */
    override fun toString(): String {

        // A missing reception code is replaced by a random one
        if (receptionCode.isEmpty())
            // nextInt covers the full int range, so the generated code may be negative, for
            // example "-815".
            receptionCode = Random().nextInt().toString()

        // Runs on every call, so a receptionDate the formatter cannot parse makes toString itself
        // fail.
        val dater = Configs.DATE_FORMATTER6.parse(receptionDate)
        // Calendar.getInstance uses the default time zone and locale, so the hour and day written
        // below follow that zone.
        val calendar = Calendar.getInstance()
        calendar.time = dater

        // Calendar.MONTH is zero-based, hence the +1 below: a date in March gives MONTH 2, written
        // as 3. HOUR_OF_DAY gives the 24-hour value, so 2 pm is written as 14.
        return "<Body>\n" +
                " <MP1261_AddPOReceipt_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" verb=\"Add\" noun=\"POReceipt\" version=\"001\" xmlns=\"http://schemas.datastream.net/MP_functions/MP1261_001\">\n" +
                " <POReceipt recordid=\"1\" xmlns=\"http://schemas.datastream.net/MP_entities/POReceipt_001\">\n" +
                " <PORECEIPTID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <PORECEIPTCODE>" + escapeXml(receptionCode) + "</PORECEIPTCODE> \n" +
                " <ORGANIZATIONID entity=\"User\">\n" +
                "  <ORGANIZATIONCODE>" + escapeXml(entity) + "</ORGANIZATIONCODE> \n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </ORGANIZATIONID>\n" +
                "  <DESCRIPTION>" + escapeXml(receptionDesc) + "</DESCRIPTION> \n" +
                "  </PORECEIPTID>\n" +
                " <SUPPLIERID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <SUPPLIERCODE>" + escapeXml(supplier) + "</SUPPLIERCODE> \n" +
                " <ORGANIZATIONID entity=\"Organization\">\n" +
                "  <ORGANIZATIONCODE>*</ORGANIZATIONCODE> \n" +
                "  <DESCRIPTION>DESCRIPTION2</DESCRIPTION> \n" +
                "  </ORGANIZATIONID>\n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </SUPPLIERID>\n" +
                " <PURCHASEORDERID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <PURCHASEORDERCODE>" + escapeXml(order) + "</PURCHASEORDERCODE> \n" +
                " <ORGANIZATIONID entity=\"Group\">\n" +
                "  <ORGANIZATIONCODE>" + escapeXml(entity) + "</ORGANIZATIONCODE> \n" +
                "  <DESCRIPTION>DESCRIPTION3</DESCRIPTION> \n" +
                "  </ORGANIZATIONID>\n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </PURCHASEORDERID>\n" +
                " <STOREID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <STORECODE>" + escapeXml(store) + "</STORECODE> \n" +
                " <ORGANIZATIONID entity=\"Class\">\n" +
                "  <ORGANIZATIONCODE>" + escapeXml(entity) + "</ORGANIZATIONCODE> \n" +
                "  <DESCRIPTION>DESCRIPTION4</DESCRIPTION> \n" +
                "  </ORGANIZATIONID>\n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </STOREID>\n" +
                " <CLASSID entity=\"ent1\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <CLASSCODE></CLASSCODE> \n" +
                " <ORGANIZATIONID entity=\"Department\">\n" +
                "  <ORGANIZATIONCODE></ORGANIZATIONCODE> \n" +
                "  <DESCRIPTION>DESCRIPTION5</DESCRIPTION> \n" +
                "  </ORGANIZATIONID>\n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </CLASSID>\n" +
                " <STATUS entity=\"User\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <STATUSCODE>U</STATUSCODE> \n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </STATUS>\n" +
                " <DATERECEIVED qualifier=\"ACCOUNTING\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <YEAR xmlns=\"http://www.openapplications.org/oagis_fields\">" + calendar[Calendar.YEAR] + "</YEAR> \n" +
                "  <MONTH xmlns=\"http://www.openapplications.org/oagis_fields\">" + (calendar[Calendar.MONTH] + 1) + "</MONTH> \n" +
                "  <DAY xmlns=\"http://www.openapplications.org/oagis_fields\">" + calendar[Calendar.DAY_OF_MONTH] + "</DAY> \n" +
                "  <HOUR xmlns=\"http://www.openapplications.org/oagis_fields\">" + calendar[Calendar.HOUR_OF_DAY] + "</HOUR> \n" +
                "  <MINUTE xmlns=\"http://www.openapplications.org/oagis_fields\">" + calendar[Calendar.MINUTE] + "</MINUTE> \n" +
                "  <SECOND xmlns=\"http://www.openapplications.org/oagis_fields\">" + calendar[Calendar.SECOND] + "</SECOND> \n" +
                "  <SUBSECOND xmlns=\"http://www.openapplications.org/oagis_fields\">1</SUBSECOND> \n" +
                "  <TIMEZONE xmlns=\"http://www.openapplications.org/oagis_fields\">TIMEZONE1</TIMEZONE> \n" +
                "  </DATERECEIVED>\n" +
                " <RECEIVEDBY xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <PERSONCODE></PERSONCODE> \n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </RECEIVEDBY>\n" +
                " <SHIPVIA ordertermtype=\"SHIP\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                " <ORDERTERMID>\n" +
                "  <ORDERTERMCODE></ORDERTERMCODE> \n" +
                " <ORGANIZATIONID entity=\"Personnel\">\n" +
                "  <ORGANIZATIONCODE></ORGANIZATIONCODE> \n" +
                "  <DESCRIPTION>DESCRIPTION6</DESCRIPTION> \n" +
                "  </ORGANIZATIONID>\n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </ORDERTERMID>\n" +
                "  </SHIPVIA>\n" +
                "  <DOCKLOCATION xmlns=\"http://schemas.datastream.net/MP_fields\"></DOCKLOCATION> \n" +
                "  <FREIGHT xmlns=\"http://schemas.datastream.net/MP_fields\"></FREIGHT> \n" +
                "  <REFERENCE xmlns=\"http://schemas.datastream.net/MP_fields\"></REFERENCE> \n" +
                "  <NUMBEROFRECEIPTLINES xmlns=\"http://schemas.datastream.net/MP_fields\">1</NUMBEROFRECEIPTLINES> \n" +
                " <UPDATEDBY xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <USERCODE>" + escapeXml(receiveBy) + "</USERCODE> \n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </UPDATEDBY>\n" +
                " <DATEUPDATED qualifier=\"ACCOUNTING\" xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                "  <YEAR xmlns=\"http://www.openapplications.org/oagis_fields\">1900</YEAR> \n" +
                "  <MONTH xmlns=\"http://www.openapplications.org/oagis_fields\">1</MONTH> \n" +
                "  <DAY xmlns=\"http://www.openapplications.org/oagis_fields\">1</DAY> \n" +
                "  <HOUR xmlns=\"http://www.openapplications.org/oagis_fields\">1</HOUR> \n" +
                "  <MINUTE xmlns=\"http://www.openapplications.org/oagis_fields\">1</MINUTE> \n" +
                "  <SECOND xmlns=\"http://www.openapplications.org/oagis_fields\">1</SECOND> \n" +
                "  <SUBSECOND xmlns=\"http://www.openapplications.org/oagis_fields\">1</SUBSECOND> \n" +
                "  <TIMEZONE xmlns=\"http://www.openapplications.org/oagis_fields\">TIMEZONE1</TIMEZONE> \n" +
                "  </DATEUPDATED>\n" +
                "  <PACKSLIP xmlns=\"http://schemas.datastream.net/MP_fields\"></PACKSLIP> \n" +
                " <DEPARTMENTID xmlns=\"http://schemas.datastream.net/MP_fields\">\n" +
                " <DEPARTMENTCODE>*</DEPARTMENTCODE> \n" +
                " <ORGANIZATIONID entity=\"OrganizationValidity\">\n" +
                "  <ORGANIZATIONCODE>" + escapeXml(entity) + "</ORGANIZATIONCODE> \n" +
                "  <DESCRIPTION>DESCRIPTION7</DESCRIPTION> \n" +
                "  </ORGANIZATIONID>\n" +
                "  <DESCRIPTION>DESCRIPTION1</DESCRIPTION> \n" +
                "  </DEPARTMENTID>\n" +
                "  </POReceipt>\n" +
                "  </MP1261_AddPOReceipt_001>\n" +
                "  </Body>"
    }

    /**
     * A null value becomes the text "null" through toString() rather than an empty element. The
     * ampersand must be replaced first; doing it later would turn "&lt;" into "&amp;lt;". Example:
     * a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private fun escapeXml(value: String?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")
}
