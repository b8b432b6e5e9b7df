/*
 * Maps the XML envelope returned by the get-comments call into a list of comment records. Each
 * record carries its text, print and translated text, an identifying block (entity, key code, line
 * number, comment type and language), the creating user and a split-up creation timestamp. Jackson
 * fills the nested objects, which stay null when their element is missing. The date getter
 * rebuilds that timestamp as a single string.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class CommentResponse {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null
        private set

    class Body {
        @JacksonXmlProperty(localName = "MP0108_GetComments_001_Result")
        var result: Result? = null
            private set

        class Result {
            @JacksonXmlProperty(localName = "ResultData")
            var resultData: ResultData? = null
                private set

            class ResultData {
                @JacksonXmlProperty(localName = "Comments")
                var comments: Comments? = null
                    private set

                class Comments {
                    /**
                     * With wrapping turned off, each COMMENT element that repeats directly inside
                     * Comments becomes one list entry. When no COMMENT is present, the list stays
                     * at its empty default.
                     */
                    @JacksonXmlElementWrapper(useWrapping = false)
                    @JacksonXmlProperty(localName = "COMMENT")
                    val listComment: MutableList<Comment> = mutableListOf()

                    class Comment {
                        // Read from the recordid attribute of the COMMENT element, not from a
                        // child element.
                        @JacksonXmlProperty(isAttribute = true, localName = "recordid")
                        val recordId: String? = ""

                        // Read from the is_html_comment attribute; false when the attribute is
                        // absent.
                        @JacksonXmlProperty(isAttribute = true, localName = "is_html_comment")
                        val html: Boolean? = false

                        @JacksonXmlProperty(localName = "COMMENTTEXT")
                        val commentText: String = ""

                        @JacksonXmlProperty(localName = "PRINT")
                        val print: String = ""

                        @JacksonXmlProperty(localName = "TRANSLATEDTEXT")
                        val translateText: String = ""

                        // Groups the fields that identify the comment: entity, entity key code and
                        // line number, together with its type and language.
                        @JacksonXmlProperty(localName = "ENTITYCOMMENTID")
                        var entityCommentId: EntityCommendId? = null
                            private set

                        class EntityCommendId {
                            @JacksonXmlProperty(localName = "LINENUM")
                            val lineNum: String = ""

                            @JacksonXmlProperty(localName = "ENTITYKEYCODE")
                            val entityKeyCode: String = ""

                            @JacksonXmlProperty(localName = "ENTITY")
                            val entity: String = ""

                            @JacksonXmlProperty(localName = "COMMENTTYPE")
                            var commentType: CommentType? = null
                                private set

                            @JacksonXmlProperty(localName = "LANGUAGEID")
                            var languageId: LanguageId? = null
                                private set

                            /**
                             * Wraps the TYPECODE child of COMMENTTYPE; the code is empty when the
                             * child is missing.
                             */
                            class CommentType {
                                @JacksonXmlProperty(localName = "TYPECODE")
                                val typeCode: String = ""
                            }

                            class LanguageId {
                                @JacksonXmlProperty(localName = "LANGUAGECODE")
                                val code: String = ""
                            }
                        }

                        // Nested USERCODE and DESCRIPTION of the user who created the comment;
                        // null when CREATEDBY is absent.
                        @JacksonXmlProperty(localName = "CREATEDBY")
                        var createdBy: CreatedBy? = null
                            private set

                        class CreatedBy {
                            @JacksonXmlProperty(localName = "USERCODE")
                            val userCode: String = ""

                            @JacksonXmlProperty(localName = "DESCRIPTION")
                            val description: String = ""
                        }

                        @JacksonXmlProperty(localName = "CREATEDDATE")
                        var createdDate: CreatedDate? = null
                            private set

                        // The timestamp arrives as separate string parts, each with an empty
                        // default. Only year through second feed the date getter; the qualifier,
                        // sub-second and time-zone parts are kept but never read here.
                        class CreatedDate {
                            @JacksonXmlProperty(isAttribute = true, localName = "qualifier")
                            val qualifier: String? = ""

                            @JacksonXmlProperty(localName = "YEAR")
                            var year: String? = ""

                            @JacksonXmlProperty(localName = "MONTH")
                            var month: String? = ""

                            @JacksonXmlProperty(localName = "DAY")
                            var day: String? = ""

                            @JacksonXmlProperty(localName = "HOUR")
                            var hour: String? = ""

                            @JacksonXmlProperty(localName = "MINUTE")
                            var minute: String? = ""

                            @JacksonXmlProperty(localName = "SECOND")
                            var second: String? = ""

                            @JacksonXmlProperty(localName = "SUBSECOND")
                            var subSecond: String? = ""

                            @JacksonXmlProperty(localName = "TIMEZONE")
                            var timeZone: String? = ""

                            // Pads month and day to two digits and formats as "yyyy-MM-dd HH:mm:ss"
                            val date: String get() {
                                // Pads a one-digit month with a leading zero and turns an empty
                                // month into "00", writing the result back to the field; "7"
                                // becomes "07", and because "07" has two characters a second call
                                // leaves it unchanged. If month is null, the isEmpty check yields
                                // null and the !! throws a NullPointerException.
                                month = if (month?.length == 1) "0$month" else if (month?.isEmpty()!!) "00" else month
                                // Applies the same padding to day: "5" becomes "05" and an empty
                                // day becomes "00", with the same requirement that day is not
                                // null.
                                day = if (day?.length == 1) "0$day" else if (day?.isEmpty()!!) "00" else day
                                // Year, hour, minute and second are inserted exactly as received
                                // with no padding, so a one-digit hour stays one digit in the
                                // output.
                                return "$year-$month-$day $hour:$minute:$second"
                            }
                        }
                    }
                }
            }
        }
    }
}
