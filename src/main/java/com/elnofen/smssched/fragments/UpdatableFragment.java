/*
 * Titled fragment base that must also implement the no-argument update().
 */
package com.elnofen.smssched.fragments;

public abstract class UpdatableFragment extends EntitledFragment implements UpdatableFragmentInterface {}
