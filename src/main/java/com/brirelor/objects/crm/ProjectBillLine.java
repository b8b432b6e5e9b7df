/*
 * Holds one line of a project bill as Gson reads it, with each @SerializedName naming the JSON key
 * for its field; a missing key leaves text null and ids 0.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class ProjectBillLine {
    @SerializedName("FactureLineName")
    private String name;
    /**
     * The final price, unit price, quantity and tax are kept as text exactly as received. Any sum
     * or comparison needs the caller to parse them first, and a value that is not a number only
     * fails at that point.
     */
    @SerializedName("FactureLinePriceFinal")
    private String priceFinal;
    @SerializedName("FactureLinePriceUnit")
    private String priceUnit;
    @SerializedName("FactureLineQuantite")
    private String quantity;
    @SerializedName("FactureLineTax")
    private String tax;
    /**
     * billId ties the line to its bill, while id identifies the line itself.
     */
    @SerializedName("FactureId")
    private long billId;
    @SerializedName("FactureLineId")
    private long id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceFinal() {
        return priceFinal;
    }

    public void setPriceFinal(String priceFinal) {
        this.priceFinal = priceFinal;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public long getBillId() {
        return billId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
