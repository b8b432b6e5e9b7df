package com.brirelor.fragments.main;

/**
 * The feed page of the RSS type the home configuration maps to page 4; shown as RSS1Fragment.
 */
public class RSS4Fragment extends RSS1Fragment {
}
