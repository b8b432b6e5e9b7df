/*
 * Serializable directory entry holding a member's id, names, company, function, category name,
 * email, two phone numbers, photo and device type, all as strings. Each field is written only by
 * its own setter and read back unchanged; unset fields are null and no value is checked or
 * formatted.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A member of the intranet directory.
 */
public class IntranetContact implements Serializable {
    /**
     * Fixed version id; changing it makes earlier serialized contacts unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String firstName;
    private String lastName;
    private String company;
    private String function;
    /**
     * The category is held only as its name string, with no id alongside it.
     */
    private String categoryName;
    private String email;
    /**
     * Two separate phone fields; tel2 may be set without tel, and neither is normalized.
     */
    private String tel;
    private String tel2;
    private String photo;
    /**
     * Device type is free text with no fixed set of values here.
     */
    private String deviceType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
