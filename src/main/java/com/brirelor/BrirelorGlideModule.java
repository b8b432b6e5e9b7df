package com.brirelor;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module, from which GlideApp, GlideRequests and GlideRequest are generated.
 */
public final class BrirelorGlideModule extends AppGlideModule {
}
