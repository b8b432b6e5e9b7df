/*
 * Maps the XML envelope returned after deleting a comment down to the ENTITYCOMMENTID of the
 * removed comment. The path is Body, then the delete result, then ResultData, then the entity, key
 * code and line number. Each level is nullable, filled by Jackson through its annotated field and
 * read-only to callers. A missing element leaves that level null.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class DeleteCommentResponse {

    @field:JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @field:JacksonXmlProperty(localName = "MP0111_DeleteComments_001_Result")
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
                 * Carries the same three fields as the add-comment reply, so callers can match a
                 * deletion to a comment by entity, key code and line number.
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
