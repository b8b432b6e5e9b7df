package com.syterel.office.presentation;

/**
* Specifies Web Page Color Type.
*/
public enum WebColorType
{
    /**
    * Black and white text.
    */
	BLACK_TEXT_ON_WHITE,

    /**
    * Use Web Browser default colors.
    */
	BROWSER,

    /**
    * Use presentation default primary accent color.
    */
	PRESENTATION_ACCENT,

    /**
    * Use presentation default primary text color.
    */
	PRESENTATION_TEXT,

    /**
    * Use white text on black.
    */
	WHITE_TEXT_ON_BLACK,

    /**
    * None.
    */
	NONE
}
