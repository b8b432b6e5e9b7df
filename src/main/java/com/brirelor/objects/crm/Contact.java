/*
 * Maps one contact from JSON with Gson. Most fields are bound to Contact, Company or Fonction
 * keys, three of them accept an alternate key when reading, and the rest fall back to their own
 * field names. Beside the contact's own names, phones, email and description, it keeps flat
 * company fields and an optional nested Company object, and nothing here keeps the two in step. It
 * is Serializable, and its toString shows the name field.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Contact implements Serializable {
    /**
     * A fixed stream version, so serialized contacts still read back after compatible field
     * additions.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unannotated, so Gson fills it from a nested object under the key company. Java serialization
     * of a Contact with this field set also requires Company to be Serializable, or writing fails
     * with NotSerializableException.
     */
    private Company company;
    @SerializedName("CompanyAdresse")
    private String companyAddress;
    @SerializedName("CompanyId")
    private long companyId;
    @SerializedName("CompanyNom")
    private String companyName;
    @SerializedName("CompanyVille")
    private String companyVille;
    @SerializedName("CompanyZip")
    private String companyZip;
    /**
     * Either ContactEmail or ContactMail fills this field when reading, and writing uses
     * ContactEmail; if both keys arrive, only one value survives.
     */
    @SerializedName(value = "ContactEmail", alternate = {"ContactMail"})
    private String email;
    /**
     * ContactContact and ContactFirstName both land here, so code cannot tell afterwards which key
     * supplied the value.
     */
    @SerializedName(value = "ContactContact", alternate = {"ContactFirstName"})
    private String firstName;
    @SerializedName("FonctionNom")
    private String functionName;
    @SerializedName("ContactId")
    private long id;
    @SerializedName("ContactLastName")
    private String lastName;
    /**
     * No annotation, so it is filled only from a key spelled name or by setName. It is not built
     * from firstName and lastName, and it is what toString returns.
     */
    private String name;
    /**
     * ouvrageId, structItemId and, further down, userCategoryId carry no annotation and are
     * matched by their field names; the two long ones stay 0 when absent.
     */
    private String ouvrageId;
    private long structItemId;
    @SerializedName("ContactTel")
    private String tel;
    /**
     * Takes ContactMobile or ContactTel2 and is kept apart from tel, which has only the ContactTel
     * key.
     */
    @SerializedName(value = "ContactMobile", alternate = {"ContactTel2"})
    private String tel2;
    @SerializedName("ContactCivilite")
    private String cilvilite;
    @SerializedName("ContactDescription")
    private String description;
    private long userCategoryId;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyVille() {
        return companyVille;
    }

    public void setCompanyVille(String companyVille) {
        this.companyVille = companyVille;
    }

    public String getCompanyZip() {
        return companyZip;
    }

    public void setCompanyZip(String companyZip) {
        this.companyZip = companyZip;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOuvrageId() {
        return ouvrageId;
    }

    public void setOuvrageId(String ouvrageId) {
        this.ouvrageId = ouvrageId;
    }

    public long getStructItemId() {
        return structItemId;
    }

    public void setStructItemId(long structItemId) {
        this.structItemId = structItemId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public void setCilvilite(String cilvilite) {
        this.cilvilite = cilvilite;
    }

    public String getCilvilite() {
        return cilvilite;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setUserCategoryId(long userCategoryId) {
        this.userCategoryId = userCategoryId;
    }

    public long getUserCategoryId() {
        return userCategoryId;
    }

    @Override
    public String toString() {
        // Returns the field unchanged, so a contact parsed without a name key yields null here
        // even when firstName or lastName is set.
        return name;
    }
}
