/*
 * Callback for the reinit confirmation dialog; its only step is calling the fragment's reinit.
 */
package com.brirelor.fragments.emat.stock.child

internal class ReinitConfirmed(val owner: OnReinitClick) : () -> Unit {
    override fun invoke() {
        owner.fragment.reinit()
    }
}
