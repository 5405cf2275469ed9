/*
 * Mutable box holding one public boolean flag, named enabled.
 */
package com.talnotix.mars.helper;

public class FlagHolder {
    public boolean enabled;
}
