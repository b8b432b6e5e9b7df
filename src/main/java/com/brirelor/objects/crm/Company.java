/*
 * A Gson-filled data holder for a company's address, contact details and category. It is
 * Serializable, so it can travel in Intent or Bundle extras, and its string form is the name
 * alone.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Company implements Serializable {
    @SerializedName("CompanyAdresse")
    private String address;
    /**
     * The category comes as both an id and a display name, each under its own key.
     */
    @SerializedName("CompCategorieId")
    private long categoryId;
    @SerializedName("CompCategorieName")
    private String categoryName;
    @SerializedName("CompanyMail")
    private String email;
    @SerializedName("CompanyId")
    private long id;
    @SerializedName("CompanyNom")
    private String name;
    @SerializedName("CompanyTel")
    private String tel;
    @SerializedName("CompanyVille")
    private String ville;
    /**
     * The zip is kept as text, so leading zeros survive.
     */
    @SerializedName("CompanyZip")
    private String zip;
    /**
     * country and originId carry no annotation, so Gson fills them only from keys with these exact
     * names. Otherwise they stay null and 0 until their setters are called.
     */
    private String country;
    private long originId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public long getOriginId() {
        return originId;
    }

    /** The company's name, as the client list shows each company. */
    @Override
    public String toString() {
        // Returns null when no name was parsed or set.
        return name;
    }
}
