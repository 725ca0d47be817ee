/*
 * Helpers for the Robolectric tests. They build a message with one fixed recipient, start
 * MainActivity, run queued main-looper work, and lay out a list so its rows exist as child views.
 */
package com.elnofen.smssched

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elnofen.smssched.activity.main.MainActivity
import com.elnofen.smssched.data.ContactInfo
import com.elnofen.smssched.data.Message
import com.elnofen.smssched.data.MessageInfo
import com.elnofen.smssched.data.adapters.MessageAdapter
import com.elnofen.smssched.repeat.Repeater
import com.onegravity.contactpicker.number.PhoneNumber
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.ZonedDateTime

/**
 * By default the message is due one day from now, does not repeat, uses the forever repeat count,
 * and goes to one recipient, Ann, with id 7.
 */
fun message(text: String, date: ZonedDateTime = ZonedDateTime.now().plusDays(1), repeater: Repeater? = null,
            repeatTimes: Int = Message.REPEAT_TIMES_FOREVER, deliveryReport: Boolean = false,
            sentNotification: Boolean = false) =
        Message(MessageInfo(text, hashSetOf(ContactInfo(7L, "Ann", PhoneNumber(2, "+15550001")))),
                date, repeater, repeatTimes, deliveryReport, sentNotification)

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * Runs the tasks posted to the main looper, so changes queued by clicks or observers appear before
 * the test asserts.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The row views of the list on the given tab, after the pager shows that tab. */
fun MainActivity.rows(tab: Int): List<View> {
    findViewById<ViewPager>(R.id.pager).currentItem = tab
    idle()
    val pager = findViewById<ViewPager>(R.id.pager)
    // Both pages use the same RecyclerView id, so the right page is found by adapter type: a
    // MessageAdapter for tab 0 and any other adapter for the other tab.
    val list = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(R.id.scheduled_messages_recycleview) }
            .first { (it.adapter is MessageAdapter) == (tab == 0) }
    return list.laidOutRows()
}

fun RecyclerView.laidOutRows(): List<View> {
    // A fixed 480 by 800 measure and layout makes the RecyclerView create its rows; before layout
    // it has no children.
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 800)
    return (0 until childCount).map { getChildAt(it) }
}
