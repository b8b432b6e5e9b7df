/*
 * Reads the MP0601_GetUserSetup_001_Result reply down to the code and description of its
 * CURRENCYID element. Unlike body, every property below it is a public var. Outside code can
 * therefore replace or change these values after reading, and the code and description default to
 * empty strings.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class LoginResponse {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @JacksonXmlProperty(localName = "MP0601_GetUserSetup_001_Result")
        var userSetupResult: UserSetupResult? = null

        class UserSetupResult {
            @JacksonXmlProperty(localName = "ResultData")
            var resultData: ResultData? = null

            class ResultData {
                @JacksonXmlProperty(localName = "CURRENCYID")
                var currencyId: CurrencyId? = null

                class CurrencyId {
                    @JacksonXmlProperty(localName = "CURRENCYCODE")
                    var currencyCode: String? = ""

                    @JacksonXmlProperty(localName = "DESCRIPTION")
                    var description: String? = ""
                }
            }
        }
    }
}
