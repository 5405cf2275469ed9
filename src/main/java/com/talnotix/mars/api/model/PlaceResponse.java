/*
 * Reply type whose data is one Place, beside the shared meta.
 */
package com.talnotix.mars.api.model;

public class PlaceResponse extends BaseResponse2 {
    public Place data;
}
