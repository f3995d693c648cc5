/*
 * Stand-in for afinal's FinalActivity: after setContentView it fills every @ViewInject field with
 * findViewById(id) and binds click to the named public method taking a View (not on an
 * AdapterView, whose setOnClickListener throws; those screens set item listeners themselves).
 */
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

public class FinalActivity extends Activity {

	/**
	 * Only this layout-id form injects; afinal's FinalActivity also injects after both
	 * setContentView(View...) overloads.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	private void injectViews() {
		for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				// Only click methods are bound here; afinal also binds long-click and item
				// handlers.
				if (view != null && inject.click().length() > 0
						&& !(view instanceof AdapterView)) {
					bindClick(view, inject.click());
				}
			}
		}
	}

	private void bindClick(View view, String methodName) {
		final Method method;
		try {
			method = getClass().getMethod(methodName, View.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("no public " + methodName + "(View) in "
					+ getClass().getName());
		}
		method.setAccessible(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					method.invoke(FinalActivity.this, v);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					if (cause instanceof Error) {
						throw (Error) cause;
					}
					throw new IllegalStateException(cause);
				}
			}
		});
	}
}
