/*
 * Assigns each data-binding variable a fixed int id: _all is 0 and the fifteen named variables
 * take 1 through 15 in alphabetical order.
 */
package com.brirelor;

/**
 * Data binding variable ids.
 */
public class BR {
  /**
   * Id 0 is kept apart from the named ids 1–15, so it never matches a single variable.
   */
  public static final int _all = 0;

  public static final int actionType = 1;

  public static final int context = 2;

  public static final int docControl = 3;

  public static final int docControlNew = 4;

  public static final int fragment = 5;

  public static final int holder = 6;

  public static final int item = 7;

  public static final int itemModel = 8;

  public static final int model = 9;

  public static final int onChooseAction = 10;

  public static final int piece = 11;

  public static final int report = 12;

  public static final int stepBI = 13;

  public static final int stepED = 14;

  public static final int stepPC = 15;
}
