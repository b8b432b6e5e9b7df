/*
 * Builds the four shop requests of a store (categories, sub-categories of a category, items of a
 * sub-category and delivery countries) and converts their answers into lists. The parsers read the
 * answer alone and never look at mStoreId. The request methods take their store id as an argument
 * instead. The id set with setStoreId is plain state on the control, read back only through
 * getStoreId. Category, sub-category and item ids are longs, store ids are ints, and country ids
 * stay text.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.Country;
import com.brirelor.objects.StoreCategory;
import com.brirelor.objects.StoreItem;
import com.brirelor.objects.StoreSubCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The shop of a store: categories, sub-categories, items and the countries it delivers to. The store id tells which store an answer belongs to.
 */
public class StoreWSControl extends BaseWSControlImpl {

    public StoreWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getStoreCategory(int storeId, String language, String country) {
        // storeId is passed in rather than read from mStoreId, so calling setStoreId does not
        // change what is requested.
        fetch(WebServiceFlag.GET_STORE_CATEGORY, SoapResults.envelope("PlaceApplicationGetStoreCategory", "storeid", storeId, "lalangue", language, "country", country));
        return true;
    }

    public boolean getStoreSubCategory(int storeId, long categoryId, String language, String country) {
        fetch(WebServiceFlag.GET_STORE_SUB_CATEGORY, SoapResults.envelope("PlaceApplicationGetStoreSubCategory", "storeid", storeId, "categoryid", categoryId, "lalangue", language, "country", country));
        return true;
    }

    public boolean getStoreItems(int storeId, long subCategoryId, String language, String country) {
        fetch(WebServiceFlag.GET_STORE_ITEM, SoapResults.envelope("PlaceApplicationGetStoreItem", "storeid", storeId, "subcategoryid", subCategoryId, "lalangue", language, "country", country));
        return true;
    }

    public boolean getCountries(String appId, long storeId, String language, String country) {
        // The countries request takes the store id as a long and also sends the app id as
        // theappid, unlike the other three store requests.
        fetch(WebServiceFlag.GET_COUNTRY, SoapResults.envelope("PlaceApplicationGetStoreCountry", "theappid", appId, "storeid", storeId, "lalangue", language, "country", country));
        return true;
    }

    public ArrayList<StoreCategory> parseStoreCategories(String xml) {
        ArrayList<StoreCategory> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            StoreCategory item = new StoreCategory();
            item.setID(SoapResults.toLong(row.get("ID")));
            // StoreID goes through toLong and then an int cast, so a value past the int range
            // wraps instead of failing; e.g. 4294967297 becomes 1.
            item.setStoreID(SoapResults.toInt(row.get("StoreID")));
            item.setLogo(row.get("Logo"));
            item.setTitle(row.get("Title"));
            items.add(item);
        }
        return items;
    }

    public ArrayList<StoreSubCategory> parseStoreSubCategories(String xml) {
        ArrayList<StoreSubCategory> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            StoreSubCategory item = new StoreSubCategory();
            item.setID(SoapResults.toLong(row.get("ID")));
            item.setTitle(row.get("Title"));
            item.setStoreCategoryID(SoapResults.toLong(row.get("StoreCategoryID")));
            item.setLogo(row.get("Logo"));
            // Principal is true only for a text of true (in any case) or 1, so yes, or 1 with
            // padding around it, counts as false.
            item.setPrincipal(SoapResults.toBoolean(row.get("Principal")));
            items.add(item);
        }
        return items;
    }

    public ArrayList<StoreItem> parseStoreItem(String xml) {
        ArrayList<StoreItem> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            StoreItem item = new StoreItem();
            item.setID(SoapResults.toLong(row.get("ID")));
            item.setTitle(row.get("Title"));
            item.setDescription(row.get("Description"));
            // Price stays as text in whatever format the service sends; it is not parsed as a
            // number here.
            item.setPrice(row.get("Price"));
            item.setStoreID(SoapResults.toInt(row.get("StoreID")));
            item.setSubCategoryID(SoapResults.toLong(row.get("SubCategoryID")));
            item.setLogo(row.get("Logo"));
            items.add(item);
        }
        return items;
    }

    public ArrayList<Country> parseStoreCountries(String xml) {
        ArrayList<Country> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Country item = new Country();
            // Country ids are kept as text, unlike the numeric ids of categories and items.
            item.setId(row.get("ID"));
            item.setName(row.get("Name"));
            items.add(item);
        }
        return items;
    }

    /**
     * Starts at 0 and is set only through setStoreId; getStoreId is the only method of this class
     * that reads it.
     */
    private int mStoreId;

    public void setStoreId(int storeId) {
        mStoreId = storeId;
    }

    public int getStoreId() {
        return mStoreId;
    }
}
