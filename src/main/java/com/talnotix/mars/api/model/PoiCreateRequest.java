/*
 * Request for /pois whose constructor sets postRspCls to PlaceResponse. Each setter stores its
 * value in a public field and registers it with setParam, and the getters read those fields back.
 */
package com.talnotix.mars.api.model;

import com.talnotix.mars.net.BaseApi;

public class PoiCreateRequest extends BaseApi {

    public PoiCreateRequest() {
        postRspCls = PlaceResponse.class;
    }

    @Override
    public String url() {
        return "/pois";
    }
    /**
     * The fields are public, so assigning one directly changes what the getter returns but calls
     * no setParam, and the value is not added as a parameter.
     */
    public String address;

    public String city;

    public double latitude;

    public double longitude;

    public String name;

    public String phone_num;

    public String post_code;

    public int type;

    public String uid;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getPost_code() {
        return post_code;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setAddress(String address) {
        this.address = address;
        setParam("address",address);
    }

    public void setCity(String city) {
        this.city = city;
        setParam("city",city);
    }

    /**
     * The double is turned into a string by concatenation with "", so 31.5 becomes "31.5", while
     * 0.0001 becomes "1.0E-4" in exponent form.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
        setParam("latitude",latitude+"");
    }

    /**
     * Uses the same string conversion as setLatitude, with the same exponent form for very small
     * or large values.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
        setParam("longitude",longitude+"");

    }

    public void setName(String name) {
        this.name = name;
        setParam("name",name);
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
        setParam("phone_num",phone_num);
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
        setParam("post_code",post_code);
    }

    /**
     * Unlike latitude and longitude, the int is passed to setParam without first being converted
     * to a string.
     */
    public void setType(int type) {
        this.type = type;
        setParam("type",type);
    }

    public void setUid(String uid) {
        this.uid = uid;
        setParam("uid",uid);
    }
}
