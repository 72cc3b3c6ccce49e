/*
 * Declares an empty public class, with no state or behavior.
 */
package com.syredor.mudolook.auth;

public class AuthenticationFragment {
}
