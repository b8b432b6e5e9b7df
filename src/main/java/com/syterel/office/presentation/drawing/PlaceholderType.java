/*
 * Placeholder kinds; NONE is Placeholder's default and suppresses the type attribute.
 */
package com.syterel.office.presentation.drawing;

public enum PlaceholderType {
    BODY,
    CHART,
    CLIP_ART,
    CENTERED_TITLE,
    DIAGRAM,
    DATE_AND_TIME,
    FOOTER,
    HEADER,
    MEDIA,
    OBJECT,
    PICTURE,
    SLIDE_IMAGE,
    SLIDE_NUMBER,
    SUBTITLE,
    TABLE,
    TITLE,
    NONE
}
