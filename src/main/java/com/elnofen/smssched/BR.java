/*
 * Integer ids for data-binding properties, which DataBinderMapperImpl maps back to their names;
 * _all is 0 and the rest run upward from 1.
 */
package com.elnofen.smssched;

public class BR {
  public static final int _all = 0;

  public static final int date = 1;

  public static final int activity = 2;

  public static final int sentNotification = 3;

  public static final int uuid = 4;

  public static final int suspended = 5;

  public static final int repeatTimesStr = 6;

  public static final int repeatTimes = 7;

  public static final int simSlot = 8;

  public static final int context = 9;

  public static final int viewModel = 10;

  public static final int deliveryReport = 11;

  public static final int info = 12;

  public static final int repeater = 13;
}
