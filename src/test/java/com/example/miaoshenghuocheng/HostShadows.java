/*
 * Robolectric shadows that make the app's tab and activity-group hosting behave as on a device.
 * Group, Tabs, Host and Spec are empty, so the framework's own ActivityGroup, TabActivity and
 * TabHost code runs. Group and Tabs extend Child, so activities hosted in those containers report
 * their real parent. SdkSandbox and LegacyToast replace the two framework calls that would
 * otherwise differ from a device.
 */
package com.example.miaoshenghuocheng;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets the app run on Robolectric as on a device. Robolectric's own shadows of TabActivity,
 * ActivityGroup, TabHost and TabSpec only record tabs and never start their activities; these empty shadows
 * take their place, so the framework's own code runs.
 */
public class HostShadows {

	/** Robolectric has no SDK sandbox: on SDK 35 every activity a LocalActivityManager starts asks for one. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class SdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Answering false makes every intent a LocalActivityManager starts take the ordinary
			// activity path.
			return false;
		}
	}

	/** Robolectric's ShadowActivity keeps a parent of its own (null); a tab's child activity gets its real one. */
	@Implements(Activity.class)
	public static class Child extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// Reads the framework's own mParent field by reflection, which holds the hosting group
			// for a tab's child activity.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class Group extends Child {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Group {
	}

	/** On a device an app targeting this old an SDK gets text toasts with their view, a LinearLayout the app adds a tick to. */
	@Implements(Toast.class)
	public static class LegacyToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// The toast's view is a LinearLayout holding a TextView with the id
			// android.R.id.message and the toast's text.
			Toast toast = ShadowToast.makeText(context, text, duration);
			LinearLayout view = new LinearLayout(context);
			TextView message = new TextView(context);
			message.setId(android.R.id.message);
			message.setText(text);
			view.addView(message);
			toast.setView(view);
			return toast;
		}
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
