/*
 * Maps one booking from JSON with Gson: begin and end dates, its own id, and the structure item
 * and user it ties together. Each is a primitive long bound to a Booking, StructItem or Annuaire
 * key.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class Booking {
    /**
     * Both dates are primitive longs that default to 0 when missing; nothing here checks that
     * dateEnd comes after dateBegin.
     */
    @SerializedName("BookingDateBegin")
    private long dateBegin;
    @SerializedName("BookingDateEnd")
    private long dateEnd;
    @SerializedName("BookingId")
    private long id;
    @SerializedName("StructItemId")
    private long structId;
    @SerializedName("AnnuaireId")
    private long userId;

    public long getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(long dateBegin) {
        this.dateBegin = dateBegin;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStructId() {
        return structId;
    }

    public void setStructId(long structId) {
        this.structId = structId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
