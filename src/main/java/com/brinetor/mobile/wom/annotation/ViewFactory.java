package com.brinetor.mobile.wom.annotation;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 按注解加载布局(@ContentViewById)并绑定控件(@ViewById：控件、点击方法、默认文本)
 */
public class ViewFactory {
	private static final String TAG = "ViewFactory";

	/**
	 * 为Activity设置布局并绑定控件
	 */
	public static void InitActivity(final Activity activity) {
		ContentViewById content = activity.getClass().getAnnotation(ContentViewById.class);
		if (content != null) {
			activity.setContentView(content.value());
		}
		bind(activity, new Finder() {
			@Override
			public View find(int id) {
				return activity.findViewById(id);
			}
		});
	}

	/**
	 * 在view中查找并绑定target的控件
	 */
	public static void InitView(Object target, final View view) {
		bind(target, new Finder() {
			@Override
			public View find(int id) {
				return view.findViewById(id);
			}
		});
	}

	private interface Finder {
		View find(int id);
	}

	private static void bind(final Object target, Finder finder) {
		for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			if (cls.getName().startsWith("android.")) {
				break;
			}
			for (Field field : cls.getDeclaredFields()) {
				ViewById viewById = field.getAnnotation(ViewById.class);
				if (viewById == null) {
					continue;
				}
				View view = finder.find(viewById.value());
				if (view == null) {
					Log.e(TAG, "view not found for field " + field.getName());
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(target, view);
				} catch (Exception e) {
					Log.e(TAG, "bind field " + field.getName() + " error", e);
					continue;
				}
				if (viewById.text().length() > 0 && view instanceof TextView) {
					((TextView) view).setText(viewById.text());
				}
				if (viewById.click().length() > 0) {
					setClick(target, view, viewById.click());
				}
			}
		}
	}

	/**
	 * 点击时调用target的方法click(View)，没有时调用click()
	 */
	private static void setClick(final Object target, View view, final String click) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Method method = findMethod(target.getClass(), click, View.class);
					if (method != null) {
						method.invoke(target, v);
					} else {
						method = findMethod(target.getClass(), click);
						if (method != null) {
							method.invoke(target);
						} else {
							Log.e(TAG, "click method not found: " + click);
						}
					}
				} catch (Exception e) {
					throw new RuntimeException("click " + click + " failed", e);
				}
			}
		});
	}

	private static Method findMethod(Class<?> cls, String name, Class<?>... params) {
		for (; cls != null; cls = cls.getSuperclass()) {
			try {
				Method method = cls.getDeclaredMethod(name, params);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// 在父类中继续找
			}
		}
		return null;
	}
}
