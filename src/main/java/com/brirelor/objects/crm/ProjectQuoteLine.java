package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class ProjectQuoteLine {
    @SerializedName("DevisLineId")
    private long id;
    @SerializedName("DevisLineName")
    private String name;
    @SerializedName("DevisLinePriceFinal")
    private String priceFinal;
    @SerializedName("DevisLinePriceUnit")
    private String priceUnit;
    @SerializedName("DevisLineQuantite")
    private String quantity;
    @SerializedName("DevisId")
    private long quoteId;
    @SerializedName("DevisLineTax")
    private String tax;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceFinal(String priceFinal) {
        this.priceFinal = priceFinal;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setQuoteId(long quoteId) {
        this.quoteId = quoteId;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }
}
