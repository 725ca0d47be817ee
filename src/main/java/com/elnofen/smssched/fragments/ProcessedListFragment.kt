/*
 * Shows the processed messages in a tab, sorted in descending order, and offers clone or delete
 * for each row through a popup menu. onCreateView loads the message store synchronously, sorts its
 * processed list and gives it to the adapter. update() later re-sorts the adapter's list and
 * redraws it. Cloning sends an edited copy through the host activity's result flow, while deleting
 * rewrites the stored data directly.
 */
package com.elnofen.smssched.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView

import com.elnofen.smssched.R
import com.elnofen.smssched.activity.NewMessageActivity
import com.elnofen.smssched.activity.main.MainActivity
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.data.adapters.MessageAdapter
import com.elnofen.smssched.data.adapters.ProcessedMessageAdapter
import com.elnofen.smssched.util.getRandomUUID
import com.elnofen.smssched.util.visible

import kotlinx.android.synthetic.main.fragment_task_list.*
import kotlinx.android.synthetic.main.fragment_task_list.view.*

class ProcessedListFragment : UpdatableFragment(), MessageAdapter.MessageClickListener {

    private var adapter: ProcessedMessageAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_task_list, container, false)
        // Both tabs share this layout, so each sets its own placeholder text.
        root.empty_list_placeholder.setText(R.string.processed_list_placeholder)

        root.scheduled_messages_recycleview.setHasFixedSize(true)

        val linearLayoutManager = LinearLayoutManager(context)
        root.scheduled_messages_recycleview.layoutManager = linearLayoutManager

        val dividerItemDecoration = DividerItemDecoration(
            root.scheduled_messages_recycleview.context,
            linearLayoutManager.orientation
        )
        root.scheduled_messages_recycleview.addItemDecoration(dividerItemDecoration)

        // loadBlocking runs on the calling thread. The processed list may be null, hence the safe
        // call, and it is sorted before the adapter sees it.
        MessageManager.getInstance().loadBlocking(context!!).apply {
            processed?.sortDescending()
        }.apply {
            adapter = ProcessedMessageAdapter(context, processed)
            adapter!!.setMessageClickListener(this@ProcessedListFragment)
            root.scheduled_messages_recycleview.adapter = adapter

            root.empty_list_placeholder.visible = adapter!!.dataSet.isEmpty()
        }

        // A downward scroll (positive dy) hides the floating button and an upward one shows it.
        // The state checks avoid setting a value that is already in place, and hosts other than
        // MainActivity are ignored.
        root.scheduled_messages_recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (activity as? MainActivity)?.apply {
                    if (dy > 0 && this.fabVisible) {
                        this.fabVisible = false
                    } else if (dy < 0 && !this.fabVisible) {
                        this.fabVisible = true
                    }
                }
            }
        })
            return root
    }

    override fun getPageTitle(context: Context): CharSequence {
        return context.getString(R.string.tabProcessed)
    }

    override fun onMessageClick(v: View) {
        // The synthetic lookup gives null once the fragment's view is gone, so a late click does
        // nothing.
        if(scheduled_messages_recycleview != null) {
            // The row's layout position indexes straight into dataSet, so the adapter's list and
            // the displayed rows must stay in the same order.
            val id = scheduled_messages_recycleview.getChildLayoutPosition(v)
            adapter?.apply {
                val mes = dataSet[id]
                val popupMenu = PopupMenu(this@ProcessedListFragment.context, v)
                popupMenu.menuInflater.inflate(R.menu.item_processed_popup_menu, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(object: PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        when(item.itemId) {
                            R.id.popup_clone -> {
                                val intent = Intent(this@ProcessedListFragment.context, NewMessageActivity::class.java)
                                // The copy gets a fresh UUID so it never shares an identifier with
                                // the processed original. KEY_CLONING tells the editor that this
                                // is a clone.
                                intent.putExtra(NewMessageActivity.KEY_MESSAGETOEDIT, mes.cloneEdit().apply { uuid = getRandomUUID() }.build())
                                intent.putExtra(NewMessageActivity.KEY_CLONING, true)
                                // Started from the activity, so the result arrives at MainActivity
                                // under the clone request code.
                                activity?.startActivityForResult(intent, MainActivity.CLONE_MESSAGE_REQUEST_CODE)
                            }
                            R.id.popup_delete -> {
                                // With no attached context nothing can be loaded or saved, so the
                                // click is reported as unhandled.
                                val context = this@ProcessedListFragment.context ?: return false
                                val data = MessageManager.getInstance().loadBlocking(context)
                                // The entry is removed by UUID rather than by position, and the
                                // change is saved immediately.
                                data.deleteProcessed(mes.uuid).writeToDisk(context)
                                return true
                            }
                            else -> false
                        }
                        return false
                    }
                })
                popupMenu.show()
            }
        }
    }

    override fun update() {
        adapter?.dataSet?.sortDescending()
        adapter?.notifyDataSetChanged()
        // Comparing with true treats a missing adapter as not empty, which keeps the placeholder
        // hidden.
        view?.findViewById<TextView>(R.id.empty_list_placeholder)?.visible = adapter?.dataSet?.isEmpty() == true
    }

    companion object {
        fun createInstance() = ProcessedListFragment()
    }
}
