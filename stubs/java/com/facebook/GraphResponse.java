/*
 * Stand-in for the Facebook SDK's GraphResponse (the stand-in's replies always succeed).
 */
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
