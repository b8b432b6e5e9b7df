package com.brirelor.objects.howto

/**
 * A block of content (text, picture, link) shown with a how-to question.
 */
class HowToBloc {
    var howToBlocId: Int = 0
    /**
     * howToQuestionId ties the block to a HowToQuestion. It is 0 until set.
     */
    var howToQuestionId: Int = 0
    var howToBlocOrder: Int = 0
    var howToBlocTitle: String? = null
    var howToBlocContent: String? = null
    var howToBlocLink: String? = null
    var howToQuestionPicture: String? = null
}
