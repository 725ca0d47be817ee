/*
 * Base for fragments that supply their own page title, resolved through a given Context.
 */
package com.elnofen.smssched.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class EntitledFragment extends Fragment {

    public abstract CharSequence getPageTitle(Context context);
}
