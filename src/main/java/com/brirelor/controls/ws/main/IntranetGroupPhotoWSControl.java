/*
 * Talks to the photo service of an intranet group. It lists photo categories, lists the photos of
 * a category, loads one photo, loads a photo's comments and posts a comment. Each request method
 * sends a SOAP envelope through fetch and always returns true. The static parsers then turn answer
 * XML into GroupDocumentCategory, GroupPhoto and GroupDocumentComment lists. Requests identify the
 * app by its code and the group and photo by string ids, the same kind of ids the parsers read
 * from the ID fields.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.GroupDocumentCategory;
import com.brirelor.objects.GroupDocumentComment;
import com.brirelor.objects.GroupPhoto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The photos of an intranet group: categories, photos, a photo's detail and comments, and posting a comment.
 */
public class IntranetGroupPhotoWSControl extends BaseWSControlImpl {

    public IntranetGroupPhotoWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Sends the app code and the group id as thecode and groupeid.
     */
    public boolean getGroupPhotoCategory(String appCode, String groupId) {
        fetch(WebServiceFlag.INTRANET_GROUP_GET_PHOTO_CAT, SoapResults.envelope("IntranetGroupeGetPhotoCategory", "thecode", appCode, "groupeid", groupId));
        return true;
    }

    /**
     * categoryId is a category id such as getPhotoCategory reads, sent under the name category.
     */
    public boolean getGroupPhoto(String appCode, String groupId, String categoryId) {
        fetch(WebServiceFlag.INTRANET_GROUP_GET_PHOTO, SoapResults.envelope("IntranetGroupeGetPhoto", "thecode", appCode, "groupeid", groupId, "category", categoryId));
        return true;
    }

    /**
     * Sent under the same flag as getGroupPhoto; only the operation name and the photoid parameter
     * differ.
     */
    public boolean getPhotoDetail(String appCode, String photoId) {
        fetch(WebServiceFlag.INTRANET_GROUP_GET_PHOTO, SoapResults.envelope("IntranetGroupeGetPhotoAlone", "thecode", appCode, "photoid", photoId));
        return true;
    }

    /**
     * Needs both the group id and the photo id.
     */
    public boolean getPhotosComment(String appCode, String groupId, String photoId) {
        fetch(WebServiceFlag.INTRANET_GET_GROUP_PHOTO_COMMENTS, SoapResults.envelope("IntranetGroupeGetPhotoComment", "thecode", appCode, "groupeid", groupId, "photoid", photoId));
        return true;
    }

    /**
     * Sends eight parameters: fileName and fileCode travel as file and filecode, creatorId as
     * creatorid, and the language as lalangue. Returns true whether or not the post later
     * succeeds.
     */
    public boolean postPhotoMessage(String appCode, String groupId, String photoId, String creatorId, String fileName, String message, String fileCode, String language) {
        fetch(WebServiceFlag.INTRANET_GROUP_PHOTO_POST_MESSAGE, SoapResults.envelope("IntranetGroupePhotoPostComment", "thecode", appCode, "groupeid", groupId, "photoid", photoId, "creatorid", creatorId, "file", fileName, "message", message, "filecode", fileCode, "lalangue", language));
        return true;
    }

    /**
     * Photo categories reuse the GroupDocumentCategory type; only ID and Title are read from each
     * row.
     */
    public static List<GroupDocumentCategory> getPhotoCategory(String xml) {
        List<GroupDocumentCategory> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            GroupDocumentCategory item = new GroupDocumentCategory();
            item.setId(row.get("ID"));
            item.setTitle(row.get("Title"));
            items.add(item);
        }
        return items;
    }

    /**
     * PhotoDate is the only converted field. The rest, including GroupID, stay strings.
     */
    public static List<GroupPhoto> getPhoto(String xml) {
        List<GroupPhoto> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            GroupPhoto item = new GroupPhoto();
            item.setId(row.get("ID"));
            item.setGroupID(row.get("GroupID"));
            item.setName(row.get("Name"));
            item.setPhotoDesc(row.get("PhotoDesc"));
            item.setPhotoDate(SoapResults.toDate(row.get("PhotoDate")));
            item.setPhotoUrl(row.get("PhotoUrl"));
            item.setCreatorName(row.get("CreatorName"));
            items.add(item);
        }
        return items;
    }

    /**
     * Comments reuse GroupDocumentComment. An attached file is described by FileName and FileUrl,
     * and CreatedDate goes through SoapResults.toDate.
     */
    public static List<GroupDocumentComment> getPhotoComment(String xml) {
        List<GroupDocumentComment> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            GroupDocumentComment item = new GroupDocumentComment();
            item.setId(row.get("ID"));
            item.setContent(row.get("Content"));
            item.setCreatedDate(SoapResults.toDate(row.get("CreatedDate")));
            item.setCreatorName(row.get("CreatorName"));
            item.setFileName(row.get("FileName"));
            item.setFileUrl(row.get("FileUrl"));
            items.add(item);
        }
        return items;
    }
}
