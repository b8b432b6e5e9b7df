/*
 * Maps an XML reply that leads through Envelope, Body, MP0211_GetPickList_001_Result and
 * ResultData to PickList. From PickList, a job number is reached through WORKORDERACTIVITY,
 * ACTIVITYID, WORKORDERID and JOBNUM. An equipment code is reached through ASSETID and
 * EQUIPMENTCODE. Unlike the other links, body has a public setter.
 */
package com.brirelor.apiEmat.response

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "Envelope")
class GetPickListResponse {
    @JacksonXmlProperty(localName = "Body")
    var body: Body? = null

    class Body {
        /**
         * Property names are shifted one level from the element names. resultData holds the
         * ..._Result element, pickList holds ResultData, and pickListResult holds PickList, so
         * follow the annotations when walking the tree.
         */
        @JacksonXmlProperty(localName = "MP0211_GetPickList_001_Result")
        var resultData: ResultData? = null
            private set

        class ResultData {
            @JacksonXmlProperty(localName = "ResultData")
            var pickList: PickList? = null
                private set

            class PickList {
                @JacksonXmlProperty(localName = "PickList")
                var pickListResult: PickListResult? = null
                    private set

                class PickListResult {
                    @JacksonXmlProperty(localName = "WORKORDERACTIVITY")
                    var activity: Activity? = null
                        private set

                    @JacksonXmlProperty(localName = "ASSETID")
                    var assetId: AssetId? = null
                        private set

                    class Activity {
                        @JacksonXmlProperty(localName = "ACTIVITYID")
                        var activityId: ActivityId? = null
                            private set

                        class ActivityId {
                            @JacksonXmlProperty(localName = "WORKORDERID")
                            var jobNum: JobNumber? = null
                                private set

                            /**
                             * The name jobNum appears twice. The ActivityId property jobNum is the
                             * WORKORDERID element, and this class's jobNum is its JOBNUM child, so
                             * the full path is activity?.activityId?.jobNum?.jobNum.
                             */
                            class JobNumber {
                                @JacksonXmlProperty(localName = "JOBNUM")
                                val jobNum: String = ""
                            }
                        }
                    }

                    class AssetId {
                        /**
                         * Non-null String that starts empty, so a missing EQUIPMENTCODE leaves an
                         * empty string rather than null.
                         */
                        @JacksonXmlProperty(localName = "EQUIPMENTCODE")
                        val equipmentCode: String = ""
                    }
                }
            }
        }
    }
}
