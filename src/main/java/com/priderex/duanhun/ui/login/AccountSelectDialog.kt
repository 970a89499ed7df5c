/*
 * Presents a fixed-size dialog that lists login accounts and hands the chosen one to a callback.
 * The caller must call setAccounts and setOnAccountSelected before the view is created, because
 * initViews reads accounts only once to fill the AccountAdapter. The first account is pre-checked,
 * which matches the adapter's starting selectedPosition of 0. Confirming dismisses the dialog and
 * then passes the adapter's selected SelectAccount to the callback; closing dismisses it without
 * calling the callback.
 */
package com.priderex.duanhun.ui.login

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minebex.xinyue.R
import com.priderex.xchat_android_core.bean.response.result.LoginResultNew
import com.priderex.xchat_android_library.utils.DensityUtils
import unnamed.SpaceItemDecoration

class AccountSelectDialog : DialogFragment() {
    private var accounts: List<LoginResultNew.AccountItem>? = null
    private var onAccountSelected: ((SelectAccount) -> Unit)? = null
    private var adapter: AccountAdapter? = null

    companion object {

    }
    override fun onStart() {
        super.onStart()
        // The size is applied in onStart, once the dialog window exists: 345 by 386 dp, converted
        // to pixels for the device density.
        dialog?.window?.setLayout(
            DensityUtils.dip2px(context, 345f),
            DensityUtils.dip2px(context, 386f)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A transparent window background means only the inflated layout's own background is
            // drawn.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_new_select_account_dialog, container, false)
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        view.findViewById<View>(R.id.img_close).setOnClickListener(::onCloseClick)
        view.findViewById<View>(R.id.tv_next).setOnClickListener(::onConfirmClick)
        val context = view.context
        val listView = view.findViewById<RecyclerView>(R.id.list_account)
        listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val offset = DensityUtils.dip2px(context, 15f)
        // Adds 15 dp of spacing between rows.
        listView.addItemDecoration(SpaceItemDecoration(0, offset))
        adapter = AccountAdapter(requireContext())
        listView.adapter = adapter
        accounts?.let { loginAccounts ->
            if (loginAccounts.isNotEmpty()) {
                val items = loginAccounts.map { SelectAccount(it) }.toMutableList()
                if (items.isNotEmpty()) {
                    // Pre-checks the first row so its icon agrees with the adapter's default
                    // selection at index 0.
                    items.first().checked = true
                    adapter!!.addItems(items)
                }
            }
        }
    }

    fun setAccounts(accounts: List<LoginResultNew.AccountItem>) {
        this.accounts = accounts
    }

    fun setOnAccountSelected(block: ((SelectAccount) -> Unit)?) {
        this.onAccountSelected = block
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        val adapter = this.adapter ?: return
        // When nothing is selected, this returns without dismissing, so the dialog stays open and
        // the callback is not called.
        val account = adapter.getSelectedItem() ?: return
        dismiss()
        onAccountSelected?.invoke(account)
    }
}
