/*
 * Plain holder for a place result; coordinate and distance are kept as strings, not numbers.
 */
package com.talnotix.mars.api.model;

public class PoiResult {

    public String label;

    public String name;

    public String address;

    public String city;

    public String coordinate;

    public String citycode;

    public String distance;
}
