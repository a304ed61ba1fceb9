package com;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads values of the system's secure settings.
 */
public class Stack {

    public static String secureGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
