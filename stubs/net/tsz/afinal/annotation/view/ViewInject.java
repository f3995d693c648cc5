/*
 * Stand-in for afinal's ViewInject annotation: marks an activity field to be filled with the view
 * of the given id (and, with click, bound to the activity's public method of that name).
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	/**
	 * afinal's ViewInject also declares longClick, itemClick, itemLongClick and select; this stub
	 * has only id and click.
	 */
	int id();

	/** Name of a public method of the activity taking a View; "" binds nothing. */
	String click() default "";
}
