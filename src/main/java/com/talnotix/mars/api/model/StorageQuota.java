/*
 * Holds the total and used int values of a storage quota payload.
 */
package com.talnotix.mars.api.model;

public class StorageQuota {

    public int total;

    public int used;
}
