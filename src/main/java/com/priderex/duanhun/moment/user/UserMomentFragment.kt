/*
 * Shows the moments of one user, whose uid is passed in through the fragment arguments.
 * newInstance stores the uid in a Bundle, and onCreate reads it back. onLazyLoadData then gives
 * the uid to the view model before handing loading to the base class, or shows the empty state
 * when the uid is 0.
 */
package com.priderex.duanhun.moment.user

import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle
import com.priderex.duanhun.moment.MomentFragment
import com.priderex.duanhun.viewmodel.fragmentViewModelFactory
import com.tencent.mars.xlog.Log

class UserMomentFragment : MomentFragment() {

    private var uid: Long = 0

    override fun createViewModel(): UserMomentViewModel {
        // The view model is scoped to this fragment's own ViewModelStore, so each fragment
        // instance holds its own currentUid.
        return ViewModelProvider(viewModelStore, fragmentViewModelFactory())
                .get(UserMomentViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing key both give 0, which onLazyLoadData treats as invalid.
        uid = arguments?.getLong(EXTRA_UID) ?: 0
        Log.i(TAG, "onCreate uid: $uid")
    }

    override fun onLazyLoadData() {
        if (uid == 0L) {
            showNoData()
            Log.e(TAG, "onLazyLoadData fail uid == 0")
            return
        }
        (viewModel as UserMomentViewModel).currentUid = uid
        super.onLazyLoadData()
    }

    override val logTag: String
        get() = "UserMomentFragment"

    companion object {
        private const val TAG = "UserMomentFragment"
        private const val EXTRA_UID = "UID"

        fun newInstance(uid: Long): UserMomentFragment {
            val bundle = Bundle()
            bundle.putLong(EXTRA_UID, uid)
            val result = UserMomentFragment()
            result.arguments = bundle
            return result
        }
    }
}
