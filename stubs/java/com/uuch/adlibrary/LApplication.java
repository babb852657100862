// Stand-in for adlibrary (com.uuch.adlibrary): the Application base the app extends; the popups
// need no set-up, so it adds nothing.
package com.uuch.adlibrary;

import android.app.Application;

public class LApplication extends Application {
}
