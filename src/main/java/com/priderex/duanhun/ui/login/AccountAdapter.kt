/*
 * Shows a list of accounts in which one row is checked, and reports which account is selected.
 * Callers append SelectAccount items with addItems. A click on a row is turned into its adapter
 * position through the attached RecyclerView. selectItem then rewrites every item's checked flag
 * and triggers a full rebind, which redraws the check icons. Only selectItem keeps
 * selectedPosition in step with the checked flags, and selectedPosition starts at 0, so code that
 * pre-checks an item should pre-check the first one.
 */
package com.priderex.duanhun.ui.login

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

class AccountAdapter(context: Context) : RecyclerView.Adapter<AccountAdapter.AccountViewHolder>(){

    private val context: Context = context
    private val inflater = LayoutInflater.from(context)
    /**
     * Only grows: addItems appends to it, and nothing here removes entries.
     */
    private val items = mutableListOf<SelectAccount>()
    private var selectedPosition = 0
    private lateinit var recyclerView: RecyclerView

    fun addItems(items: List<SelectAccount>) {
        this.items += items
        notifyDataSetChanged()
    }

    /**
     * Returns null when selectedPosition is outside the list, for example when no items exist yet,
     * or after a click resolved to RecyclerView.NO_POSITION (-1).
     */
    fun getSelectedItem(): SelectAccount? {
        return if (selectedPosition in items.indices) {
            items[selectedPosition]
        } else {
            null
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Must run before any click, because onItemClick reads this lateinit field to turn a
        // clicked row view back into its adapter position.
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val itemView = inflater.inflate(R.layout.layout_new_account_select_item, parent, false)
        // One listener is attached per created view, and the position is looked up at click time,
        // so a recycled view still reports the row it currently shows.
        itemView.setOnClickListener(::onItemClick)
        return AccountViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: AccountViewHolder,
        position: Int
    ) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun onItemClick(view: View) {
        val adapterPosition: Int = recyclerView.getChildAdapterPosition(view)
        selectItem(adapterPosition)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectItem(position: Int) {
        // Sets the flag on the clicked item and clears it on every other, so exactly one item is
        // checked; with position -1, none are.
        items.forEachIndexed { index, account ->
            account.checked = index == position
        }
        selectedPosition= position
        notifyDataSetChanged()
    }

    inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar = itemView.findViewById<CircleImageView>(R.id.img_head)
        private val nickText = itemView.findViewById<TextView>(R.id.tv_nick)
        private val idText = itemView.findViewById<TextView>(R.id.tv_id)
        private val checkIcon = itemView.findViewById<ImageView>(R.id.img_check)

        fun bind(account: SelectAccount) {
            nickText.text = account.nick
            idText.text = "ID ${account.id.toString()}"
            if (account.checked) {
                checkIcon.setImageResource(R.drawable.new_icon_select_account_checked)
            } else {
                checkIcon.setImageResource(R.drawable.new_icon_select_account_unchecked)
            }
            // Uses the adapter's context, which this inner class can reach.
            ImageLoader.loadAvatar(context, account.head, avatar)
        }

    }
}
