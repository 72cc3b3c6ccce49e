/*
 * Declares the EntitlementXmlParser class with an empty body and no members.
 */
package com.syredor.mudolook.entitlement;

public class EntitlementXmlParser {
}
