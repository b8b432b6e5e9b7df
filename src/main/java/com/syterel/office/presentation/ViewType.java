package com.syterel.office.presentation;

/**
* Specifies view type.
*/
public enum ViewType
{
    /**
    * Displays the file in handout form ready for printing.
    */
	HANDOUT,

    /**
    * Goes to Notes Master view.
    */
	NOTES_MASTER,

    /**
    * Goes to a Notes page where notes are blown up for larger viewing.
    */
	NOTES,

    /**
    * Goes to a text outline view of the slide title and body text.
    */
	OUTLINE,

    /**
    * Goes to slide master view.
    */
	SLIDE_MASTER,

    /**
    * Goes to a display of slide thumbnails.
    */
	SLIDE_SORTER,

    /**
    * Displays the slide contents in larger viewing.
    */
	SLIDE_THUMBNAIL,

    /**
    * Displays the normal view of slides and notes.
    */
	NORMAL_SLIDE,

    /**
    * None.
    */
	NONE
}
