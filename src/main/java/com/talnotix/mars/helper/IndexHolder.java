/*
 * Mutable box holding one public int index, with no behaviour.
 */
package com.talnotix.mars.helper;

public class IndexHolder {
    public int index;
}
