/*
 * Declares an empty, final holder class with no constants or methods.
 */
package com.talnotix.mars;

public final class AppConstants {
}
