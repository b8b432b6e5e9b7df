package com.brirelor.objects.emat.grid_data_001

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

// Grid row identified by its id attribute, holding the D elements as data cells
class Row {
    /**
     * Taken from the row's id attribute. It stays 0 when the attribute is absent, and only
     * deserialization can set it.
     */
    @JacksonXmlProperty(localName = "id", isAttribute = true) var id: Int = 0
        private set

    // The row's line number in its grid is its id.
    val lineNumber: Int get() = id

    // Data for this id; wrapping is disabled so the D elements sit directly under the row
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "D")
    val datas: MutableList<Data> = mutableListOf()

    // Single cell: its number attribute and text content
    class Data {
        // Cell number from the n attribute. It defaults to 0 when absent, so a missing n cannot be
        // told apart from n="0".
        @JacksonXmlProperty(localName = "n", isAttribute = true) var number: Int = 0
            private set

        // Element text content. It starts empty rather than null when the element has no text.
        @JacksonXmlText val text: String? = ""
    }
}
