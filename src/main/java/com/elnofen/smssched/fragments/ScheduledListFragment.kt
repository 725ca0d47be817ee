/*
 * Shows the scheduled messages in a tab, sorted in ascending order, and offers edit, suspend or
 * unsuspend, and delete for each row through a popup menu. onCreateView loads the message store
 * synchronously and hands its scheduled list to a MessageAdapter, which update() re-sorts and
 * redraws. Each action reloads the store through MessageManager, changes it by UUID and writes it
 * back to disk with the current context. Deletion needs confirmation in a dialog. A suspend toggle
 * is saved only if the message's date has not passed; otherwise the user is offered the editor
 * instead.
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
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.data.adapters.MessageAdapter
import com.elnofen.smssched.util.addCancelButton
import com.elnofen.smssched.util.addPositiveButton
import com.elnofen.smssched.util.dialog
import com.elnofen.smssched.util.inThePast
import com.elnofen.smssched.util.visible

import kotlinx.android.synthetic.main.fragment_task_list.view.*

/**
 * Scheduled messages tab
 */
class ScheduledListFragment: UpdatableFragment(), MessageAdapter.MessageClickListener {

    private var adapter: MessageAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_task_list, container, false)
        root.empty_list_placeholder.setText(R.string.scheduled_list_placeholder)

        root.scheduled_messages_recycleview.setHasFixedSize(true)

        val linearLayoutManager = LinearLayoutManager(context)
        root.scheduled_messages_recycleview.layoutManager = linearLayoutManager

        val dividerItemDecoration = DividerItemDecoration(
            root.scheduled_messages_recycleview.context,
            linearLayoutManager.orientation
        )
        root.scheduled_messages_recycleview.addItemDecoration(dividerItemDecoration)

        // Unlike the processed tab, this list must exist: scheduled!! throws if the store has
        // none.
        MessageManager.getInstance().loadBlocking(context!!).apply {
            scheduled?.sort()
        }.apply {
            adapter = MessageAdapter(context!!, scheduled!!)
            adapter!!.setMessageClickListener(this@ScheduledListFragment)
            root.scheduled_messages_recycleview.adapter = adapter

            root.empty_list_placeholder.visible = adapter!!.dataSet.isEmpty()
        }

        root.scheduled_messages_recycleview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (activity as? MainActivity)?.apply {
                    // A positive dy (scrolling down) hides the host's floating button and a
                    // negative dy shows it. The state checks avoid setting a value that is already
                    // in place.
                    if (dy > 0 && fabVisible) {
                        fabVisible = false
                    } else if (dy < 0 && !fabVisible) {
                        fabVisible = true
                    }
                }
            }
        })

        return root
    }

    override fun getPageTitle(context: Context): CharSequence {
        return context.getString(R.string.tabScheduled)
    }

    override fun update() {
        // The list is sorted in place before the redraw, and the placeholder shows only when an
        // existing adapter's list is empty.
        adapter?.dataSet?.sort()
        adapter?.notifyDataSetChanged()
        view?.findViewById<TextView>(R.id.empty_list_placeholder)?.visible = adapter?.dataSet?.isEmpty() == true
    }

    override fun onMessageClick(v: View) {
        // Requires the fragment's view to exist. The tapped row's layout position is used directly
        // as the index into the adapter's list.
        val id = view!!.findViewById<RecyclerView>(R.id.scheduled_messages_recycleview).getChildLayoutPosition(v)
        val mes = adapter!!.dataSet[id]
        val popupMenu = PopupMenu(context, v)
        popupMenu.menuInflater.inflate(R.menu.item_popup_menu, popupMenu.menu)
        // The label reflects the current state, and edit is hidden for suspended messages, so
        // those must be unsuspended first.
        popupMenu.menu.findItem(R.id.popup_suspend).apply {
            title = getString(if (mes.suspended) R.string.unsuspend else R.string.suspend)
        }
        popupMenu.menu.findItem(R.id.popup_edit).isVisible = !mes.suspended
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    // Only these three ids are consumed; any other id returns false.
                    R.id.popup_edit -> startEdit(mes)
                    R.id.popup_suspend -> toggleSuspend(mes.uuid)
                    R.id.popup_delete -> askDelete(mes.uuid)
                    else -> return false
                }
                return true
            }
        })
        popupMenu.show()
    }

    fun startEdit(m: Message) {
        val intent = Intent(activity, NewMessageActivity::class.java)
        // The message is passed unchanged and keeps its UUID, unlike the processed tab's clone,
        // which gets a new one.
        intent.putExtra(NewMessageActivity.KEY_MESSAGETOEDIT, m)
        activity?.startActivityForResult(intent, MainActivity.EDIT_MESSAGE_REQUEST_CODE)
    }

    // The dialog is built on the host activity, so nothing happens when the fragment is detached.
    // Deletion runs only from the positive button.
    private fun askDelete(uuid: String) =
        activity?.run {
            dialog(R.string.delete_confirm_title, R.string.delete_confirm_message)
                .addPositiveButton(R.string.delete) { delete(uuid) }
                .addCancelButton()
                .show()
        }

    private fun delete(uuid: String) {
        // The entry is removed from the freshly loaded store and the rows are refreshed. The
        // result is saved only if a context is still attached.
        val data = MessageManager.getInstance().loadBlocking(context!!)
        data.deleteScheduled(uuid)
        adapter?.notifyDataSetChanged()
        context?.run { data.writeToDisk(this) }
    }

    private fun toggleSuspend(uuid: String) =
        MessageManager.getInstance().loadBlocking(context!!).apply {
            // If no scheduled message has this UUID, builder stays null and nothing happens.
            val message = findScheduledMessageById(uuid)
            val builder = message?.cloneEdit()
            if (builder != null) {
                this@ScheduledListFragment.context?.apply {
                    // The flag is flipped on a copy; the stored message stays unchanged until
                    // updateScheduled runs.
                    builder.suspended = !message!!.suspended
                    val message = builder.build()
                    // check if time in the past
                    if (message.date.inThePast) {
                        // Example: unsuspending a message whose date has passed builds a copy with
                        // suspended false. Its date is in the past, so nothing is saved, and Edit
                        // opens the editor with that unsuspended copy.
                        val alertDialog = dialog(
                            R.string.suspended_inthepast_title,
                            R.string.suspended_inthepast_message
                        )
                            .addPositiveButton(R.string.edit) { startEdit(message) }
                            .addCancelButton()
                        alertDialog.show()
                    } else {
                        // updateScheduled runs on the loaded store (the outer apply receiver), and
                        // this is the attached context used for writing.
                        updateScheduled(uuid, message)
                        writeToDisk(this)
                    }
                }
            }
        }




    companion object {
        fun createInstance(): ScheduledListFragment {
            return ScheduledListFragment()
        }
    }
}
