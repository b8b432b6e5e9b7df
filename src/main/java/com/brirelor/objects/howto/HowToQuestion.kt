package com.brirelor.objects.howto

/**
 * A question (step) of a how-to, shown when the response with id responseTriggerId was chosen
 * (0 for the first question).
 */
class HowToQuestion {
    var howToQuestionId: Int = 0
    /**
     * howToId ties the question to its HowTo.
     */
    var howToId: Int = 0
    var responseTriggerId: Int = 0
    var howToQuestionTitle: String? = null
    var howToQuestionContent: String? = null
    var howToQuestionPicture: String? = null
    var howToQuestionNb: Int = 0
    var howToQuestionMaxPath: Int = 0
}
