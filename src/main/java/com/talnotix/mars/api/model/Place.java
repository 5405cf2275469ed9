/*
 * Plain holder for a place's identity, type, contact details, city and coordinates.
 */
package com.talnotix.mars.api.model;

public class Place {
    public String uid;
    public String post_code;
    public String name;
    public String address;
    public int type;
    public String phone_num;
    public String city;
    public double longitude;
    public double latitude;
}
