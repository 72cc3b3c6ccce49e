/*
 * An empty public class with no members declared.
 */
package com.syredor.mudolook.content;

public class MediaPlaybackManager {
}
