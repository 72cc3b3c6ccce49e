/*
 * Declares the FolioActivity class with an empty body and no members.
 */
package com.syredor.mudolook.folioview;

public class FolioActivity {
}
