/*
 * Maps an Envelope whose Body contains InformationAlert, giving a numeric InfoCode and a Message.
 * Body and info stay null when those elements are absent, while InfoCode falls back to 0 and
 * Message to an empty string.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class InformationAlert {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @JacksonXmlProperty(localName = "InformationAlert")
        var info: Info? = null
            private set

        class Info {
            @JacksonXmlProperty(localName = "InfoCode")
            val infoCode: Int? = 0

            @JacksonXmlProperty(localName = "Message")
            val message: String? = ""
        }
    }
}
