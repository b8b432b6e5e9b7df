/*
 * Adapts a (Boolean, List) callback to a (Boolean, String) consumer, and the list is dropped.
 */
package com.brirelor.viewmodels.crm

// Maps the result flag to a status string
internal class ShareDatasTypeUpdateCallback(private val onReturnResult: (Boolean, String) -> Unit) : (Boolean, List<Any>?) -> Unit {
    /**
     * The flag is also passed through as is, so false gives (false, "error").
     */
    override fun invoke(flag: Boolean, content: List<Any>?) {
        onReturnResult(flag,
                if (flag) {
                    "success"
                } else {
                    "error"
                }
                )
    }
}
