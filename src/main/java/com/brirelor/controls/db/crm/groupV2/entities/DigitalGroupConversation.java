/*
 * Room entity for one row of the digital_group_conversation table, whose fields are exposed
 * through plain getters and setters. Each column-name constant is used twice, once as the Room
 * column name and once as the Gson key, so a stored row and its JSON form use the same names. It
 * implements Serializable, so instances can also go through Java serialization.
 */
package com.brirelor.controls.db.crm.groupV2.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The table name comes from the constant below, so Room queries elsewhere can refer to it without
 * repeating the string.
 */
@Entity(tableName = DigitalGroupConversation.DIGITAL_GROUP_CONVERSATION_TABLE_NAME)
public class DigitalGroupConversation implements Serializable {

    public static final String DIGITAL_GROUP_CONVERSATION_TABLE_NAME= "digital_group_conversation";
    public static final String ID_COL= "ConverId";
    public static final String GROUPE_ID_COL= "GroupeId";
    public static final String TITLE_COL= "ConverTitle";
    public static final String DATE_COL="ConverDate";
    public static final String ANNUAIRE_ID_COL="AnnuaireId";
    public static final String IS_ADD_COL="ConverIsAdd";
    public static final String MESSAGE_ID_COL="messageid";


    /**
     * With autoGenerate, Room treats an id of 0 as unset and lets SQLite assign the next row id on
     * insert.
     */
    @ColumnInfo(name = ID_COL)
    @SerializedName(ID_COL)
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = GROUPE_ID_COL)
    @SerializedName(GROUPE_ID_COL)
    private int groupId;

    @ColumnInfo(name = ANNUAIRE_ID_COL)
    @SerializedName(ANNUAIRE_ID_COL)
    private int anuaireId;

    /**
     * Room stores this boolean as an integer column holding 0 or 1.
     */
    @ColumnInfo(name = IS_ADD_COL)
    @SerializedName(IS_ADD_COL)
    private boolean isAdd;


    @ColumnInfo(name = MESSAGE_ID_COL)
    @SerializedName(MESSAGE_ID_COL)
    private int messageId;

    @ColumnInfo(name = TITLE_COL)
    @SerializedName(TITLE_COL)
    private String title;


    /**
     * Kept as a long; the unit is set by whoever writes it, since nothing here converts it.
     */
    @ColumnInfo(name = DATE_COL)
    @SerializedName(DATE_COL)
    private long date;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getAnuaireId() {
        return anuaireId;
    }

    public void setAnuaireId(int anuaireId) {
        this.anuaireId = anuaireId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
