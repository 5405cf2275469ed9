/*
 * Holds the single code string carried by a CodeResponse.
 */
package com.talnotix.mars.api.model;

public class CodeData {
    public String code;
}
