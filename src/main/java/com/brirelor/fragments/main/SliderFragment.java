package com.brirelor.fragments.main;

/**
 * The home page of events and news under the social links, as the vertical slider shows it.
 */
public class SliderFragment extends SliderVerticalFragment {
}
