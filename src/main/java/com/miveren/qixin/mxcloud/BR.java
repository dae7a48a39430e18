/*
 * Numeric binding variable ids, matched by name in DataBinderMapperImpl's lookup.
 */
package com.miveren.qixin.mxcloud;

public class BR {
  public static final int _all = 0;

  public static final int backInfo = 1;

  public static final int clickListener = 2;
}
