// Stand-in for the User Messaging Platform's FormError: the consent stand-in never fails, so none is
// ever made.
package com.google.android.ump;

public class FormError {

    private FormError() {
    }
}
