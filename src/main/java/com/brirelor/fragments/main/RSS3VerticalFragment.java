package com.brirelor.fragments.main;

/**
 * The vertical feed page of the RSS type mapped to page 3; shown as RSS1VerticalFragment.
 */
public class RSS3VerticalFragment extends RSS1VerticalFragment {
}
