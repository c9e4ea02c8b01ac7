/*
 * Shows the static about page from its layout and has no other behaviour.
 */
package com.evvarix.trackback;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.page_about);
    }
}
