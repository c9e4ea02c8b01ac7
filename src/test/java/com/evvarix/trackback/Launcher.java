package com.evvarix.trackback;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

/** The intent with which the host's launcher opens one of the MAIN/LAUNCHER entries that the manifest declares. */
final class Launcher {
	static Intent intentFor(Class<?> activity) {
		// setPackage limits the query to this app. The resolved class name is then set so that the
		// intent targets just that entry.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.evvarix.trackback");
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			if (info.activityInfo.name.equals(activity.getName())) {
				return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		// This is reached only when the manifest declares no MAIN/LAUNCHER entry for the activity.
		throw new AssertionError(activity.getName() + " has no launcher entry");
	}
}
