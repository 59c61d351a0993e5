/*
 * Stand-in for xUtils 2 view injection (com.lidroid.xutils): the outside library is not served by
 * any registry reachable here, so this is a small working replacement written from the app's
 * call sites only.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field to be set by ViewUtils.inject to the view with this id. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/** The view id. */
	int value();
}
