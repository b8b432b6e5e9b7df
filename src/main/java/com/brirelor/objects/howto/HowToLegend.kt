package com.brirelor.objects.howto

/**
 * A legend shown for a response of a how-to question.
 */
class HowToLegend {
    var howToLegendId: Int = 0
    var howToLegendOrder: Int = 0
    var howToLegendTitle: String? = null
    var howToLegendContent: String? = null
    /**
     * The legend refers to its response and its question by id. Both ids are 0 until set.
     */
    var howToResponseId: Int = 0
    var howToQuestionId: Int = 0
}
