package com.brirelor.fragments.main;

/**
 * The vertical feed page of the RSS type mapped to page 4; shown as RSS1VerticalFragment.
 */
public class RSS4VerticalFragment extends RSS1VerticalFragment {
}
