/*
 * Extends the shared component factory with the Swing side of the designer. It appends the
 * button-grouping actions to the layout actions, builds the context menu of selected components
 * from actions registered in the context, and supplies placeholder components where a real one
 * cannot be made. Before values are set on Swing objects it turns model values into real ones:
 * derived fonts are resolved against the component's current font or the look and feel's label
 * font. Property names starting with "$" are routed to button groups, client properties or action
 * values.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;
import com.garvodor.model.SwingDerivedFont;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The bridge of the Swing toolkit: creates the Swing components of a form and applies the
 * Swing specific values and properties: fonts derived from the component's font, button
 * groups, client properties and action values.
 */
public class ComponentHost
	extends AbstractComponentFactory
{
	/** Colors of the header labels of dialogs. */
	public static final Color HEADER_BACKGROUND = new SwitchableColor( 0xdde4ee, 0x3c4654 );
	public static final Color HEADER_FOREGROUND = new SwitchableColor( 0x1f2a3a, 0xdde4ee );

	/** Shown where an icon cannot be made. */
	public static final Icon fallbackIcon = Icons.loadIcon( "com/garvodor/designer/resources/palette/unknown.png" );

	public ComponentHost( FormContext2 context ) {
		super( context );
	}

	//---- actions and the context menu of components ----

	@Override
	public CommandAction[] getLayouts() {
		// Grows the inherited array by two slots and fills the last two, so the inherited actions
		// keep their order and indices.
		CommandAction[] actions = super.getLayouts();
		actions = Arrays.copyOf( actions, actions.length + 2 );
		actions[actions.length - 2] = new GroupButtonsAction( this, context );
		actions[actions.length - 1] = new UngroupButtonsAction( this, context );
		return actions;
	}

	/**
	 * The context menu of the selected components: the edit and order actions of the designer,
	 * the menu of their container's layout, the layout submenu of containers, customize, morph
	 * bean, group and ungroup buttons, the label-for submenu of labels and the events and binding
	 * submenus.
	 */
	@Override
	public ActionList createSelectionEditor( FormSelectable[] selection ) {
		ArrayList<FormComponent> list = new ArrayList<>();
		// Both flags start true and are and-ed for each component. They stay true only if every
		// selected component is a container with a layout, or of a class assignable to JLabel; a
		// class that fails to load clears the labels flag.
		boolean containers = true;
		boolean labels = true;
		for( FormSelectable s : selection ) {
			// Selections that are not components, and the form root, add no entries and do not
			// affect the flags.
			if( !(s instanceof FormComponent) || s instanceof FormRoot )
				continue;
			FormComponent component = (FormComponent) s;
			list.add( component );
			containers &= component instanceof FormContainer && ((FormContainer) component).getLayout() != null;
			Class<?> cls = loadComponentClass( component.getClassName() );
			labels &= cls != null && JLabel.class.isAssignableFrom( cls );
		}
		// When only the root or non-components are selected, the result is null rather than an
		// empty menu.
		if( list.isEmpty() )
			return null;
		FormComponent[] components = list.toArray( new FormComponent[list.size()] );

		ActionList menu = new ActionList();
		menu.addGroup( actions( ACTION_CUT, ACTION_COPY, ACTION_PASTE, ACTION_DUPLICATE, ACTION_RENAME, ACTION_DELETE ) );
		menu.addGroup( actions( ACTION_MOVE_UP, ACTION_MOVE_DOWN, ACTION_BRING_TO_FRONT, ACTION_BRING_FORWARD, ACTION_SEND_BACKWARD, ACTION_SEND_TO_BACK ) );
		// Only the first component's parent is consulted for the layout menu, even if the
		// selection spans several containers.
		FormContainer parent = components[0].getParent();
		ComponentHandler handler = (parent != null) ? context.getHandlers().handlerFor( parent ) : null;
		// The right mouse button constant is passed as the trigger of this menu.
		ActionList layoutActions = (handler != null) ? handler.getResizeInfo( components, MouseEvent.BUTTON3 ) : null;
		if( layoutActions != null )
			menu.addAction( layoutActions );
		ActionList more = new ActionList();
		if( containers )
			more.addAction( new LayoutMenu2( context, Arrays.copyOf( components, components.length, FormContainer[].class ) ) );
		// Keys with no registered action are dropped by actions(), so absent actions leave no gap
		// in the menu.
		for( Action action : actions( ACTION_CUSTOMIZE, ACTION_MORPH_BEAN, "group-buttons", "ungroup-buttons" ) )
			more.addAction( action );
		if( labels )
			more.addAction( createLabelForMenu( components ) );
		menu.addAction( more );
		menu.addGroup( new Action[] { new EventActionMenu( context, components ), new BindingMenuAction( context, components ) } );
		return menu;
	}

	/**
	 * Looks up each key in the context and keeps, in the given order, only the keys that have an
	 * action.
	 */
	private Action[] actions( String... keys ) {
		ArrayList<Action> actions = new ArrayList<>();
		for( String key : keys ) {
			if( context.getAction( key ) != null )
				actions.add( context.getAction( key ) );
		}
		return actions.toArray( new Action[actions.size()] );
	}

	/**
	 * One radio item for each other component of the form, which the labels then label, and one
	 * that clears their labelFor.
	 */
	private ActionList createLabelForMenu( FormComponent[] labels ) {
		ActionList menu = new ActionList( localize( "labelFor" ) );
		menu.setInline( true );
		// The owner overrides formWindowClosed with an empty body, so a closing window has no
		// effect for it.
		FormOwner owner = new FormOwner( context, labels ) {
			@Override
			public void formWindowClosed() {
			}
		};
		// The current target is read from the first label only, so the radio items show that
		// label's state even if other selected labels point elsewhere.
		Object current = labels[0].getProperty( "labelFor" );
		LabelForAction none = new LabelForAction( owner, DimensionFormatter.NULL_ITEM_NAME, null, null );
		// The clearing item is selected when the first label has no labelFor.
		none.setSelected( current == null );
		menu.addAction( none );
		FormModel model = context.getModel();
		for( String name : model.getNames() ) {
			FormComponent component = model.getFormComponent( name );
			// Non-visual beans, the root and the selected labels themselves are skipped, so a
			// label can never be set to label itself.
			if( component instanceof FormNonVisual || component instanceof FormRoot || Arrays.asList( labels ).contains( component ) )
				continue;
			LabelForAction action = new LabelForAction( owner, name, loadIcon( component.getClassName() ), name );
			// An item is selected when the property is a reference whose name equals this
			// component's name.
			action.setSelected( current instanceof FormReference && name.equals( ((FormReference) current).getName() ) );
			menu.addAction( action );
		}
		return menu;
	}

	/**
	 * Switches to the form's look and feel, for creating and changing its components.
	 */
	@Override
	public void onLoad() {
		LookAndFeelTheme.switchLookAndFeel( context.getLookAndFeel() );
	}

	/**
	 * Restores the look and feel that {@link #onLoad()} replaced.
	 */
	@Override
	public void onSave() {
		LookAndFeelTheme.restoreLookAndFeel();
	}

	//---- placeholders for components that cannot be created ----

	@Override
	public Object getResource( String className ) {
		return new PlaceholderComponent( className );
	}

	@Override
	public Object getClientValue( String className ) {
		return new PlaceholderComponent( className );
	}

	//---- values and properties ----

	/**
	 * Derives a {@link SwingDerivedFont} from the default font of the component's class.
	 */
	@Override
	protected Object convertValue( Object target, String propName, Object value, FormComponent component ) {
		if( value instanceof SwingDerivedFont ) {
			// The base is the current value of the same property on the component. When that value
			// is not a Font, or there is no component, the look and feel's Label.font is used
			// instead.
			Object base = (component != null) ? getComponentProperty( component, propName ) : null;
			return deriveFont( (base instanceof Font) ? (Font) base : UIManager.getFont( "Label.font" ), (SwingDerivedFont) value );
		}
		return value;
	}

	private static Font deriveFont( Font base, SwingDerivedFont font ) {
		// With no base font, the SwingDerivedFont itself is returned unchanged.
		if( base == null )
			return font;
		int styleChange = font.getStyleChange();
		// The low 16 bits of styleChange are style bits to add and the high 16 bits are bits to
		// remove, and removal wins. For example, base BOLD (1) with styleChange (1 << 16) | 2
		// gives (1 | 2) & ~1 = 2, which is ITALIC.
		int style = (base.getStyle() | (styleChange & 0xffff)) & ~(styleChange >>> 16);
		// An absolute size replaces the base size; otherwise the change is added, so base 12 with
		// change 2 gives 14.
		int size = font.isAbsoluteSize() ? font.getSizeChange() : base.getSize() + font.getSizeChange();
		// A null name change keeps the base font's family name.
		return new Font( (font.getNameChange() != null) ? font.getNameChange() : base.getName(), style, size );
	}

	/**
	 * Applies "$buttonGroup" (the group's bean, or null), "$client.name" (a client property) and
	 * "$action.name" (a value of an action).
	 */
	@Override
	protected void applySpecialProperty( Object target, String name, Object value ) {
		// The model's NULL_VALUE marker becomes a real null, so it can clear a client property, an
		// action value or a group.
		if( value == FormObject.NULL_VALUE )
			value = null;

		if( name.equals( PROP_BUTTON_GROUP ) && target instanceof AbstractButton ) {
			AbstractButton button = (AbstractButton) target;
			ButtonModel model = button.getModel();
			// Only DefaultButtonModel exposes its group; with any other model no old group is
			// found, so none is left.
			ButtonGroup oldGroup = (model instanceof DefaultButtonModel) ? ((DefaultButtonModel)model).getGroup() : null;
			// The button always leaves its old group first. Setting null or a non-group value
			// therefore just ungroups it, and moving it never leaves it in two groups.
			if( oldGroup != null )
				oldGroup.remove( button );
			if( value instanceof ButtonGroup )
				((ButtonGroup)value).add( button );
		} else if( name.startsWith( "$client." ) && target instanceof JComponent )
			((JComponent)target).putClientProperty( name.substring( "$client.".length() ), value );
		else if( name.startsWith( "$action." ) && target instanceof Action )
			((Action)target).putValue( name.substring( "$action.".length() ), value );
	}

	/**
	 * The border to show for a border value of the model: a titled border gets its derived font.
	 */
	public Border updateBorder( Border border ) {
		// Only a title font that is a SwingDerivedFont triggers a rebuild. It is then derived from
		// the look and feel's TitledBorder.font, and a new border is made with every other
		// attribute copied, leaving the given border untouched.
		if( border instanceof TitledBorder && ((TitledBorder)border).getTitleFont() instanceof SwingDerivedFont ) {
			TitledBorder tb = (TitledBorder) border;
			return new TitledBorder( tb.getBorder(), tb.getTitle(), tb.getTitleJustification(), tb.getTitlePosition(),
				deriveFont( UIManager.getFont( "TitledBorder.font" ), (SwingDerivedFont) tb.getTitleFont() ), tb.getTitleColor() );
		}
		return border;
	}

	/**
	 * A label with the icon and name of the component.
	 */
	public JComponent createContent( FormComponent component ) {
		return new JLabel( component.getName(), loadIcon( component.getClassName() ), JLabel.LEADING );
	}

	/**
	 * The class of a component, or null if it cannot be loaded; failures are not reported.
	 */
	public Class<?> loadComponentClass( String className ) {
		return loadClass3( className, false );
	}

	//---- button groups and names ----

	public static boolean isButtonClass( Class<?> cls ) {
		return AbstractButton.class.isAssignableFrom( cls );
	}

	/**
	 * The name of the button group the component belongs to, or null.
	 */
	public static String getButtonGroupName( FormComponent component ) {
		Object group = component.getProperty( PROP_BUTTON_GROUP );
		return (group instanceof FormReference) ? ((FormReference)group).getName() : null;
	}

	/**
	 * A name for a new component of the given class that no component of the form has: the
	 * class name without package, without the "J" of Swing classes and starting lower case,
	 * followed by the lowest free number, e.g. "button1".
	 */
	public static String createUniqueName( FormContext2 designer, String className ) {
		return createUniqueName( designer.getModel(), className );
	}

	static String createUniqueName( FormModel model, String className ) {
		String name = StringUtils.unqualifiedClassName( className );
		// A leading J is dropped only when an upper-case letter follows, so "JButton" becomes
		// "Button" but "Joystick" keeps its J.
		if( name.length() > 1 && name.charAt( 0 ) == 'J' && Character.isUpperCase( name.charAt( 1 ) ) )
			name = name.substring( 1 );
		name = Character.toLowerCase( name.charAt( 0 ) ) + name.substring( 1 );

		// Numbering starts at 1 and takes the first suffix no model component uses. For example,
		// with button1 and button2 present the result is button3.
		for( int i = 1; ; i++ ) {
			if( model.getFormComponent( name + i ) == null )
				return name + i;
		}
	}
}
