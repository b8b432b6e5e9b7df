/*
 * Maps one classified ad from JSON with Gson. Each annotated field takes its value from the named
 * key; where alternate names are listed, any of them is accepted when reading, and the first name
 * is used when writing. Fields without an annotation fall back to their own Java name as the key
 * under Gson's default naming. Besides the ad's texts, contacts, dates, categories and location,
 * it carries a list of photos and a favorite flag, all exposed through accessors that only store
 * and return values.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class Ads {
    /**
     * A primitive long, so when the key is missing from the JSON the begin date stays 0; the same
     * holds for endDate and the other long ids.
     */
    @SerializedName("AnnonceAdsBeginDate")
    private long beginDate;
    @SerializedName("cat1")
    private String cat1Name;
    @SerializedName("cat2")
    private String cat2Name;
    @SerializedName("Categorie2Id")
    private long catergory2Id;
    @SerializedName("AnnonceCreator")
    private String creator;
    @SerializedName("creatorid")
    private long creatorId;
    /**
     * Accepts either AnnonceDate or AnnonceDate1 from the JSON; if a response carried both, only
     * one value would survive in this single field.
     */
    @SerializedName(value = "AnnonceDate", alternate = {"AnnonceDate1"})
    private long date;
    @SerializedName("AnnonceText")
    private String description;
    @SerializedName("AnnonceEmail")
    private String email;
    @SerializedName("AnnonceAdsEndDate")
    private long endDate;
    /**
     * Filled from FiltreId or asFiltreId, whichever the response uses; writing the object back out
     * uses FiltreId.
     */
    @SerializedName(value = "FiltreId", alternate = {"asFiltreId"})
    private long filterId;
    @SerializedName("FiltreName")
    private String filterName;
    @SerializedName("AnnonceId")
    private long id;
    /**
     * Initialized to an empty list, so getPhotos returns an empty list rather than null for an ad
     * built with new, or for one parsed by Gson through the implicit no-argument constructor when
     * the JSON has no photos key. Having no annotation, it is read from a key named photos.
     */
    private ArrayList<AdsPhoto> photos = new ArrayList<>();
    @SerializedName("AnnonceQuantity")
    private double quality;
    @SerializedName("AnnonceReference")
    private String refrence;
    @SerializedName("StructureItemId")
    private long structId;
    /**
     * No annotation, so by default it is filled only from a JSON key spelled structName; otherwise
     * it stays null until setStructName is called.
     */
    private String structName;
    @SerializedName("AnnonceTel")
    private String tel;
    @SerializedName("AnnonceTitle")
    private String title;
    /**
     * Also unannotated, so unless the JSON carries a favorite key it starts false and changes only
     * through setFavorite.
     */
    private boolean favorite;
    @SerializedName("AnnonceIsActif")
    private boolean actived;
    /**
     * Unannotated, unlike catergory2Id, so by default it is read from a key spelled catergory1Id;
     * otherwise it stays 0 until set.
     */
    private long catergory1Id;
    @SerializedName("AnnuaireCivilite")
    private String civilite;
    /**
     * Unrelated in this class to the photos list: the two are filled from different keys, and
     * neither updates the other.
     */
    @SerializedName("AnnuairePhoto")
    private String photo;

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public String getCat1Name() {
        return cat1Name;
    }

    public void setCat1Name(String cat1Name) {
        this.cat1Name = cat1Name;
    }

    public String getCat2Name() {
        return cat2Name;
    }

    public void setCat2Name(String cat2Name) {
        this.cat2Name = cat2Name;
    }

    public long getCatergory2Id() {
        return catergory2Id;
    }

    public void setCatergory2Id(long catergory2Id) {
        this.catergory2Id = catergory2Id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getFilterId() {
        return filterId;
    }

    public void setFilterId(long filterId) {
        this.filterId = filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the live list, not a copy, and there is no setter. Photos are therefore added by
     * mutating the returned list, and every holder of the reference sees the change.
     */
    public ArrayList<AdsPhoto> getPhotos() {
        return photos;
    }

    public double getQuality() {
        return quality;
    }

    public void setQuality(double quality) {
        this.quality = quality;
    }

    public String getRefrence() {
        return refrence;
    }

    public void setRefrence(String refrence) {
        this.refrence = refrence;
    }

    public long getStructId() {
        return structId;
    }

    public void setStructId(long structId) {
        this.structId = structId;
    }

    public String getStructName() {
        return structName;
    }

    public void setStructName(String structName) {
        this.structName = structName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public boolean isActived() {
        return actived;
    }

    public void setCatergory1Id(long catergory1Id) {
        this.catergory1Id = catergory1Id;
    }

    public long getCatergory1Id() {
        return catergory1Id;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public String getCivilite() {
        return civilite;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }
}
