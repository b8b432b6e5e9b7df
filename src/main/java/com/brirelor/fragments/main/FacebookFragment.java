package com.brirelor.fragments.main;

import com.brirelor.utils.ConfigsDataHelper;

/**
 * The app's Facebook page (the "PlaceAppFB" address of the configuration) shown in the page.
 */
public class FacebookFragment extends SiteFragment {
    @Override
    protected String getUrl() {
        // null is the fallback when the configuration has no "PlaceAppFB" entry.
        return ConfigsDataHelper.getInstance(getActivity()).getConfig("PlaceAppFB", null);
    }
}
