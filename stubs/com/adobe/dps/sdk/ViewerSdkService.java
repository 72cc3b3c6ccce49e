// Stand-in for outside code (a viewer SDK service) that is not available here: only the names
// the app's module lists exist.
package com.adobe.dps.sdk;

public class ViewerSdkService {
    public static class SdkBinder {
    }
}
