/*
 * Shows the feed of moments from followed users by reusing the shared moment screen and supplying
 * its own view model and log tag.
 */
package com.priderex.duanhun.moment.follow

import android.arch.lifecycle.ViewModelProvider

import com.priderex.duanhun.moment.MomentFragment
import com.priderex.duanhun.moment.MomentViewModel
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory

class FollowMomentFragment : MomentFragment() {

    companion object {
        fun newInstance(): FollowMomentFragment {
            return FollowMomentFragment()
        }
    }

    override fun createViewModel(): MomentViewModel {
        // Scoping to this fragment's viewModelStore gives each fragment instance its own
        // FollowMomentViewModel, kept across configuration changes.
        return ViewModelProvider(viewModelStore, fragmentViewModelFactory()).get(
            FollowMomentViewModel::class.java
        )
    }

    override val logTag = "FollowMomentFragment"

}
