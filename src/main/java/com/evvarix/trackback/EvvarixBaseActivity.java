/*
 * Declares an empty Activity subclass that adds nothing to Android's Activity.
 */
package com.evvarix.trackback;

import android.app.Activity;

public class EvvarixBaseActivity extends Activity {
}
