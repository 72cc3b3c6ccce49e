/*
 * Declares the FolioDataApi class with an empty body and no members.
 */
package com.syredor.mudolook.jsapi;

public class FolioDataApi {
}
