package com.syterel.office.presentation;

public final class BuildConfig {

    /**
     * Whether DEBUG mode is enabled.
     */
    public static final boolean DEBUG = false;
}
