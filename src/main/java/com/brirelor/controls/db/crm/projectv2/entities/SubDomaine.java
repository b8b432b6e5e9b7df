/*
 * Maps a SubDomaine record both to a Room row and to Gson JSON. Each column name and its JSON
 * field come from the same string constant, so parsed JSON can be stored by Room without renaming.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Deleting a parent Domaine row makes SQLite delete its SubDomaine rows too, through the cascading
 * foreign key on DomaineId.
 */
@Entity(tableName = SubDomaine.SUB_DOMAINE_TABLE_NAME, foreignKeys = @ForeignKey(entity = Domaine.class, parentColumns = "DomaineId", childColumns = SubDomaine.DOMAINE_ID, onDelete = ForeignKey.CASCADE))
public class SubDomaine extends BaseEntity {

	public static final String SUB_DOMAINE_TABLE_NAME = "subdomaines";

	public static final String ID = "SousDomaineId";
	public static final String DOMAINE_ID = "DomaineId";
	public static final String NAME = "SousDomaineName";

	@PrimaryKey
	@SerializedName(ID)
	@ColumnInfo(name = ID)
	public long id;

	@SerializedName(NAME)
	@ColumnInfo(name = NAME)
	public String name;

	@SerializedName(DOMAINE_ID)
	@ColumnInfo(name = DOMAINE_ID)
	public long domaineId;

	@SerializedName("SousDomaineDateCreation")
	@ColumnInfo(name = "SousDomaineDateCreation")
	public long dateCreation;

	@SerializedName("SousDomaineCreator")
	@ColumnInfo(name = "SousDomaineCreator")
	public String creator;

	@SerializedName("SousDomaineIsDelete")
	@ColumnInfo(name = "SousDomaineIsDelete")
	public boolean isDelete;

	/**
	 * Two objects are equal when their ids match, whatever their names; a null argument gives
	 * false.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj != null) {
			return ((SubDomaine) obj).id == id;
		}
		return false;
	}

	/**
	 * Gives an empty string rather than null when name is null or empty, so display code never
	 * receives null.
	 */
	@NonNull
	@Override
	public String toString() {
		return TextUtils.isEmpty(name) ? "" : name;
	}
}
