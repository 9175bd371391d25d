/*
 * Holds permission name strings, scoped to this app's package, for cloud-to-device messages and
 * map reception.
 */
package com.tw.telsaza.prince;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.tw.telsaza.prince.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.tw.telsaza.prince.permission.MAPS_RECEIVE";
    }
}
