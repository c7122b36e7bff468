/*
 * A vertical three-column grid of menu options that owns its MenuItemAdapter and spacing
 * decoration; callers set the options and listeners through it, and it forwards them to the
 * adapter.
 */
package com.callevik.android

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Recycler view that displays menu items
 */

class MenuRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    /**
     * Three columns, so seven options fill rows of 3, 3 and 1.
     */
    private val layoutManager = GridLayoutManager(context, 3)
    private val adapter = MenuItemAdapter()

    init {
        setHasFixedSize(true)
        setLayoutManager(layoutManager)
        setAdapter(adapter)

        addItemDecoration(ItemSpacingDecoration())

    }

    fun setItemClickListener(listener: MenuItemAdapter.MenuItemClickListener) {
        adapter.setItemClickListener(listener)
    }

    fun setAttachmentItemsListener(iOnAttachmentItemsInterface: GroupActionsView) {
        adapter.setAttachmentItemsListener(iOnAttachmentItemsInterface)
    }

    fun setOptionsList(options: Array<String>) {
        adapter.setOptionsList(options)
    }
}
