/*
 * Holds one relationship code, the data of a RelationshipResponse.
 */
package com.talnotix.mars.api.model;

public class RelationshipData {
    public int relationship;
}
