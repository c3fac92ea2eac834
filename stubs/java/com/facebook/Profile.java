/*
 * Stand-in for the Facebook SDK's Profile: the profile of the last Facebook sign-in, until log-out.
 */
package com.facebook;

public class Profile {

    private static Profile current;
    final String id;
    final String firstName;
    final String email;

    Profile(String id, String firstName, String email) {
        this.id = id;
        this.firstName = firstName;
        this.email = email;
    }

    /** The signed-in profile, or null. */
    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
