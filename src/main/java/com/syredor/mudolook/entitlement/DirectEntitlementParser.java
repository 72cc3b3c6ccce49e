/*
 * Declares the DirectEntitlementParser class with an empty body and no members.
 */
package com.syredor.mudolook.entitlement;

public class DirectEntitlementParser {
}
