/*
 * Reply type for PUT and DELETE on blockings, carrying RelationshipData.
 */
package com.talnotix.mars.api.model;

public class RelationshipResponse extends BaseResponse2 {
    public RelationshipData data;
}
