/*
 * Gson target for a media sequence with its id and name, a parent category from the CategoriePere
 * keys and a subcategory from the Categorie keys. creatorId, favourite and isPublic carry no
 * @SerializedName, so Gson binds them under their field names.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class MediaSequence {
    @SerializedName("CategoriePereId")
    private long categoryId;
    @SerializedName("CategoriePereName")
    private String categoryName;
    private int creatorId;
    @SerializedName("SequenceId")
    private long id;
    @SerializedName("SequenceName")
    private String name;
    /**
     * CategorieId fills the subcategory while CategoriePereId fills categoryId, so the key without
     * Pere is the child level.
     */
    @SerializedName("CategorieId")
    private long subcategoryId;
    @SerializedName("CategorieName")
    private String subcategoryName;
    private boolean favourite;
    /**
     * Because the field itself is named isPublic, Gson's default key is isPublic, not public, even
     * though the accessors are isPublic and setPublic.
     */
    private boolean isPublic;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(long subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }
}
