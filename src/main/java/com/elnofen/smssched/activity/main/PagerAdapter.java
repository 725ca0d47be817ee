package com.elnofen.smssched.activity.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnofen.smssched.R;
import com.elnofen.smssched.fragments.ProcessedListFragment;
import com.elnofen.smssched.fragments.ScheduledListFragment;
import com.elnofen.smssched.fragments.UpdatableFragment;

/**
 * Supplies the main screen's two tabs, scheduled and processed messages, as fragments with
 * localized titles. It also pushes a refresh to whichever attached fragments can update
 * themselves. Positions 0 and 1 are matched in both getItem and getPageTitle, and getCount fixes
 * the pager at those two.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	private Context context;
	/**
	 * Kept so that notifyMessageManagerUpdated can walk the fragments currently attached, not only
	 * those this adapter created.
	 */
	private FragmentManager fragmentManager;

	public PagerAdapter(Context context, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.context = context;
	}

	/**
	 * Only fragments implementing UpdatableFragment get update(); any others in the manager are
	 * skipped.
	 */
	public synchronized void notifyMessageManagerUpdated() {
		for (Fragment f : fragmentManager.getFragments()) {
			if (f instanceof UpdatableFragment) {
				UpdatableFragment u = (UpdatableFragment) f;
				u.update();
			}
		}
	}

	@Override
	public synchronized Fragment getItem(int position) {
		switch (position) {
		case 0:
			// Scheduled messages fragment
			return ScheduledListFragment.Companion.createInstance();
		case 1:
			// Processed messages fragment
			return ProcessedListFragment.Companion.createInstance();
		default:
			return Fragment.instantiate(context, "Placeholder fragment");
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
		case 0:
			return context.getString(R.string.tabScheduled);
		case 1:
			return context.getString(R.string.tabProcessed);
		default:
			// Positions beyond 1 get an empty title rather than an exception.
			return "";
		}
	}

	@Override
	public int getCount() {
		return 2;
	}
}
