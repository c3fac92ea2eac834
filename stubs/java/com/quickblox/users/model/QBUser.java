/*
 * Stand-in for QuickBlox's QBUser: a chat account of the in-memory stand-in.
 */
package com.quickblox.users.model;

import com.quickblox.core.helper.StringifyArrayList;

import java.io.Serializable;

public class QBUser implements Serializable {

    private Integer id;
    private String login;
    private String password;
    private String email;
    private String fullName;
    private String phone;
    private String externalId;
    private String facebookId;
    private String twitterId;
    private String website;
    private StringifyArrayList<String> tags;

    public QBUser() {
    }

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Phone, external id, Facebook id, Twitter id, website and tags can be set here but have no
     * getters, unlike QuickBlox's QBUser, which has a getter for each of them.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setTags(StringifyArrayList<String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return "QBUser{id=" + id + ", login=" + login + ", email=" + email + ", fullName=" + fullName
                + ", phone=" + phone + ", tags=" + tags + "}";
    }
}
