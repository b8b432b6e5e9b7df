package com.brirelor.fragments.crm.ovourage;

/**
 * The form of a document of the "DO" type, opened from the document menu and the saved documents:
 * AddDocFragment serves that type (no zone), so this screen is that form and newInstance is its.
 */
public class AddDoc2Fragment extends AddDocFragment {
}
