package com.brirelor.objects.howto

/**
 * A response offered to a how-to question.
 */
class HowToResponse {
    var howToResponseId: Int = 0
    var howToQuestionId: Int = 0
    var howToResponseOrder: Int = 0
    var howToResponseText: String? = null
}
