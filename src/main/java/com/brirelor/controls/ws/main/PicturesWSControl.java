/*
 * Builds three gallery requests: the categories of an article, the items of a category and the
 * pictures of an article. It converts answers into GalleryCategory or Picture lists.
 * parsePicturesGallery and parsePictures read the same five fields the same way, so both give the
 * same list for the same answer. Every parser keeps document order and returns an empty list for a
 * null answer or one not parsed into a document.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.GalleryCategory;
import com.brirelor.objects.Picture;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The gallery: its categories, the pictures of a category and the pictures of an article.
 */
public class PicturesWSControl extends BaseWSControlImpl {

    public PicturesWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getCategories(String articleId, String country) {
        fetch(WebServiceFlag.GET_GALLERY_CATS, SoapResults.envelope("PlaceApplicationGetGalleryCategory", "theFunspotId", articleId, "country", country));
        return true;
    }

    public boolean getPicturesGallery(String categoryId, String country) {
        // Unlike the other two requests, this one sends categoryid instead of theFunspotId.
        fetch(WebServiceFlag.GET_GALLERY_ITEMS, SoapResults.envelope("PlaceApplicationGetGalleryItem", "categoryid", categoryId, "country", country));
        return true;
    }

    public boolean getPictures(String articleId, String country) {
        fetch(WebServiceFlag.GET_PICTURE, SoapResults.envelope("PlaceApplicationGetPicture", "theFunspotId", articleId, "country", country));
        return true;
    }

    public ArrayList<GalleryCategory> parseCategories(String xml) {
        ArrayList<GalleryCategory> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            GalleryCategory item = new GalleryCategory();
            // ID and Logo stay as text, and nothing checks that a row has them, so they may be
            // null.
            item.setId(row.get("ID"));
            item.setTitle(row.get("Title"));
            item.setLogo(row.get("Logo"));
            items.add(item);
        }
        return items;
    }

    public ArrayList<Picture> parsePicturesGallery(String xml) {
        ArrayList<Picture> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Picture item = new Picture();
            // Only ArticleID is converted. A missing or non-numeric value becomes 0, and
            // surrounding whitespace is tolerated because toLong trims first.
            item.setArticleID(SoapResults.toLong(row.get("ArticleID")));
            item.setCatId(row.get("CatId"));
            item.setTitle(row.get("Title"));
            item.setUrl(row.get("Url"));
            item.setCity(row.get("City"));
            items.add(item);
        }
        return items;
    }

    public ArrayList<Picture> parsePictures(String xml) {
        ArrayList<Picture> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Picture item = new Picture();
            // This is the same mapping as parsePicturesGallery, so a change to the Picture fields
            // has to be made in both.
            item.setArticleID(SoapResults.toLong(row.get("ArticleID")));
            item.setCatId(row.get("CatId"));
            item.setTitle(row.get("Title"));
            item.setUrl(row.get("Url"));
            item.setCity(row.get("City"));
            items.add(item);
        }
        return items;
    }
}
