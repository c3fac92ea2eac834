/*
 * Stand-in for Fast Android Networking's Priority (accepted; requests are not queued by it).
 */
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
