/*
 * On app startup, gives the application to EvvarixCommonUtil.instance() and logs the client UUID
 * under the "Trackback" tag.
 */
package com.evvarix.trackback;

import android.app.Application;
import android.util.Log;

import com.evvarix.util.EvvarixCommonUtil;

public class EvvarixApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Runs before the log line, so clientUUID() is called only after the application is set.
        EvvarixCommonUtil.instance().setApplication(this);
        
        Log.i("Trackback", EvvarixCommonUtil.instance().clientUUID());
    }
    
    @Override
    public void onTerminate() {

    }
}
