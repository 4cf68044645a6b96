/*
 * A property editor whose value is an icon, usually a SwingIcon identified by a numeric type and a
 * name. Type 0 is a class path resource, 1 a file, 2 a UIManager key, and 100 a key into an icon
 * cache. The type decides the display text, the generated Java code and the classes that code
 * needs. New values arrive through setIconValue, or through setCustomComponent, which opens the
 * icon chooser over the current project and its related projects.
 */
package com.garvodor;

import com.garvodor.model.FormObject;
import com.garvodor.model.SwingIcon;

import java.awt.Component;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

/**
 * Property editor for Swing icons.
 */
public class SwingIconEditor
	extends ObjectPropertyEditor
{
	private static final String RESOURCE_TYPE_NAME = "Resource";
	private static final String FILE_TYPE_NAME = "File";
	private static final String SWING_TYPE_NAME = "Swing";
	private static final String FILECHOOSER_KEY = "iconeditor.filechooser";
	private static final int ICON_CACHE_TYPE = 100;
	private static final String ICON_CACHE_PREFIX = "100:";

	protected SwingIcon getSwingIcon() {
		Object value = getValue();
		return (value instanceof SwingIcon) ? (SwingIcon) value : null;
	}

	private Icon getIcon2() {
		Object value = getValue();
		return (value instanceof Icon) ? (Icon) value : null;
	}

	@Override
	public StyledTextBuilder getCustomEditor2() {
		return createDisplayText(false);
	}

	@Override
	public String getToolTipText() {
		return createDisplayText(true).toString();
	}

	private StyledTextBuilder createDisplayText(boolean forTooltip) {
		Icon icon = getIcon2();
		if(icon == null)
			return new StyledTextBuilder("");
		if(!(icon instanceof SwingIcon))
			return new StyledTextBuilder(icon.toString());

		SwingIcon swingIcon = (SwingIcon) icon;
		int type = swingIcon.getType();
		String name = swingIcon.getName();

		// resource: render file name and directory path separately
		if(type == 0 && !forTooltip) {
			int pos = name.lastIndexOf('/');
			if(pos < 0)
				return new StyledTextBuilder(name);

			return StringUtils.createPathText(
				name.substring(pos + 1),
				name.substring(0, pos + 1));
		}

		// render type and name
		String typeName;
		switch(type) {
			case 0: typeName = RESOURCE_TYPE_NAME; break;
			case 1: typeName = FILE_TYPE_NAME; break;
			case 2:
			// Type 2 and every unknown type share this branch: 2 shows Swing, and any other type
			// shows its number, so 7 shows 7.
			default: typeName = (type == 2) ? SWING_TYPE_NAME : Integer.toString(type); break;
		}

		return new StyledTextBuilder()
			.beginStyle(StyleSpec.SECONDARY)
				.appendString(typeName)
				.appendString(": ")
			.endStyle()
			.appendString(name);
	}

	@Override
	public void setAsText( String text ) {}

	@Override
	public boolean supportsNull() { return false; }

	final void setIconValue(int type, String name) {
		SwingIcon oldIcon = getSwingIcon();
		// Same type and name means setValue is skipped, so no change is fired.
		if( oldIcon != null && oldIcon.getType() == type && oldIcon.getName().equals( name ) )
			return; // no change

		// A non-negative type with a non-empty name makes a SwingIcon, while a null or empty name
		// clears the value. A negative type carries no icon: -2 sets the placeholder value, and
		// any other negative type clears it.
		Object newValue = (type >= 0)
			? ((name == null || name.length() <= 0) ? null : new SwingIcon(type, name))
			: ((type == -2) ? FormPropertyEditor.placeholderValue : null );

		setValue(newValue);
	}

	@Override
	public String getJavaInitializationString() {
		return toJavaInitCode(getSwingIcon());
	}

	static String toJavaInitCode(SwingIcon icon) {
		if(icon == null)
			return "null";

		int type = icon.getType();
		if(type == 0)
			return "new ImageIcon(getClass().getResource(" + CodeStrings.quote(icon.getName()) + "))";
		if(type == 1)
			return "new ImageIcon(" + CodeStrings.quote(icon.getName()) + ")";
		if(type == 2)
			return "UIManager.getIcon(" + CodeStrings.quote(icon.getName()) + ")";
		// Cache keys become a code reference built from their last dotted segment, with $ and #
		// both turned into dots. For example, a.b.Icons$SAVE yields IconCache.getIcon(Icons.SAVE).
		if(type == ICON_CACHE_TYPE) {
			String bundleKey = icon.getName();
			int pos = bundleKey.lastIndexOf('.');
			return "IconCache.getIcon(" + bundleKey.substring(pos + 1).replace('$', '.').replace('#', '.') + ")";
		}
		return "???";
	}

	@Override
	public String[] getItemTitles() {
		return getRequiredClasses(getSwingIcon());
	}

	static String[] getRequiredClasses(Icon icon) {
		if(icon instanceof SwingIcon && ((SwingIcon)icon).getType() == 2)
			return new String[] { UIManager.class.getName() };
		// For cache icons, the class is the text before the first $, or before the first # when
		// there is no $. For a.b.Icons$SAVE this gives a.b.Icons.
		if(icon instanceof SwingIcon && ((SwingIcon)icon).getType() == ICON_CACHE_TYPE) {
			String iconKey = ((SwingIcon)icon).getName();
			int pos = iconKey.indexOf('$');
			if( pos < 0 )
				pos = iconKey.indexOf('#');
			return new String[] { iconKey.substring( 0, pos ) };
		}

		// Every other icon, including ones that are not SwingIcons, needs only ImageIcon; no icon
		// gives null.
		return ( icon != null ) ? new String[] { ImageIcon.class.getName() } : null;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new IconPropertyEditorPanel(this);
	}

	@Override
	public boolean isTextEditable() {
		return true;
	}

	@Override
	public boolean isMultiLine() {
		SwingIcon swingIcon = getSwingIcon();

		return swingIcon == null || swingIcon.getType() == 0;
	}

	@Override
	public void setCustomComponent( Component editor ) {
		PropertyEditorContext valueModel = getValueModel();
		FormObject formObject = valueModel.getFormObject();
		String propertyName = valueModel.getPropertyName();
		Object value = formObject.getProperty( propertyName );
		String initialFile = null;
		// Only a resource icon seeds the chooser; icons of other types start it with no selection.
		if( value instanceof SwingIcon &&
			((SwingIcon)value).getType() == 0 )
			initialFile = ((SwingIcon)value).getName();

		String selectedIcon = chooseIcon( editor, initialFile );
		if( selectedIcon == null )
			return;

		// The chosen path is stored as a resource icon with a leading slash, so
		// getClass().getResource resolves it from the class path root.
		ComponentDuplicator.setProperty(
			formObject, propertyName,
			new SwingIcon( 0, '/' + selectedIcon ) );
	}

	/** Choose an icon. Returns null, if canceled. */
	final String chooseIcon(Component parent, String initialSelectedPath) {
		IconChooserDialog dialog = new IconChooserDialog( parent, getEditContexts() );
		dialog.setTitle( Strings.getString( 2561 ) );
		dialog.setHelpTopic("ui.property_editors.icon"); //$NON-NLS-1$
		// An empty path is treated like null, so the dialog keeps its own starting selection.
		if(initialSelectedPath != null && !initialSelectedPath.isEmpty())
			dialog.setInitialFile(initialSelectedPath);

		if( dialog.showDialog() != JFileChooser.APPROVE_OPTION )
			return null;

		return dialog.getSelectedPath();
	}

	@Override
	public Icon getIcon() {
		return Icons.loadIcon("com/formdev/toolkit/resources/actions/add_small.png");
	}

	final FormProject getEditContext() {
		FormProject file = getValueModel().getParentNode().getProject();
		// When the parent node has no project, the designer's project context for null is used
		// instead.
		if( file == null ) {
			file = DesignerRegistry.getDesigner().getProjectContext(null);
		}
		return file;
	}

	private FormProject[] getEditContexts() {
		FormProject file = getEditContext();
		FormProject[] projects = Logger2.getRelatedProjects(file);
		// The editor's own project comes first, followed by its related projects.
		return StringUtils.concat(new FormProject[] { file }, projects);
	}

	static String formatDimension(Dimension d) {
		if(d == null)
			return Strings.getString(2571);

		return MessageFormat.format(Strings.getString(2569),
			Integer.valueOf(d.width), Integer.valueOf(d.height));
	}

	static String formatSize( long size ) {
		// A negative size shows the same text that formatDimension uses for a null dimension.
		return (size >= 0)
			? MessageFormat.format(Strings.getString(2570), Long.valueOf(size))
			: Strings.getString(2571);
	}
}
