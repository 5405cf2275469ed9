/*
 * Empty class with no fields or methods; it carries no state.
 */
package com.talnotix.mars.helper;

public class PlaceholderHolder {
}
