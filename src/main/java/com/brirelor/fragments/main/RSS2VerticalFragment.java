package com.brirelor.fragments.main;

/**
 * The vertical feed page of the RSS type mapped to page 2; shown as RSS1VerticalFragment.
 */
public class RSS2VerticalFragment extends RSS1VerticalFragment {
}
