/*
 * Single no-argument update hook, implemented by the UpdatableFragment base.
 */
package com.elnofen.smssched.fragments;

public interface UpdatableFragmentInterface {
    void update();
}
