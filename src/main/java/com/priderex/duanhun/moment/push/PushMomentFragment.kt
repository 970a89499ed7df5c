/*
 * MomentFragment subclass that only sets its own log tag; newInstance creates it.
 */
package com.priderex.duanhun.moment.push

import com.priderex.duanhun.moment.MomentFragment

class PushMomentFragment : MomentFragment() {
    companion object {
        fun newInstance() = PushMomentFragment()
    }

    override val logTag = "PushMomentFragment"
}
