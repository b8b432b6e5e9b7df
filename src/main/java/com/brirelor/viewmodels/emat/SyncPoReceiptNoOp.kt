/*
 * A callback that accepts any result and does nothing, used where an outcome is ignored.
 */
package com.brirelor.viewmodels.emat

internal object SyncPoReceiptNoOp : (Boolean, String?) -> Unit {
    override fun invoke(p1: Boolean, p2: String?) {

    }
}
