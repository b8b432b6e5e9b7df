package com.brirelor.fragments.main;

/**
 * The feed page of the RSS type the home configuration maps to page 3; shown as RSS1Fragment.
 */
public class RSS3Fragment extends RSS1Fragment {
}
