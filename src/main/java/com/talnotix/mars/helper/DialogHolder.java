/*
 * Mutable box holding one PushMessage in a public field.
 */
package com.talnotix.mars.helper;

import com.talnotix.mars.api.model.PushMessage;

public class DialogHolder {
    public PushMessage dialog;
}
