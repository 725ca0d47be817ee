package com.elnofen.smssched

import android.support.design.widget.TabLayout
import com.elnofen.smssched.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Registers the proxy SMS service before any activity starts.
     */
    @Before
    fun setUp() = Device.install()

    @Test
    fun startShowsScheduledAndProcessedTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Scheduled", "Processed"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
