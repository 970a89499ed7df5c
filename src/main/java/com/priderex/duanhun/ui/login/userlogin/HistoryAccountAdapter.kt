/*
 * Shows a list of saved history accounts and tracks one selected row, which gets a highlight
 * border. The backing list is filled through addAccounts. Row taps change selectedPosition, and
 * the check icon removes that row's account and then reports it to deleteCallback. The owner reads
 * the chosen account through getSelectedAccount. Click handlers map views to positions through the
 * RecyclerView stored in onAttachedToRecyclerView, so the adapter must be attached before any row
 * is clicked.
 */
package com.priderex.duanhun.ui.login.userlogin

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.common.widget.CircleImageView
import com.priderex.duanhun.image.ImageLoader
import com.priderex.xchat_android_core.db.history.HistoryAccount
import com.tencent.mars.xlog.Log

class HistoryAccountAdapter(private val context: Context) : RecyclerView.Adapter<HistoryAccountAdapter.AccountViewHolder>() {

    companion object {
    }

    /**
     * Adapter positions are indexes into this list, so every change to it must be followed by a
     * matching notify call.
     */
    private val accounts: MutableList<HistoryAccount> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Called after an account has already been removed, with the account and the adapter position
     * the removal was notified at.
     */
    private var deleteCallback: ((HistoryAccount, Int) -> Unit)? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts at 0, so the first account is preselected once data arrives. A value of -1 means
     * nothing is selected.
     */
    private var selectedPosition: Int = 0

    fun setDeleteCallback(callback:((HistoryAccount, Int) -> Unit)?) {
        this.deleteCallback = callback
    }

    fun getSelectedAccount(): HistoryAccount? {
        // The bounds check makes this return null when nothing is selected (-1) or the list is
        // empty.
        return if (selectedPosition >= 0 && selectedPosition < accounts.size) accounts[selectedPosition]
        else null
    }

    fun removeAccount(account: HistoryAccount, position: Int) {
        Log.i("HistoryAccountSelectAdapter", "deleteItem position: " + position + ", size: " + accounts.size);
        // The index is found before removal so the selection can be shifted to follow the same
        // account.
        val index = accounts.indexOf(account)
        accounts.remove(account)
        // Example: with row 3 selected, removing index 1 moves the selection to 2. Removing index
        // 3 itself clears it to -1. Removing index 5 leaves it at 3.
        if (index in 0 until selectedPosition) selectedPosition--
        else if (index == selectedPosition) selectedPosition = -1
        // The caller's position is used here, not the looked-up index.
        notifyItemRemoved(position)
        if (deleteCallback != null)
            deleteCallback!!.invoke(account, position)
    }

    fun isEmpty(): Boolean {
        return accounts.isEmpty()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addAccounts(data: List<HistoryAccount>) {
        // Appends to the existing rows without clearing them, and leaves the selection index
        // unchanged.
        accounts.addAll(data)
        notifyDataSetChanged()
    }

    private fun onItemClick(itemView: View) {
        selectItem(recyclerView.getChildAdapterPosition(itemView))
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectItem(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val contentView = inflater.inflate(R.layout.layout_new_history_account_item, parent, false)
        contentView.setOnClickListener { view -> onItemClick(view) }
        return AccountViewHolder(contentView)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        // The position is passed so the holder can compare it with selectedPosition.
        holder.bind(accounts[position], position)
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        // Kept for the click handlers, which need getChildAdapterPosition.
        recyclerView = rv
    }

    inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatarView: CircleImageView
        private val checkView: ImageView
        private val nameView: TextView
        private val idView: TextView
        private val borderView: View

        private var account: HistoryAccount? = null

        init {
            avatarView = itemView.findViewById(R.id.img_head)
            checkView = itemView.findViewById(R.id.img_check)
            nameView = itemView.findViewById(R.id.tv_nick)
            idView = itemView.findViewById(R.id.tv_id)
            borderView = itemView.findViewById(R.id.view_border)
            checkView.setOnClickListener { view -> onCheckClick(view) }
            itemView.setOnClickListener { view -> onItemViewClick(view) }
        }

        /**
         * Does nothing if the holder has not been bound to an account yet.
         */
        private fun onCheckClick(view: View) {
            val account = this.account ?: return

            this@HistoryAccountAdapter.removeAccount(account, recyclerView.getChildAdapterPosition(itemView))
        }

        private fun onItemViewClick(view: View) {
            // notifyItemChanged only schedules a rebind, so assigning the new selection afterwards
            // is still seen by bind. The old row loses its border and the new one gains it.
            val position = recyclerView.getChildAdapterPosition(view)
            notifyItemChanged(position)
            notifyItemChanged(selectedPosition)
            selectedPosition = position
        }

        fun bind(account: HistoryAccount, position: Int) {
            this.account = account

            nameView.text = account.name
            idView.text = "ID " + account.bearId
            ImageLoader.loadAvatar(context, account.avatar, avatarView)

            // The border is the only visual mark of selection, so it must be reset on every bind
            // because views are recycled.
            if (position == selectedPosition) {
                borderView.visibility = View.VISIBLE
            } else {
                borderView.visibility = View.GONE
            }
        }
    }
}
