/*
 * Stand-in for the Facebook SDK's AccessToken: carries the signed-in profile to GraphRequest.
 */
package com.facebook;

public class AccessToken {

    final Profile profile;

    AccessToken(Profile profile) {
        this.profile = profile;
    }
}
