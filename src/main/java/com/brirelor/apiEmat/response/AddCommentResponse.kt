/*
 * Maps the XML envelope returned after adding a comment down to the ENTITYCOMMENTID element, which
 * identifies the stored comment by entity, key code and line number. Jackson fills each level
 * through its annotated field, while the private setters leave callers read-only access. An
 * element missing from the reply leaves its level null, so readers walk the chain with safe calls.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class AddCommentResponse {
    @field:JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @field:JacksonXmlProperty(localName = "MP0109_AddComments_001_Result")
        var result: Result? = null
            private set

        class Result {
            @field:JacksonXmlProperty(localName = "ResultData")
            var resultData: ResultData? = null
                private set

            class ResultData {
                @field:JacksonXmlProperty(localName = "ENTITYCOMMENTID")
                var entityCommentId: EntityCommentId? = null
                    private set

                /**
                 * When one of these elements is absent, its value stays at the empty-string
                 * default rather than null.
                 */
                class EntityCommentId {
                    @JacksonXmlProperty(localName = "ENTITY")
                    val entity: String? = ""

                    @JacksonXmlProperty(localName = "ENTITYKEYCODE")
                    val entityCode: String? = ""

                    @JacksonXmlProperty(localName = "LINENUM")
                    val lineNum: String? = ""
                }
            }
        }
    }
}
