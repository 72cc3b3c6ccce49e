/*
 * Declares the EntitlementBannerView class with an empty body and no members.
 */
package com.syredor.mudolook.library;

public class EntitlementBannerView {
}
