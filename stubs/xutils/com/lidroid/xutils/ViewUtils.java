/*
 * Stand-in for xUtils 2 view injection (com.lidroid.xutils): the outside library is not served by
 * any registry reachable here, so this is a small working replacement written from the app's
 * call sites only.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/** Sets the fields marked with @ViewInject to the views they name. */
public class ViewUtils {
	/**
	 * Sets every @ViewInject field of the activity's class and its superclasses (up to, not
	 * including, Activity) to findViewById(id). Call after setContentView.
	 */
	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = activity.findViewById(inject.value());
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("cannot inject " + field, e);
				}
			}
		}
	}
}
