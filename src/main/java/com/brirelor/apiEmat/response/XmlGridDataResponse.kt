/*
 * Maps the XML envelope returned by a grid-data request onto nested classes through Jackson XML
 * annotations, so that one deserialization fills the whole tree. Each level mirrors one element:
 * Envelope, Body, the call's result element, GRIDRESULT, GRID, and under GRID the METADATA and
 * DATA sections. Callers usually need only `rows`, which walks that chain and stops at the first
 * missing element. Attributes and text content are bound through `isAttribute` and
 * `JacksonXmlText`, while child elements become nested objects.
 */
package com.brirelor.apiEmat.response

import com.brirelor.objects.emat.grid_data_001.Row
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

import java.util.ArrayList

@JacksonXmlRootElement(localName = "Envelope")
class XmlGridDataResponse {

    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null

    /**
     * Every step uses a safe call, so an envelope missing any level, such as one without a GRID
     * element, yields null rather than an empty list.
     */
    val rows: List<Row>?
        get() = body?.gridResult?.gridData?.grid?.data?.rows

    class Body {

        /**
         * The local name must match the result element of this particular call exactly; if it
         * differs, this stays null and so does `rows`.
         */
        @JacksonXmlProperty(localName = "MP0116_GetGridDataOnly_001_Result")
        var gridResult: GridResult? = null
            private set

        class GridResult {
            @JacksonXmlProperty(localName = "GRIDRESULT")
            var gridData: GridData? = null
                private set
        }

        class GridData {
            /**
             * Read from the `type` attribute of GRIDRESULT; it stays an empty string when the
             * attribute is absent.
             */
            @JacksonXmlProperty(isAttribute = true, localName = "type")
            var type: String = ""

            @JacksonXmlProperty(localName = "TOOLBAR")
            var toolbar: Toolbar? = null
                private set

            class Toolbar {
                @JacksonXmlProperty(isAttribute = true, localName = "jsonclass")
                val jsonClass: String = ""

                /**
                 * Holds the character content of the TOOLBAR element, next to its `jsonclass`
                 * attribute.
                 */
                @JacksonXmlText
                val text: String = ""
            }

            @JacksonXmlProperty(localName = "DATASPY")
            var dataSpy: DataSpy? = null
                private set

            class DataSpy {
                @JacksonXmlProperty(isAttribute = true, localName = "id")
                var id: Int = 0
                    private set

                @JacksonXmlProperty(isAttribute = true, localName = "label")
                val label: String? = ""
            }

            @JacksonXmlProperty(localName = "GRID")
            var grid: Grid? = null
                private set

            class Grid {
                @JacksonXmlProperty(localName = "METADATA")
                var metaData: MetaData? = null

                @JacksonXmlProperty(localName = "DATA")
                var data: Data? = null

                class MetaData {
                    @JacksonXmlProperty(localName = "REQUEST_TYPE_META")
                    val typeMeta: String = ""
                    @JacksonXmlProperty(localName = "RECORDS")
                    val records: String = ""
                    /**
                     * These uppercase properties have no `JacksonXmlProperty` annotation, so their
                     * XML names come from the mapper's default naming for the property.
                     */
                    val CLIENTROWS: String = ""
                    val ISSYSTEMUSER: String = ""
                    val ISR5USER: String = ""
                    var EDITDATASPY: Boolean = false
                        private set
                    val PORTLETROWS: String = ""
                    val MORERECORDPRESENT: String = ""
                    val CURRENTCURSORPOSITION: String = ""
                    val SERVERTIMESTAMP: String = ""
                    val MULTIORGCOLUMN: String = ""
                    val PORTLETFLAG: String = ""
                    /**
                     * Bound to a child element that carries its flag only as the `hasauth`
                     * attribute.
                     */
                    var HASCREATEAUTH: HasCreateAuth? = null
                        private set
                    val EDITABLE: String = ""
                    val GRIDID: String = ""
                    val GRIDNAME: String = ""
                    val GRIDLABEL: String = ""
                    val GRIDTYPE: String = ""
                    val DATASPYID: String = ""
                    val GLOBALDATASPY: String = ""
                    val DATASPYHIDDEN: String = ""
                    val ALLOWEDITGLOBALDATASPY: String = ""
                    val DSUPDATECOUNT: String = ""
                    val MULTIORG: String = ""
                    val ISTAB: String = ""

                    class HasCreateAuth {
                        /**
                         * No `localName` is given, so the attribute name is taken from the
                         * property name `hasauth`.
                         */
                        @JacksonXmlProperty(isAttribute = true)
                        var hasauth: String = ""
                    }
                }

                class Data {
                    @JacksonXmlProperty(isAttribute = true, localName = "jsonclass")
                    var jsonClass: String = ""

                    /**
                     * With wrapping disabled, the ROW elements sit directly under DATA and each
                     * one becomes one Row. The list starts empty, so a DATA element with no ROW
                     * children gives an empty list.
                     */
                    @JacksonXmlElementWrapper(useWrapping = false)
                    @JacksonXmlProperty(localName = "ROW")
                    val rows: List<Row> = ArrayList<Row>()
                }
            }
        }

    }

}
