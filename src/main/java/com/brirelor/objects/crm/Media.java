/*
 * Gson target for one media item: id, title, text, file, the sequence it belongs to, creator name
 * and user id, two categories, two creation dates and an active flag. deleted and updated have no
 * JSON key of their own, so Gson binds them by field name and they start false.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class Media {
    @SerializedName("MediaCreationDate")
    private long creationDate;
    @SerializedName("creator")
    private String creatorName;
    @SerializedName("MediaFichier")
    private String file;
    @SerializedName("MediaId")
    private long id;
    /**
     * SequenceId is the same key MediaSequence reads as its id and MediaField as its sequenceId,
     * so media and fields can be grouped under one sequence by this value.
     */
    @SerializedName("SequenceId")
    private long sequenceId;
    @SerializedName("SequenceName")
    private String sequenceName;
    @SerializedName("MediaText")
    private String text;
    @SerializedName("MediaTitle")
    private String title;
    @SerializedName("AnnuaireId")
    private long userId;
    /**
     * Changes only through setDeleted or a JSON deleted key; it starts false.
     */
    private boolean deleted;
    /**
     * Read from MediaIsActif; an absent key leaves false, which looks the same as an inactive
     * item.
     */
    @SerializedName("MediaIsActif")
    private boolean activated;
    /**
     * Each of the two categories keeps its id and its name in separate fields from separate
     * lowercase keys; nothing here checks that an id and its name agree.
     */
    @SerializedName("categoryid1")
    private long category1Id;
    @SerializedName("category1")
    private String category1Name;
    @SerializedName("categoryid2")
    private long category2Id;
    @SerializedName("category2")
    private String category2Name;
    /**
     * A second date from MediaCreationDate1, kept apart from creationDate; it has a setter but no
     * getter, so it is read back only through reflection such as Gson.
     */
    @SerializedName("MediaCreationDate1")
    private long creationDate1;
    private boolean updated;

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getSequenceName() {
        return sequenceName;
    }

    public void setSequenceName(String sequenceName) {
        this.sequenceName = sequenceName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setCategory1Id(long category1Id) {
        this.category1Id = category1Id;
    }

    public long getCategory1Id() {
        return category1Id;
    }

    public void setCategory1Name(String category1Name) {
        this.category1Name = category1Name;
    }

    public String getCategory1Name() {
        return category1Name;
    }

    public void setCategory2Id(long category2Id) {
        this.category2Id = category2Id;
    }

    public long getCategory2Id() {
        return category2Id;
    }

    public void setCategory2Name(String category2Name) {
        this.category2Name = category2Name;
    }

    public String getCategory2Name() {
        return category2Name;
    }

    public void setCreationDate1(long creationDate1) {
        this.creationDate1 = creationDate1;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * Starts false and changes only through setUpdated or a JSON updated key.
     */
    public boolean getUpdated() {
        return updated;
    }
}
