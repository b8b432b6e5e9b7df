package com.brirelor.objects.howto

/**
 * A how-to guide, in one language; its questions lead the user step by step.
 */
class HowTo {
    /**
     * The ints start at 0 and the texts at null.
     */
    var howToId: Int = 0
    var howToTitle: String? = null
    var howToOrder: Int = 0
    var howToVersion: Int = 0
    var languageId: String? = null
}
