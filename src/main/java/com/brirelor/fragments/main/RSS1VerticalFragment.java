package com.brirelor.fragments.main;

/**
 * An RSS feed listed down the page.
 */
public class RSS1VerticalFragment extends RSS1Fragment {
    /**
     * Makes the feed list down the page; the vertical pages for types 2 to 4 inherit this
     * unchanged.
     */
    @Override
    protected boolean isVertical() {
        return true;
    }
}
