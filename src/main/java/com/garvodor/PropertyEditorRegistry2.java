package com.garvodor;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Registry wrapper with added support for our own editors.
 *
 * This tries to instantiate a property editor via:
 * <ol>
 * <li>special editors built in for certain types
 * <li>an editor implementation class found for the type
 * <li>PropertyEditorManager.findEditor() on the {@link java.beans.PropertyEditorManager}
 * <li>DefaultPropertyEditor fallback for non-primitive, non-array types
 *     (final types need a public default constructor)
 * </ol>
 *
 * @see java.beans.PropertyEditorManager
 */
public class PropertyEditorRegistry2
{
	// marker for entries with no known property editor
	private static final Class<?> NO_EDITOR = PropertyEditorRegistry2.class;

	// marker for entries with property editor located in PropertyEditorManager
	private final static Class<?> FALLBACK_MARKER = PropertyEditorManager.class;

	private static boolean initialized;

	// class -> editor class
	private static WeakHashMap<Class<?>, Class<?>> editorCache = new WeakHashMap<>();

	private static Class<?> builtInEditorType(Class<?> type) {
		// Interned so the == comparisons with string literals below compare equal; literals are
		// always interned.
		String canonicalName = type.getName().intern();
		if(type == String.class)
			return JavaValueFormatter.class;
		if(type == String[].class)
			return ArrayPropertyEditor.class;

		if(type == Integer.TYPE)
			return IntegerEditorBase.class;
		if(type == Byte.TYPE)
			return BytePrimitiveType.class;
		if(type == Double.TYPE)
			return DoublePrimitiveType.class;
		if(type == Float.TYPE)
			return FloatPrimitiveType.class;
		if(type == Long.TYPE)
			return LongPrimitiveType.class;
		if(type == Short.TYPE)
			return ShortPrimitiveType.class;

		if(type == Byte.class)
			return ByteValueModel.class;
		if(type == Double.class)
			return DoublePropertyType.class;
		if(type == Float.class)
			return FloatPropertyEditor.class;
		if(type == Integer.class)
			return IntegerPropertyType.class;
		if(type == Long.class)
			return LongPropertyEditor.class;
		if(type == Short.class)
			return ShortType.class;

		if(type == Character.TYPE)
			return FlatPanel.class;
		if(type == Character.class)
			return FlatPanelBase.class;

		if(type == Boolean.TYPE)
			return DefaultFormPane.class;
		if(type == Boolean.class)
			return BooleanPropertyType.class;

		if(type == Class.class)
			return ClassPropertyEditor.class;
		if(canonicalName == "java.util.List")
			return NamedConstantEditor.class;

		// BigDecimal
		if(canonicalName == "java.math.BigDecimal")
			return BigDecimalType.class;
		if(canonicalName == "java.math.BigInteger")
			return BigIntegerType.class;

		return null;
	}

	/**
	 * Creates a property editor for the given type, or null if no suitable property
	 * editor is available.
	 *
	 * @param type the property type
	 * @return a property editor, or null
	 */
	public static synchronized PropertyEditor createEditor(Class<?> type) {
		// initialize search path: prepend stored search path
		init();

		// get editor from cache
		Class<?> editorClass = editorCache.get(type);
		// A cached negative result returns at once, with no further lookup.
		if(editorClass == NO_EDITOR)
			return null;

		// use special property editor
		if(editorClass == null) {
			// find editor class
			editorClass = builtInEditorType(type);
			if(editorClass == null) {
				// Getting PropertyEditor.class itself back means no implementation was found; this
				// is cached as NO_EDITOR so the search is not repeated.
				editorClass = ComponentUtils.findImplClass(PropertyEditor.class, type);
				if(editorClass == PropertyEditor.class) {
					editorCache.put(type, NO_EDITOR);
					return null;
				}
			}

			// cache property editor class
			editorCache.put(type, editorClass != null ? editorClass : FALLBACK_MARKER);
		}

		if(editorClass != null && editorClass != FALLBACK_MARKER) {
			try {
				// A new editor is created on each call, so callers never share editor state. A
				// failure is logged and the lookup falls through to PropertyEditorManager.
				return (PropertyEditor) editorClass.newInstance();
			} catch(Exception ex) {
				System.err.println("Couldn't instantiate type editor \""+ editorClass.getName()+ "\" : "+ ex);
			}
		}

		// if not found, try registry
		PropertyEditor editor2 = PropertyEditorManager.findEditor(type);
		if(editor2 != null)
			return editor2;

		// fallback to default property editor for non-primitive, non-array types
		if(!type.isPrimitive() && !type.isArray()) {
			boolean hasDefaultCtor = true;
			// final classes need a public default constructor
			if((type.getModifiers() & Modifier.FINAL) != 0) {
				try {
					type.getConstructor();
				} catch(NoSuchMethodException ex) {
					hasDefaultCtor = false;
				}
			}

			if(hasDefaultCtor) {
				// Caching the class lets later calls instantiate it directly at the newInstance()
				// step.
				editorCache.put(type, DefaultPropertyEditor.class);
				return new DefaultPropertyEditor();
			}
		}

		// cache that there's no property editor available for given type
		editorCache.put(type, NO_EDITOR);

		return null;
	}

	private static void init() {
		// initialize search path
		if(initialized)
			return;
		// Set before the listener is added, so the search path is loaded and the listener
		// registered only once.
		initialized = true;

		// prepend search path with stored value
		updateSearchPath(new String[0], SearchPathSettings.getEditorSearchPaths());

		// listen on changes of search path
		SearchPathSettings.addPropertyChangeListenerFirst(ev -> {
			if("editorSearchPath".equals(ev.getPropertyName()))
				updateSearchPath((String[]) ev.getOldValue(), (String[]) ev.getNewValue());
		});
	}

	/**
	 * Removes the previously stored entries, then puts the new ones at the front in order. For
	 * example, current [p0, a, b] with old [p0] and new [p1, p2] gives [p1, p2, a, b]. remove()
	 * drops only the first occurrence of each old entry.
	 */
	private static void updateSearchPath(String[] oldValue, String[] newValue) {
		String[] path = PropertyEditorManager.getEditorSearchPath();
		ArrayList<String> list = new ArrayList<>();

		// add current search path
		for(String item : path)
			list.add(item);

		// remove old stored entries
		for(String item : oldValue)
			list.remove(item);

		// prepend search path with new entries
		for(int i = 0; i < newValue.length; i++)
			list.add(i, newValue[i]);

		// set new search path
		PropertyEditorManager.setEditorSearchPath(list.toArray(new String[list.size()]));
	}
}
