/*
 * Binds a list of scheduled Message objects to RecyclerView rows, filling in recipients, text,
 * send time, repeat details and a suspended caption. onCreateViewHolder makes the adapter the
 * click handler of every inflated row, and onClick passes the tapped row view on to whichever
 * MessageClickListener was set with setMessageClickListener. Rows are read straight from dataSet
 * by position, so changes to that list only appear once the adapter is notified.
 */
package com.elnofen.smssched.data.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import com.elnofen.smssched.R
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.util.DateTimeDisplay
import com.elnofen.smssched.util.visible

import java.util.ArrayList

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_scheduled_message.view.*

/**
 * Governs the appearance of each scheduled message
 */
class MessageAdapter(private val context: Context,
                     val dataSet: ArrayList<Message>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
                                                        View.OnClickListener {

    // Stays null until setMessageClickListener is called, and until then row clicks are dropped.
    private var clickListener: MessageClickListener? = null

    interface MessageClickListener {
        fun onMessageClick(v: View)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_scheduled_message, parent, false)
        // Every row shares this one handler, so the listener gets only the row's root view and
        // must work out from it which message was tapped.
        itemView.setOnClickListener(this)
        return ViewHolder(
                itemView
        )
    }

    override fun onClick(v: View) {clickListener?.onMessageClick(v)}

    fun setMessageClickListener(listener: MessageClickListener) {
        clickListener = listener
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this inner ViewHolder.
        val viewItem = vh as ViewHolder
        val item = dataSet[position]
        viewItem.containerView.recipientNameView.text = item.info.getFullRecipientList(context)
        viewItem.containerView.message_view_short.text = item.info.text
        viewItem.containerView.message_time_view.text =
                DateTimeDisplay.formatDateAndTime(context, item.date)

        if (item.isPeriodic()) {
            // Requires repeater to be non-null whenever isPeriodic() is true.
            viewItem.containerView.periodic_description_view.text =
                    item.repeater!!.getDescription(context)

            if (item.repeatTimes != Message.REPEAT_TIMES_FOREVER) {
                // getQuantityString uses repeatTimes both to choose the plural form and as the
                // format argument, so 3 gives the plural text with the number 3 in it.
                viewItem.containerView.remainingRepeatCountView.text =
                        context.resources.getQuantityString(
                                R.plurals.repeatsLeft,
                                item.repeatTimes, item.repeatTimes
                        )
            } else /* repeats forever */ {
                viewItem.containerView.remainingRepeatCountView.text =
                        context.getString(R.string.repeatsLeft_forever)
            }
        } else {
            // Holders are recycled, so both fields are cleared here so that text left over from an
            // earlier periodic message does not show.
            viewItem.containerView.remainingRepeatCountView.text = ""
            viewItem.containerView.periodic_description_view.text = ""
        }

        // If item is suspended, make it more "transparent" to illustrate that the SMS will not be sent
        var targetAlpha = if (item.suspended) {
            0.5f
        } else 1.0f

        // The animation starts from the view's alpha property, which the animation itself does not
        // change, and fillAfter keeps the target opacity once the 100 ms run ends.
        val alphaAnim = AlphaAnimation(viewItem.containerView.alpha, targetAlpha).apply {
            duration = 100
            fillAfter = true
        }
        viewItem.containerView.startAnimation(alphaAnim)

        // This is set in both directions, so a recycled row never keeps a caption left over from
        // another message.
        viewItem.containerView.suspended_caption.visible = item.suspended
    }

    override fun getItemCount() = dataSet.size
}
