/*
 * Maps an XML error reply onto nested classes. The Envelope root holds Body, Body holds Fault,
 * Fault holds a lowercase "detail" element, and that element holds ExceptionInfoList. The list can
 * have any number of ExceptionInfo entries, and each entry carries one Exception with a code and a
 * message. Callers walk body, fault and detail with safe calls, since each may be null.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class ErrorResponse {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @JacksonXmlProperty(localName = "Fault")
        var fault: Fault? = null
            private set

        class Fault {
            @JacksonXmlProperty(localName = "detail")
            var detail: Detail? = null
                private set
        }

        class Detail {
            @JacksonXmlProperty(localName = "ExceptionInfoList")
            val exceptionInfoList: ExceptionInfoList = ExceptionInfoList()

            class ExceptionInfoList {
                // useWrapping = false means the ExceptionInfo elements sit directly inside
                // ExceptionInfoList with no extra wrapper. The list starts empty, so a reply with
                // no entries leaves it empty rather than null.
                @JacksonXmlElementWrapper(useWrapping = false)
                @JacksonXmlProperty(localName = "ExceptionInfo")
                val exceptionInfos: MutableList<ExceptionInfo> = mutableListOf()

                class ExceptionInfo {
                    @JacksonXmlProperty(localName = "Exception")
                    val exception: Exception = Exception()

                    // This nested Exception hides kotlin.Exception inside ExceptionInfo. When an
                    // element is missing, ReasonCode stays 0 and Message stays empty.
                    class Exception {
                        @JacksonXmlProperty(localName = "ReasonCode")
                        val reasonCode: Int? = 0

                        @JacksonXmlProperty(localName = "Message")
                        val message: String? = ""
                    }
                }
            }
        }
    }
}
