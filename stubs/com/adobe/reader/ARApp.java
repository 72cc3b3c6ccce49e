// Stand-in for outside code (a PDF reader application class) that is not available here: only the
// name the app's module lists exists.
package com.adobe.reader;

public class ARApp {
}
