/*
 * Lists the photo frame shapes; PhotoAlbum uses NONE as the unset default and omits the frame
 * attribute for it.
 */
package com.syterel.office.presentation;

public enum PhotoAlbumFrameShape
{
    RECTANGLE_PHOTO_FRAME,
    ROUNDED_RECTANGLE_PHOTO_FRAME,
    SIMPLE_WHITE_PHOTO_FRAME,
    SIMPLE_BLACK_PHOTO_FRAME,
    COMPOUND_BLACK_PHOTO_FRAME,
    CENTER_SHADOW_PHOTO_FRAME,
    SOFT_EDGE_PHOTO_FRAME,
    NONE
}
