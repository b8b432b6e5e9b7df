package com.brirelor.fragments.main;

/**
 * The feed page of the RSS type the home configuration maps to page 5; shown as RSS1Fragment.
 */
public class RSS5Fragment extends RSS1Fragment {
}
