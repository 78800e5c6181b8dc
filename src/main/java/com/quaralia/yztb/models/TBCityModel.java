package com.quaralia.yztb.models;

/**
 * A city under a province, identified by the server's id string.
 */
public class TBCityModel {
    public String id;
    public String name;
}
