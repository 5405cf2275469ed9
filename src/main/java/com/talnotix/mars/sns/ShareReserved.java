/*
 * Empty package-private class with no members.
 */
package com.talnotix.mars.sns;

class ShareReserved {
}
