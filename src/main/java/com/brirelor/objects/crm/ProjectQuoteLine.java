/*
 * Holds one line of a project quote as Gson reads it, with each @SerializedName naming its JSON
 * key. It has the same shape as ProjectBillLine, with quoteId tying the line to its quote.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class ProjectQuoteLine {
    @SerializedName("DevisLineId")
    private long id;
    @SerializedName("DevisLineName")
    private String name;
    /**
     * Prices, quantity and tax are kept as received text, so callers parse them before any
     * arithmetic; a missing key leaves them null, which that parsing must handle.
     */
    @SerializedName("DevisLinePriceFinal")
    private String priceFinal;
    @SerializedName("DevisLinePriceUnit")
    private String priceUnit;
    @SerializedName("DevisLineQuantite")
    private String quantity;
    /**
     * quoteId reads the same "DevisId" key that gives ProjectQuote its id, so a line can be
     * matched to its quote by comparing quoteId with ProjectQuote.getId().
     */
    @SerializedName("DevisId")
    private long quoteId;
    @SerializedName("DevisLineTax")
    private String tax;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPriceFinal(String priceFinal) {
        this.priceFinal = priceFinal;
    }

    public String getPriceFinal() {
        return priceFinal;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuoteId(long quoteId) {
        this.quoteId = quoteId;
    }

    public long getQuoteId() {
        return quoteId;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTax() {
        return tax;
    }
}
