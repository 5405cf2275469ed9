/*
 * Mutable box holding one public String text, with no behaviour.
 */
package com.talnotix.mars.helper;

public class TextHolder {
    public String text;
}
