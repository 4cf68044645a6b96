/*
 * Singleton resolver for form beans. It reports the bean's layout manager class, a JScrollPane
 * fallback, which classes count as compatible, and whether an object, or a border nested in it,
 * came from a given class loader. applyGroupStrings renames nodes inside the GroupLayout group
 * strings of a component tree, using a name map.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Scrollable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;

public class GroupLayoutMigrator
	implements  ClassResolver
{
	public static final GroupLayoutMigrator INSTANCE = new GroupLayoutMigrator();

	private GroupLayoutMigrator() {
	}

	@Override
	public Class<?> findBeanClass(BeanInfoEx bi) {
		// Without a layoutManager property the result is BorderLayout.
		Class<?> layoutClass = (Class) BeanInfoUtils.getBeanProperty( bi, "layoutManager" );
		return layoutClass != null
			? layoutClass
			: BorderLayout.class;
	}

	@Override
  public Class<?> getFallbackClass() {
		return JScrollPane.class;
	}

	@Override
	public boolean isCompatible(Class<?> bc) {
		// Example: JTextArea is Scrollable and qualifies, while JTextField is excluded.
		return Scrollable.class.isAssignableFrom( bc ) && !JTextField.class.isAssignableFrom( bc  );
	}

	@Override
	public void applyAttributes(FormComponent fc,HashMap<String, String> styles) {
		applyGroupStrings(fc, styles);
	}

	public static void applyGroupStrings(FormComponent fc, Map<String, String> styles) {
		if( styles.isEmpty() )
			return;

		// walk child hierarchy and migrate things on the way
		fc.accept(bc -> {
			if(!(bc instanceof FormContainer))
				return true;

			FormLayoutManager lm = ((FormContainer) bc).getLayout();
			if (lm == null || lm.getLayoutClass() != GroupLayout.class)	{
				return true;
			}

			// Both group strings are parsed into one node tree, whose nodes context finds by name.
			String h = lm.getPropertyString( "$horizontalGroup" ), v = lm.getPropertyString( "$verticalGroup" );
			EditContext context = new EditContext();
			LayoutNode rootNode = LayoutStringEncoder.parseNode(context, bc.getName(), h, v);

			boolean messed = false;
			// Keys are old node names and values are new ones: {button1=okButton} renames node
			// button1. Keys without a node are skipped.
			for(Map.Entry<String, String> e : styles.entrySet()) {
				LayoutNode node = context.getNode(e.getKey());
				if(node != null) {
					node.setName(e.getValue());
					messed = true;
				}
			}
			// Without a rename, the stored strings are left untouched. Otherwise each one is
			// written back only if its re-encoding differs.
			if(!messed) {
				return true;
			}

			String n = LayoutStringEncoder.toHorizontalString(rootNode);
			String o = LayoutStringEncoder.toVerticalString(rootNode);
			if(! StringUtils.safeEquals(h, n)) {
				lm.setPropertyString("$horizontalGroup", n);
			}
			if(! StringUtils.safeEquals(v, o)) {
				lm.setPropertyString("$verticalGroup", o);
			}
			return true;
		 });
	}

	/**
	 * Has object loaded from classloader
 	 * @return True if object was loaded by specified class loader
	 */
	@Override
  public boolean isLoadedBy( Object object, ClassLoader classLoader ) {
		// Titled and compound borders count as loaded by the loader when any border they wrap is.
		// Otherwise the object's own class loader decides, and null gives false.
		if( object instanceof Border ) {
			if( object instanceof TitledBorder ) {
				if( isLoadedBy( ( (TitledBorder) object ).getBorder(), classLoader ) )
					return true;
			} else if( object instanceof CompoundBorder ) {
				CompoundBorder compoundBorder = (CompoundBorder) object;
				if( isLoadedBy( compoundBorder.getOutsideBorder(), classLoader )
					|| isLoadedBy( compoundBorder.getInsideBorder(), classLoader ) )
					return true;
			}
		}

		return object != null
          ? object.getClass().getClassLoader() == classLoader
          : false;
	}
}
