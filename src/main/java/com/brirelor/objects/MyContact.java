/*
 * Mutable contact entry of strings for title, person name, address, phone, email, website and
 * social links; getters return what the setters stored, and unset fields read as null.
 */
package com.brirelor.objects;

/**
 * A contact entry of the place, with its web and social links.
 */
public class MyContact {
    private String title;
    private String name;
    private String address;
    /**
     * Phone and email are free text; nothing here formats or validates them.
     */
    private String tel;
    private String email;
    /**
     * Website, facebook and twitter are independent strings, so any subset may be set while the
     * rest stay null.
     */
    private String website;
    private String facebook;
    private String twitter;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }
}
