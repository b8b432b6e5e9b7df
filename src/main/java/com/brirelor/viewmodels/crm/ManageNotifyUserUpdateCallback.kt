/*
 * Callback object that passes the flag and the nullable response list unchanged to the wrapped
 * function.
 */
package com.brirelor.viewmodels.crm

internal class ManageNotifyUserUpdateCallback(private val onReturnResult: (Boolean, List<Any>?) -> Unit) : (Boolean, List<Any>?) -> Unit {
    override fun invoke(flag: Boolean, response: List<Any>?) {
        onReturnResult.invoke(flag, response)
    }
}
