/*
 * Builds the XML Body of a grid data request. Caller-set strings fill the GRID attributes, and the
 * nested LOV parameters, multi-addon filters and filter body are appended by calling their own
 * toString. Scalar values are escaped, but the nested objects' text is inserted as it is, so it
 * must already be valid XML. Optional blocks are left out entirely when their lists are empty.
 */
package com.brirelor.apiEmat.body

class EmatBodyRequest : EmatBodyBase(){

    /**
     * The only field with a non-empty default; it goes into the TERSERESPONSE attribute.
     */
    var terseResponse: String = "TERS1"
    var requestType: String? = ""
    var gridName: String? = ""
    var userFunctionName: String? = ""
    var resultInSaxorder: String? = ""
    var lovParameterBodys: MutableList<LovParameterBody> = ArrayList()
    var filterBody: FilterBody? = FilterBody()
    var multiAddons: MutableList<MultiAddon> = ArrayList()

    /**
     * Appends in call order, and that order is the order the parameters appear inside
     * LOV_PARAMETERS. Duplicates are kept.
     */
    fun addLovParameter(lovParameterBody: LovParameterBody) {
        this.lovParameterBodys.add(lovParameterBody)
    }

    override fun toString(): String {
        // Concatenates each parameter's toString. If the list is empty, or every parameter renders
        // as "", the whole LOV wrapper is omitted.
        val lovss = StringBuilder("")
        for (lovParameterBody in lovParameterBodys) lovss.append(lovParameterBody)
        val lovs = if (lovss.isEmpty()) "" else "<LOV xmlns=\"http://schemas.datastream.net/MP_functions/GridRequest\">\n" +
                "<LOV_PARAMETERS>\n" +
                lovss +
                "</LOV_PARAMETERS>\n" +
                "</LOV>\n"
        val multiAdds = StringBuilder("")
        for (multiAddon in multiAddons) multiAdds.append(multiAddon)
        // Same rule for the filters: no addons means no MULTIADDON_FILTERS element at all.
        val mlutiAdd = if (multiAdds.isEmpty()) "" else "<MULTIADDON_FILTERS xmlns=\"http://schemas.datastream.net/MP_functions/GridRequest\">\n" + multiAdds + "\n</MULTIADDON_FILTERS>"
        // Order in the output is GRID, GRID_TYPE, multi-addon filters, filter body, then LOV. A
        // null filterBody is concatenated as the text "null", because Kotlin string concatenation
        // renders null that way.
        return "<Body>\n" +
                "        <MP0116_GetGridDataOnly_001 xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"http://schemas.datastream.net/MP_functions/MP0116_GetGridDataOnly_001\">\n" +
                "            <FUNCTION_REQUEST_INFO REQUEST_TYPE=\"" + escapeXml(requestType) + "\">\n" +
                "                <GRID GRID_NAME=\"" + escapeXml(gridName) + "\" USER_FUNCTION_NAME=\"" + escapeXml(userFunctionName) + "\" NUMBER_OF_ROWS_FIRST_RETURNED=\"" + escapeXml(numberOfRows) + "\" CURSOR_POSITION=\"" + escapeXml(cursorPosition) + "\" TAB_NAME=\"TAB_NAME1\" RESULT_IN_SAXORDER=\"" + escapeXml(resultInSaxorder) + "\" TERSERESPONSE=\"" + escapeXml(terseResponse) + "\" LOCALIZE_RESULT=\"LOCA1\" xmlns=\"http://schemas.datastream.net/MP_functions/GridRequest\" />\n" +
                "                <GRID_TYPE TYPE=\"LOV\" xmlns=\"http://schemas.datastream.net/MP_functions/GridRequest\" />\n" +
                mlutiAdd +
                "" + filterBody +
                lovs +
                "            </FUNCTION_REQUEST_INFO>\n" +
                "        </MP0116_GetGridDataOnly_001>\n" +
                "    </Body>"
    }

    /**
     * Used for attribute values too: escaping the double quote keeps a value such as a"b from
     * ending the attribute early.
     */
    private fun escapeXml(value: String?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&apos;")

}
