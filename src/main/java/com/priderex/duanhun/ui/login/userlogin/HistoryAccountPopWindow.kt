/*
 * Presents saved history accounts in a fixed-size dialog so one can be picked or deleted. The
 * caller supplies the list and callbacks before the dialog is shown. onCreateView then builds a
 * HistoryAccountAdapter and fills it once from that list. Confirming passes the adapter's selected
 * account to accountCallback. Deletions made in the adapter are forwarded to indexedCallback, and
 * the dialog closes when no accounts remain.
 */
package com.priderex.duanhun.ui.login.userlogin

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minebex.xinyue.R
import com.priderex.xchat_android_core.db.history.HistoryAccount
import com.priderex.xchat_android_library.utils.DensityUtils
import unnamed.SpaceItemDecoration

class HistoryAccountPopWindow : DialogFragment() {

    companion object {


    }

    /**
     * Receives the account chosen with the confirm button.
     */
    private var accountCallback: ((HistoryAccount) -> Unit)? = null

    /**
     * Receives each deleted account with its adapter position.
     */
    private var indexedCallback: ((HistoryAccount, Int) -> Unit)? = null

    /**
     * Read only once, in initialize, so setAccounts must be called before the view is created.
     */
    private var accounts: List<HistoryAccount>? = null

    private var adapter: HistoryAccountAdapter? = null

    private fun initialize(contentView: View) {
        contentView.findViewById<View>(R.id.tv_next).setOnClickListener { view -> this.onConfirmClick(view) }
        val context: Context = contentView.context
        val accountRecyclerView = contentView.findViewById<RecyclerView>(R.id.list_account)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        accountRecyclerView.setLayoutManager(layoutManager)
        // Adds 15dp of space below each row.
        val spacingBottom: Int = DensityUtils.dp2px(context, 15.0f)
        accountRecyclerView.addItemDecoration(SpaceItemDecoration(0, spacingBottom))
        adapter = HistoryAccountAdapter(requireContext())
        // The adapter removes the account before calling back, so isEmpty already reflects the
        // deletion.
        adapter!!.setDeleteCallback { account: HistoryAccount, position: Int ->
            // Close the dialog once the last account has been deleted
            if (adapter!!.isEmpty())
                dismiss()

            if (indexedCallback != null)
                indexedCallback!!.invoke(account, position)
        }
        accountRecyclerView.setAdapter(adapter)

        if (accounts != null && accounts!!.isNotEmpty())
            adapter!!.addAccounts(accounts!!)
    }

    private fun onConfirmClick(contentView: View) {
        // If nothing is selected, the tap is ignored and the dialog stays open.
        val account: HistoryAccount = adapter?.getSelectedAccount() ?: return
        // The dialog is dismissed first, so the callback runs after it has begun closing.
        dismiss()
        accountCallback?.invoke(account)
    }

    fun getIndexedCallback(): ((HistoryAccount, Int) -> Unit)? {
        return indexedCallback
    }

    fun setAccounts(list: List<HistoryAccount>) {
        this.accounts = list
    }

    fun setAccountCallback(callback: ((HistoryAccount) -> Unit)?) {
        this.accountCallback = callback
    }

    fun setIndexedCallback(callback: ((HistoryAccount, Int) -> Unit)?) {
        this.indexedCallback = callback
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(bundle)
        if (dialog.getWindow() != null) {
            // Color value 0 is fully transparent ARGB, so only the layout's own background shows.
            dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.layout_new_history_account_dialog, viewGroup, false)
        initialize(contentView)
        return contentView
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && dialog!!.window != null) {
            // The window exists by onStart, so the fixed 345x386 dp size, converted to pixels, is
            // applied here.
            dialog!!.window!!.setLayout(DensityUtils.dp2px(context, 345.0f), DensityUtils.dp2px(context, 386.0f))
        }
    }
}
