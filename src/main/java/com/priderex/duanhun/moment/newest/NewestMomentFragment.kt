/*
 * Subclass of MomentFragment that differs from its base only in the view model it builds, its log
 * tag and a factory method.
 */
package com.priderex.duanhun.moment.newest

import android.arch.lifecycle.ViewModelProvider

import com.priderex.duanhun.moment.MomentFragment
import com.priderex.duanhun.moment.MomentViewModel
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory

class NewestMomentFragment : MomentFragment() {

    /**
     * The view model is scoped to this fragment's own ViewModelStore, so repeated calls return the
     * same NewestMomentViewModel instance.
     */
    override fun createViewModel(): MomentViewModel =
            ViewModelProvider(viewModelStore, fragmentViewModelFactory())
                    .get(NewestMomentViewModel::class.java)

    companion object {
        fun newInstance(): NewestMomentFragment {
            return NewestMomentFragment()
        }
    }

    override val logTag: String
        get() = "NewestMomentFragment"
}
