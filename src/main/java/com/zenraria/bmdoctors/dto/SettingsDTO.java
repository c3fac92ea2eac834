/*
 * Models a server reply of portal settings: status, message and a Data object of fifteen text
 * settings covering currency, revenue model, language and site text, social links, payment, a
 * msg91 flag, chat setup and a plan page. Every setting has a getter and setter, defaults to an
 * empty string and is kept as text, including status flags. data starts null, so callers must
 * check it before reading any setting.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;

/**
 * Both extends ProjectDTO and implements Serializable; either one alone makes it Serializable.
 */
public class SettingsDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    /**
     * Null until set; getData returns it directly, so changes through the returned object change
     * this reply.
     */
    Data data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class: a Data needs an enclosing SettingsDTO to be built and carries it
     * along when serialized.
     */
    public class Data implements Serializable{

        /**
         * All fields are package-private, so code in the same package can read them without the
         * getters.
         */
        String portalcurreny_symbol = "";
        String portal_revenuemodel = "";
        String weblanguage_text = "";
        String sitename_text = "";
        String googlelink_url = "";
        String twitterlink_url = "";
        /**
         * Status values such as this one are Strings, not booleans, so callers compare text; an
         * unset status reads as an empty string.
         */
        String paypal_status = "";
        String paypal_email = "";
        String msg91_status = "";
        String chat_status = "";
        /**
         * The four chat values travel inside this Serializable object, so anything that serializes
         * or logs a SettingsDTO also carries them.
         */
        String chat_appid = "";
        String chat_authkey = "";
        String chat_authsecret = "";
        String chat_accountkey = "";
        String plan_page = "";

        public String getPortalcurreny_symbol() {
            return portalcurreny_symbol;
        }

        public void setPortalcurreny_symbol(String portalcurreny_symbol) {
            this.portalcurreny_symbol = portalcurreny_symbol;
        }

        public String getPortal_revenuemodel() {
            return portal_revenuemodel;
        }

        public void setPortal_revenuemodel(String portal_revenuemodel) {
            this.portal_revenuemodel = portal_revenuemodel;
        }

        public String getWeblanguage_text() {
            return weblanguage_text;
        }

        public void setWeblanguage_text(String weblanguage_text) {
            this.weblanguage_text = weblanguage_text;
        }

        public String getSitename_text() {
            return sitename_text;
        }

        public void setSitename_text(String sitename_text) {
            this.sitename_text = sitename_text;
        }

        public String getGooglelink_url() {
            return googlelink_url;
        }

        public void setGooglelink_url(String googlelink_url) {
            this.googlelink_url = googlelink_url;
        }

        public String getTwitterlink_url() {
            return twitterlink_url;
        }

        public void setTwitterlink_url(String twitterlink_url) {
            this.twitterlink_url = twitterlink_url;
        }

        public String getPaypal_status() {
            return paypal_status;
        }

        public void setPaypal_status(String paypal_status) {
            this.paypal_status = paypal_status;
        }

        public String getPaypal_email() {
            return paypal_email;
        }

        public void setPaypal_email(String paypal_email) {
            this.paypal_email = paypal_email;
        }

        public String getMsg91_status() {
            return msg91_status;
        }

        public void setMsg91_status(String msg91_status) {
            this.msg91_status = msg91_status;
        }

        public String getChat_status() {
            return chat_status;
        }

        public void setChat_status(String chat_status) {
            this.chat_status = chat_status;
        }

        public String getChat_appid() {
            return chat_appid;
        }

        public void setChat_appid(String chat_appid) {
            this.chat_appid = chat_appid;
        }

        public String getChat_authkey() {
            return chat_authkey;
        }

        public void setChat_authkey(String chat_authkey) {
            this.chat_authkey = chat_authkey;
        }

        public String getChat_authsecret() {
            return chat_authsecret;
        }

        public void setChat_authsecret(String chat_authsecret) {
            this.chat_authsecret = chat_authsecret;
        }

        public String getChat_accountkey() {
            return chat_accountkey;
        }

        public void setChat_accountkey(String chat_accountkey) {
            this.chat_accountkey = chat_accountkey;
        }

        public String getPlan_page() {
            return plan_page;
        }

        public void setPlan_page(String plan_page) {
            this.plan_page = plan_page;
        }
    }
}
