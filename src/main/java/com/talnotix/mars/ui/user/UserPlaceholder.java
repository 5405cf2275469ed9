/*
 * Empty package-private class with no members and no behaviour.
 */
package com.talnotix.mars.ui.user;

class UserPlaceholder {
}
