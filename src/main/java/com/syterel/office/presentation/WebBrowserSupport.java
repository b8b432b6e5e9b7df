package com.syterel.office.presentation;

/**
* Specifies backward compatible formatting rules used by different versions of Web browsers.
*/
public enum WebBrowserSupport
{
    /**
    * Uses Version 3 Web Browsers backward compatible formatting.
    */
	VERSION_3,

    /**
    * Use Version 4 and later Web browsers backward compatible formatting.
    */
	VERSION_4,

    /**
    * Use both Version 3 and Version 4+ formatting.
    */
	VERSION_3_AND_4,

    /**
    * None.
    */
	NONE
}
