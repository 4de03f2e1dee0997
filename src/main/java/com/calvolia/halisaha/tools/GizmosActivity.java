/*
 * Activity subclass that adds nothing to android.app.Activity.
 */
package com.calvolia.halisaha.tools;

import android.app.Activity;

public class GizmosActivity extends Activity {

}
