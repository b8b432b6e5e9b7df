package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.AdsImage;
import com.brirelor.objects.AdsItem;
import com.brirelor.objects.SubTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The classified ads: themes, sub-themes, the ads of a sub-theme and the images of an ad.
 */
public class AnnonceoWSControl extends BaseWSControlImpl {

    public AnnonceoWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getThemeList(String appId, String language, String country) {
        fetch(WebServiceFlag.GET_ADS_THEMS, SoapResults.envelope("AnnonceoGetThemeList", "theappid", appId, "lalangue", language, "country", country));
        return true;
    }

    public boolean getSubThemeList(String appId, String themeId, String language, String country) {
        fetch(WebServiceFlag.GET_ADS_SUBTHEMES, SoapResults.envelope("AnnonceoGetSubThemeList", "theappid", appId, "themeid", themeId, "lalangue", language, "country", country));
        return true;
    }

    public boolean getAdsList(String appId, String subThemeId, String country) {
        fetch(WebServiceFlag.GET_ADS_LIST, SoapResults.envelope("AnnonceoGetAdsList", "theappid", appId, "subthemeid", subThemeId, "country", country));
        return true;
    }

    public boolean getImages(String adsId, String country) {
        fetch(WebServiceFlag.GET_ADS_IMAGES, SoapResults.envelope("AnnonceoGetAdsImage", "adsid", adsId, "country", country));
        return true;
    }

    public static List<SubTheme> parseThemes(String xml) {
        List<SubTheme> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            SubTheme item = new SubTheme();
            item.setID(row.get("ID"));
            item.setThemeID(row.get("ThemeID"));
            item.setTitle(row.get("Title"));
            item.setLogo(row.get("Logo"));
            items.add(item);
        }
        return items;
    }

    public static List<SubTheme> parseSubThemes(String xml) {
        List<SubTheme> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            SubTheme item = new SubTheme();
            item.setID(row.get("ID"));
            item.setThemeID(row.get("ThemeID"));
            item.setTitle(row.get("Title"));
            item.setLogo(row.get("Logo"));
            items.add(item);
        }
        return items;
    }

    public static List<AdsItem> pareAdsList(String xml) {
        List<AdsItem> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            AdsItem item = new AdsItem();
            item.setId(row.get("ID"));
            item.setType(row.get("Type"));
            item.setTitle(row.get("Title"));
            item.setDescription(row.get("Description"));
            item.setPrice(row.get("Price"));
            item.setDateCreated(SoapResults.toDate(row.get("DateCreated")));
            item.setImage(row.get("Image"));
            item.setFile(row.get("File"));
            item.setVideo(row.get("Video"));
            item.setSound(row.get("Sound"));
            item.setNameContact(row.get("NameContact"));
            item.setEmailContact(row.get("EmailContact"));
            item.setTelContact(row.get("TelContact"));
            items.add(item);
        }
        return items;
    }

    public static List<AdsImage> parseImage(String xml) {
        List<AdsImage> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            AdsImage item = new AdsImage();
            item.setAdsId(row.get("AdsId"));
            item.setName(row.get("Name"));
            item.setTitle(row.get("Title"));
            items.add(item);
        }
        return items;
    }
}
