/*
 * A category with a name and a numeric id, read from the JSON keys CatName and CatId through Gson
 * and passed between Android components as a Parcelable.
 */
package com.brirelor.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ThemeCategory implements Parcelable {
	@SerializedName(value = "CatName")
	private String title;
	@SerializedName(value = "CatId")
	private long ID;

	public static final Creator CREATOR = 
			new Creator() {
				public ThemeCategory createFromParcel(Parcel in) {
					return new ThemeCategory(in);
				}

				public ThemeCategory[] newArray(int size) {
					return new ThemeCategory[size];
				}
			};
    public ThemeCategory(Parcel in){
        this.readFromParcel(in);
    }
	public ThemeCategory() {
	}

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    /**
     * Returns the title itself, so a category with no title yields null.
     */
    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    /**
     * Writes ID, then title. readFromParcel must read them in the same order, or the long and the
     * string would be read from the wrong positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ID);
        dest.writeString(title);
    }

    protected void readFromParcel(Parcel in) {
        ID = in.readLong();
        title = in.readString();
    }
}
