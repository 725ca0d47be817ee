/*
 * Runs the main screen: a ViewPager with tabs over the message lists, a floating button that opens
 * NewMessageActivity, and a menu for dark mode and for clearing processed messages. onCreate
 * registers the activity as an observer of the shared MessageManager and onDestroy removes it.
 * Each change notification makes the pager adapter refresh on the UI thread. At start the activity
 * asks for missing permissions and hands the loaded messages to the sending service.
 */
package com.elnofen.smssched.activity.main

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.elnofen.smssched.R
import com.elnofen.smssched.activity.NewMessageActivity
import com.elnofen.smssched.data.MessageManager
import com.elnofen.smssched.isDarkMode
import com.elnofen.smssched.setDarkMode
import com.elnofen.smssched.util.Permissions
import com.elnofen.smssched.util.startSendingService
import com.elnofen.smssched.util.testReadPhoneStateBugAlert
import java.util.Observable
import java.util.Observer

/**
 * The main screen: the scheduled and processed lists in two tabs and the button that composes a
 * new message.
 */
class MainActivity : AppCompatActivity(), Observer {

    /**
     * Set in onCreate before the observer is registered, so update can use it.
     */
    private lateinit var pagerAdapter: PagerAdapter
    private lateinit var fab: FloatingActionButton

    /**
     * Set by the lists as they scroll: down hides the button, up shows it.
     */
    var fabVisible = true
        set(value) {
            field = value
            // The setter calls fab, so fabVisible must not be set before onCreate has assigned it.
            if (value) fab.show() else fab.hide()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        pagerAdapter = PagerAdapter(this, supportFragmentManager)
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)

        fab = findViewById(R.id.fab)
        fab.setOnClickListener { startActivity(Intent(this, NewMessageActivity::class.java)) }

        val manager = MessageManager.getInstance()
        // Paired with deleteObserver in onDestroy, so the shared manager does not hold a finished
        // activity.
        manager.observable.addObserver(this)

        if (!Permissions.allRequiredGranted(this)) Permissions.grantAllRequired(this)
        testReadPhoneStateBugAlert()
        // Nothing else schedules the saved messages after a restart.
        startSendingService(manager.loadBlocking(this))
    }

    override fun onDestroy() {
        MessageManager.getInstance().observable.deleteObserver(this)
        super.onDestroy()
    }

    /**
     * The refresh touches views, so it is posted to the UI thread whatever thread sent the
     * notification.
     */
    override fun update(o: Observable?, arg: Any?) {
        runOnUiThread { pagerAdapter.notifyMessageManagerUpdated() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        menu.findItem(R.id.menu_dark_mode).isChecked = isDarkMode(this)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_dark_mode -> {
                // The check mark is flipped by hand and then stored with setDarkMode.
                item.isChecked = !item.isChecked
                setDarkMode(this, item.isChecked)
            }
            R.id.menu_clear_processed ->
                MessageManager.getInstance().loadBlocking(this).clearProcessedMessages().writeToDisk(this)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    companion object {
        /**
         * Request codes used when NewMessageActivity is started for result to edit a message or to
         * clone one.
         */
        const val EDIT_MESSAGE_REQUEST_CODE = 1
        const val CLONE_MESSAGE_REQUEST_CODE = 2
    }
}
