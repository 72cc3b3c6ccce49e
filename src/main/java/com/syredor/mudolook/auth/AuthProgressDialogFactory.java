/*
 * An empty public class; it declares no members to call.
 */
package com.syredor.mudolook.auth;

public class AuthProgressDialogFactory {
}
