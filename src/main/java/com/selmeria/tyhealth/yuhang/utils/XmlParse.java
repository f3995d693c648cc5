/*
 * Builds an object tree from an XML stream by reflection, in one forward pass of the pull parser.
 * getXmlObject finds the root start tag and hands it to readBean. readBean creates the bean and,
 * for each child element, resolves a field by name and calls readValue, which either recurses into
 * readBean for a class type or reads text through readText. Every reader leaves the parser on the
 * end tag of the element it was given, which lets the caller's loop continue with the next
 * sibling.
 */
package com.selmeria.tyhealth.yuhang.utils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

/**
 * Fills beans from XML. The root element is the bean; each child element sets the field of
 * the same name: text for String, number and boolean fields, a nested bean for other
 * classes, and one more item for a List field (so a list is its element repeated).
 * Unknown elements are skipped.
 */
public class XmlParse {

	/** a new instance of clazz filled from the document, null when it cannot be read */
	public Object getXmlObject(InputStream in, Class<?> clazz) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int type = parser.getEventType();
			// Skips the prolog, comments and whitespace before the root. A document with no
			// element returns null.
			while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
				type = parser.next();
			}
			if (type != XmlPullParser.START_TAG) {
				return null;
			}
			return readBean(parser, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the whole result, such as a class without a no-argument
			// constructor or a number that does not parse.
			return null;
		} finally {
			try {
				// The stream is closed here in all cases, so callers must not reuse it.
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/** reads the element the parser stands on into a new clazz; ends on its end tag */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object readBean(XmlPullParser parser, Class<?> clazz) throws Exception {
		Object bean = clazz.newInstance();
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.END_DOCUMENT) {
				break;
			}
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			Field field = findField(clazz, localName(parser.getName()));
			if (field == null) {
				// An unknown child is consumed whole, nested elements included, and ignored.
				readText(parser);
				continue;
			}
			if (List.class.isAssignableFrom(field.getType())) {
				// Example: two <advice> children of XMLAdviceList give a list of two Advice beans.
				// A list already in the field is appended to, not replaced.
				List list = (List) field.get(bean);
				if (list == null) {
					list = new ArrayList();
					field.set(bean, list);
				}
				Object item = readValue(parser, itemClass(field));
				if (item != null) {
					list.add(item);
				}
			} else {
				Object value = readValue(parser, field.getType());
				// An empty number or boolean element leaves the field at its current value, while
				// an empty String element sets it to an empty string.
				if (value != null) {
					field.set(bean, value);
				}
			}
		}
		return bean;
	}

	/** the element's content as type: converted text or a bean; null for empty text */
	private Object readValue(XmlPullParser parser, Class<?> type) throws Exception {
		if (!isSimple(type)) {
			return readBean(parser, type);
		}
		String text = readText(parser).trim();
		if (type == String.class) {
			return text;
		}
		if ("".equals(text)) {
			return null;
		}
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(text);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(text);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(text);
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(text);
		} else if (type == short.class || type == Short.class) {
			return Short.valueOf(text);
		} else {
			// boolean and Boolean fields reach this branch: true for "true" in any letter case or
			// for "1", false for any other text.
			return "true".equalsIgnoreCase(text) || "1".equals(text);
		}
	}

	/** the text inside the current element (nested elements' text too); ends on its end tag */
	private String readText(XmlPullParser parser) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Starts at depth 1 because the parser stands on the element's start tag, so returning to
		// 0 means its own end tag was read. Example: <a>x<b>y</b></a> gives "xy".
		int depth = 1;
		while (depth > 0) {
			int type = parser.next();
			if (type == XmlPullParser.TEXT) {
				sb.append(parser.getText());
			} else if (type == XmlPullParser.START_TAG) {
				depth++;
			} else if (type == XmlPullParser.END_TAG) {
				depth--;
			} else if (type == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		return sb.toString();
	}

	private boolean isSimple(Class<?> type) {
		return type == String.class || type.isPrimitive() || type == Integer.class
				|| type == Long.class || type == Double.class || type == Float.class
				|| type == Short.class || type == Boolean.class;
	}

	/** the field of that name in clazz or its superclasses, made accessible */
	private Field findField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				// A static field of that name ends the search with null, even when a superclass
				// has an instance field of the same name.
				if (Modifier.isStatic(field.getModifiers())) {
					return null;
				}
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	/** T of a List<T> field, String when not declared */
	private Class<?> itemClass(Field field) {
		Type type = field.getGenericType();
		if (type instanceof ParameterizedType) {
			// Example: List<Advice> gives Advice, while a raw List or a wildcard argument gives
			// String.
			Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (arg instanceof Class) {
				return (Class<?>) arg;
			}
		}
		return String.class;
	}

	/** the name without a namespace prefix */
	private String localName(String name) {
		int i = name.indexOf(':');
		// Example: "ns:total" gives "total".
		return i < 0 ? name : name.substring(i + 1);
	}
}
