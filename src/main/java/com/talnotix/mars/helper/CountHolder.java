/*
 * Mutable box holding one public int count, with no behaviour.
 */
package com.talnotix.mars.helper;

public class CountHolder {
    public int count;
}
