/*
 * Swing view controller for the form designer. It places form components on a content panel in a
 * layered pane and creates a popup layer and an overlay layer above it on first use. Windows,
 * popup menus and non-visual beans are wrapped in panels or labels so they can be shown in place.
 * Layout managers are wrapped so the designer can step into layout. Property values are filtered
 * before they are set and adjusted after. The form's own look and feel is switched in for loading,
 * resource properties and refreshes, then restored. Designer setting changes update buffering and
 * animation speed.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingResource;
import com.garvodor.runtime.BeanInfoEx;
import com.jgoodies.uif_lite.component.UIFSplitPane;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthLookAndFeel;

public class DesignerViewController
	extends ViewControllerBase
	implements ValueAccessor, PropertyChangeListener
{
	/**
	 * Animation scales picked by applyAnimationKind: slow uses factor 2/1.4 (about 1.43) and fast
	 * uses 2/0.6 (about 3.33).
	 */
	private static FontSizeScale	animationSlow = new FontSizeScale( new FactorSizeCalculator( 2f/1.4f ),     "slow" );
	private static FontSizeScale	animationDefault = FontSizeScale.REGULAR_SCALE;
	private static FontSizeScale	animationFast = new FontSizeScale( new FactorSizeCalculator( 2f/0.6f ),    "fast" );

	final FormContext2 designer;
	final ComponentOverlayManager selectionHelper = new ComponentOverlayManager( this );
	private final WatermarkPanel	contentPanel;
	/**
	 * Cleared during a look-and-feel change and during clearCache, and set again afterwards: after
	 * a one-second timer in the first case, at once in the second.
	 */
	boolean	relayoutEnabled = true;

	private PopupLayer				popupPanel;
	/**
	 * One above POPUP_LAYER, so the overlay panel stacks above the popup panel.
	 */
	private static final Integer overlayLayer = new Integer( JLayeredPane.POPUP_LAYER + 1 );

	/**
	 * Shared by all instances; the first constructor loads them and every updateUI call reloads
	 * them from the current UIManager defaults.
	 */
	static Color					textBackground;
	static Color					textForeground;
	static Font						textFont;

	/**
	 * The panel that holds the overlaid component.
	 */
	private OverlayPanel			overlayPanel;

	public DesignerViewController( ValidatingContainer container ) {
		super( container );
		this.designer = container.designer;

		// The content panel sits on the default layer, below the popup and overlay layers created
		// later.
		contentPanel = new WatermarkPanel( this, new DesignerCallback( this ) );
		contentPanel.setBackground( DesignerSettings.getDesignerBackColor() );
		container.add( contentPanel, JLayeredPane.DEFAULT_LAYER );

		// cache some UI colors
		if( textBackground == null )
			loadTextColors();

		// setup animations
		applyAnimationKind();

		// listen to settings changes
		DesignerSettings.addListener( this );
	}

	@Override
	protected void updateUI() {
		contentPanel.setBackground( DesignerSettings.getDesignerBackColor() );

		loadTextColors();
	}

	/**
	 * Reads the text field background, foreground and font from the UIManager defaults, so the
	 * values follow the look and feel active at the time of the call.
	 */
	final void loadTextColors() {
		textBackground = UIManager.getColor( "TextField.background" );
		textForeground = UIManager.getColor( "TextField.foreground" );
		textFont = UIManager.getFont( "TextField.font" );
	}

	private void applyAnimationKind() {
		FontSizeScale animationKind;
		// 0 selects slow and 2 selects fast; any other value, including 1, takes the default
		// branch, since switch matching does not depend on the order of the labels.
		switch( DesignerSettings.getAnimationSpeed() ) {
			case 0:		animationKind = animationSlow; break;
			default:	animationKind = animationDefault; break;
			case 2:		animationKind = animationFast; break;
		}
		// dispose resets this client property to null.
		layeredPane.putClientProperty( "lafwidgets.animationKind", animationKind );
	}

	@Override
	protected ChangeRecorder createChangeRecorder() {
		return new DelegatingLayout( this );
	}

	@Override
	protected ComponentHandler createComponentHandler() {
		return new MenuAwareFormAdapter( this );
	}

	@Override
	protected DesignContainer getRootContainer() {
		return ComponentUtils2.wrap( contentPanel );
	}

	final PopupHandler getPopupPanel() {
		// Created on first request only; validated is held true while the panel is added to the
		// layered pane and reset straight after.
		if( popupPanel == null ) {
			popupPanel = new PopupLayer( this );
			popupPanel.validated = true;
			layeredPane.add( popupPanel, JLayeredPane.POPUP_LAYER );
			popupPanel.validated = false;
		}
		return popupPanel;
	}

	/**
	 * Same lazy pattern as getPopupPanel, but on overlayLayer; clear drops the panel so the next
	 * call builds a new one.
	 */
	private OverlayPanel getOverlayPanel() {
		if( overlayPanel == null ) {
			overlayPanel = new OverlayPanel( this );
			overlayPanel.validated = true;
			layeredPane.add( overlayPanel, overlayLayer );
			overlayPanel.validated = false;
		}
		return overlayPanel;
	}

	@Override
	protected void dispose() {
		// Undoes the constructor: stops listening to settings, removes every panel that exists and
		// clears the animation client property.
		DesignerSettings.removeListener( this );

		layeredPane.remove( contentPanel );
		if( popupPanel != null )
			layeredPane.remove( popupPanel );
		if( overlayPanel != null )
			layeredPane.remove( overlayPanel );

		layeredPane.putClientProperty( "lafwidgets.animationKind", null );
	}

	@Override
	protected void clear() {
		contentPanel.removeAll();

		if( popupPanel != null )
			popupPanel.removeAll();

		// just remove the overlay panel, but don't recreate it
		if( overlayPanel != null ) {
			// Setting the field to null makes the next getOverlayPanel call create and add a fresh
			// panel.
			layeredPane.remove( overlayPanel );
			overlayPanel = null;
		}
	}

	@Override
	protected void disposeComponent( DesignComponent component ) {
		if( ComponentUtils.isInstanceOf( component, DesignWindowPanel.class ) )
			((DesignWindowPanel)component.getObject()).dispose();
	}

	@Override
	protected DesignComponent resolveHandle( DesignComponent handle ) {
		Object comp = handle.getObject();
		// A popup menu whose invoker is a JMenu is handled through that menu, so the submenu item
		// is used instead of its popup.
		if( comp instanceof JPopupMenu && ((JPopupMenu)comp).getInvoker() instanceof JMenu )
			handle = ComponentUtils2.wrapHandle( ((JPopupMenu)comp).getInvoker() );
		return handle;
	}

	@Override
	protected DesignContainer getLayeredContainer() {
		return ComponentUtils2.wrap( layeredPane );
	}

	@Override
	protected boolean isComponentVisible( DesignComponent component ) {
		boolean visible = component.isVisible();

		// hidden popup menu (with visible parent)
		if( !visible && ComponentUtils.isInstanceOf( component, JPopupMenu.class ) &&
			ComponentUtils.isInstanceOf( component.getParentComponent(), PopupMenuPanel.class ) )
		{
			visible = true;
		}

		return visible;
	}

	@Override
	protected boolean isSelectable( DesignComponent component ) {
		// ignore popup menu, overlay component and the canvas over the form
		Object comp = component.getObject();
		// Rejects the popup layer, any FadeOverlay and the layered pane's canvas, so only real
		// form content can be picked.
		return comp != popupPanel && !(comp instanceof FadeOverlay) && comp != layeredPane.canvas;
	}

	@Override
	protected DesignComponent wrapComponent( FormComponent component, Object comp ) {
		// Non-visual beans appear as labels carrying their name and class icon. Windows are hidden
		// and embedded in a DesignWindowPanel. Popup menus go into a PopupMenuPanel. Anything else
		// returns null.
		if( component instanceof FormNonVisual )
			return ComponentUtils2.wrap( new TargetLabel( comp, component.getName(), designer.getBridge().loadIcon( component.getClassName() ) ) );

		if( comp instanceof Window ) {
			((Window)comp).setVisible( false );
			return ComponentUtils2.wrapHandle( DesignWindowPanel.wrap( (Window) comp ) );
		}

		if( comp instanceof JPopupMenu )
			return ComponentUtils2.wrap( new PopupMenuPanel( (JPopupMenu) comp ) );

		return null;
	}

	@Override
	protected void applyMenuBar( DesignComponent componentHandle, DesignComponent menuBarHandle, FormComponent component ) {
		Component comp = ComponentUtils2.unwrap( componentHandle );
		// A window panel takes the menu bar directly; other components get it through the JMenuBar
		// bean property, and NULL_VALUE is passed when there is no menu bar handle.
		if( comp instanceof DesignWindowPanel ) {
			((DesignWindowPanel)comp).setMenuBar( (JMenuBar) ComponentUtils2.unwrap( menuBarHandle ) );
		} else {
			designer.getBridge().applyBeanProperty(
				comp, "JMenuBar",
				(menuBarHandle != null) ? menuBarHandle.getObject() : FormObject.NULL_VALUE,
				null, component );
		}
	}

	@Override
	protected DesignContainer getDelegateContainer( DesignContainer container ) {
		// Checks in order: popup panel, window panel, TargetProvider, content panel, a delegate
		// method in the BeanInfo, then the designerContainerDelegate attribute. If none of these
		// applies, the container itself is returned.
		Container comp = ComponentUtils2.getContainer( container );

		// JPopupMenu
		if( comp instanceof PopupMenuPanel )
			return ComponentUtils2.wrap( ((PopupMenuPanel)comp).getPopupMenu() );

		// Window
		if( comp instanceof DesignWindowPanel )
			return ComponentUtils2.wrap( ((DesignWindowPanel)comp).getContentPane() );

		if( comp instanceof TargetProvider )
			return container;

		// content panel
		if( comp instanceof WatermarkPanel )
			return container;

		// delegate in BeanInfo or by bean attribute "designerContainerDelegate"

		// get bean info
		Class	clazz = comp.getClass();
		BeanInfoEx beanInfo = designer.getBridge().getBeanInfo( clazz );

		// find delegate in BeanInfo
		String delegate = AlignmentNames.getContainerDelegateMethod( beanInfo );

		// find delegate by attribute
		if( delegate == null )
			delegate = (String) AlignmentNames.getValue( beanInfo, "designerContainerDelegate" );

		// no delegate
		if( delegate == null )
			return container;

		// invoke delegate method
		try {
			// Calls the no-argument delegate method by reflection. Any failure is reported with
			// message 2560, the class name and the method name, and the container itself is used
			// instead.
			return ComponentUtils2.wrap( (Container) clazz.getMethod( delegate ).invoke( comp ) );
		} catch( Exception ex ) {
			FormComponent comp2 = toFormComponent( container );
			designer.reportException( (comp2 != null) ? comp2.getName() : null,
				FormMessages.getMessage( 2560 ),
				new Object[] { comp.getClass().getName(), delegate }, ex );
			return container;
		}
	}

	@Override
	protected PropertyHolder getLayoutHolder( DesignContainer container ) {
		PropertyHolder layoutHolder = container.getPropertyHolder();

		// An animation layout is unwrapped to the layout it delegates to, so callers see the
		// form's own layout manager.
		if( ComponentUtils.isInstanceOf( layoutHolder, AnimationLayoutBase.class ) ) {
			AnimationLayoutBase animLayout = (AnimationLayoutBase)layoutHolder.getObject();
			layoutHolder = ComponentUtils2.wrapValue( animLayout.getDelegate() );
		}

		return layoutHolder;
	}

	@Override
	protected void applyLayoutValue( ComponentHandler ew, DesignContainer container, PropertyHolder layoutHolder ) {
		// prepare layout for animation
		PropertyHolder newHolder = prepareLayout( ew, container, layoutHolder );

		// apply layout
		Object oldLayout = ComponentUtils.getObject( container.getPropertyHolder() );
		// If the installed wrapper has the same class as the freshly prepared one, only its
		// delegate is swapped and the container revalidated. The wrapper prepared in newHolder is
		// then discarded.
		if( oldLayout instanceof LayoutWrapper && oldLayout.getClass() == newHolder.getObject().getClass() )
		{
			// if layouts are same, avoid recreation
			((LayoutWrapper)oldLayout).setDelegate( ComponentUtils2.getLayoutManager( layoutHolder ) );
			container.revalidate();
		} else
			container.setPropertyHolder( newHolder );
	}

	final PropertyHolder prepareLayout( ComponentHandler ew, DesignContainer container, PropertyHolder layoutHolder ) {
		// LayoutManager2 layouts get a DelegatingLayout2 and plain ones a LayoutWrapper. When the
		// handler reports no layout support, the holder is returned unwrapped.
		if( ew.isLayoutSupported() ) {
			Container comp = ComponentUtils2.getContainer( container );
			LayoutManager layout = ComponentUtils2.getLayoutManager( layoutHolder );
			return ComponentUtils2.wrapValue( layout instanceof LayoutManager2
				? (LayoutManager) new DelegatingLayout2( this, comp, layout )
				: (LayoutManager) new LayoutWrapper( this, comp, layout ) );
		} else
			return layoutHolder;
	}

	@Override
	protected void repaintComponent( DesignComponent handle ) {
		if( handle != null ) {
			// Goes through resolveOverlay so an overlaid component repaints its wrapper. The
			// content panel itself is never repainted here.
			Component comp = ComponentUtils2.unwrap( resolveOverlay( handle ) );

			// fixup scroll pane view position
			fixScrollPaneViewport( comp );

			if( comp == contentPanel )
				return;

			// find valid enclosing container panel and repaint
			ContainerPanel vc = (comp instanceof ContainerPanel)
				? (ContainerPanel) comp
				: (ContainerPanel) SwingUtilities.getAncestorOfClass( ContainerPanel.class, comp );
			if( vc != null )
				vc.repaint();
		} else {
			// A null handle repaints everything: the overlaid wrapper, if any, and the whole
			// layered pane.
			if( overlayPanel != null && overlayPanel.innerComponent != null ) {
				overlayPanel.innerComponent.revalidate();
				overlayPanel.innerComponent.repaint();
			}
			layeredPane.revalidate();
			layeredPane.repaint();
		}
	}

	@Override
	protected void layout() {
		layeredPane.validate();
	}

	/**
	 * If a scroll pane shows both scrollbars as needed and its viewport
	 * has no Scrollable view, then unset the viewport's 'view size set' flag
	 * so that the view size is computed again.
	 */
	static void fixScrollPaneViewport( Component comp ) {
		// Only components inside a ValidatingContainer are handled. The loop walks up the parents
		// until it reaches that container, checking each scroll pane on the way.
		Container validContainer = SwingUtilities.getAncestorOfClass( ValidatingContainer.class, comp );
		if( validContainer == null )
			return;

		for( ; comp != null && (comp != validContainer); comp = comp.getParent() ) {
			if( comp instanceof JScrollPane ) {
				JScrollPane scrollPane = (JScrollPane) comp;
				if( scrollPane.getHorizontalScrollBarPolicy() == JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED &&
					scrollPane.getVerticalScrollBarPolicy() == JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED &&
					!(scrollPane.getViewport().getView() instanceof Scrollable) )
				{
					try {
						if( viewSizeSetField == null ) {
							// The private isViewSizeSet field is looked up once and cached in
							// viewSizeSetField. A failure is printed and the walk continues.
							viewSizeSetField = JViewport.class.getDeclaredField( "isViewSizeSet" );
							viewSizeSetField.setAccessible( true );
						}
						viewSizeSetField.setBoolean( scrollPane.getViewport(), false );
					} catch( Exception ex ) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
	private static Field viewSizeSetField;

	@Override
	protected boolean isDragEnabled() {
		return false;
	}

	@Override
	protected DesignComponent overlayComponent( DesignComponent handle ) {
		// The raw component moves into the overlay's content panel, which takes it out of any
		// previous AWT parent. The wrapper is stored as innerComponent so resolveOverlay can map
		// the raw component back to it.
		OverlayPanel p = getOverlayPanel();
		Component comp = (Component) handle.getObject();
		ComponentWrapper2 wrappedComponent = new ComponentWrapper2( this, comp );
		p.innerComponent = wrappedComponent;
		p.contentPanel.add( comp );
		return ComponentUtils2.wrap( wrappedComponent );
	}

	@Override
	protected DesignComponent resolveOverlay( DesignComponent handle ) {
		// Returns the wrapper only when the handle's object is exactly the component currently
		// overlaid; any other handle comes back unchanged.
		return (overlayPanel != null) && (overlayPanel.innerComponent != null) && (overlayPanel.innerComponent.wrappedComponent == handle.getObject())
			? ComponentUtils2.wrap( overlayPanel.innerComponent )
			: handle;
	}

	@Override
	protected boolean isOverlayAt( Point p ) {
		// True only when the point lies on the overlay panel's own background, not on one of its
		// children; p is used as a coordinate in the overlay panel.
		return overlayPanel != null && SwingUtilities.getDeepestComponentAt( overlayPanel, p.x, p.y ) == overlayPanel;
	}

	@Override
	protected void onLoad() {
		// switch look and feel
		LookAndFeelTheme.switchLookAndFeel( designer.getLookAndFeel() );
		// lastError is left over from the switch call just made and is reported under the name of
		// the UIManager call.
		if( LookAndFeelTheme.lastError != null )
			designer.reportError( null, "UIManager.setLookAndFeel", LookAndFeelTheme.lastError );
	}

	@Override
	protected void onSave() {
		// restore look and feel
		LookAndFeelTheme.restoreLookAndFeel();
	}

	@Override
	protected void onLookAndFeelChanged( LookAndFeel oldLaf, LookAndFeel newLaf ) {
		// when changing from a Synth look and feel, reload the complete model
		if( oldLaf instanceof SynthLookAndFeel ) {
			setModel( designer.getModel() );
			return;
		}

		try {
			relayoutEnabled = false;

			// switch look and feel
			LookAndFeelTheme.switchLookAndFeel( newLaf );
			if( LookAndFeelTheme.lastError != null )
				designer.reportError( null, "UIManager.setLookAndFeel", LookAndFeelTheme.lastError );

			// update UI of components
			for( int i = 0, count = contentPanel.getComponentCount(); i < count; i++ ) {
				Component comp = contentPanel.getComponent( i );
				// Labels for non-visual beans are skipped, so they keep the designer's look.
				if( !(comp instanceof TargetLabel) )
					LookAndFeelTheme.refreshComponent( comp );
			}
			if( popupPanel != null )
				LookAndFeelTheme.refreshComponent( popupPanel );
			if( overlayPanel != null )
				LookAndFeelTheme.refreshComponent( overlayPanel );

			// reapply properties that depend on the look and feel
			applyResourceProperties( designer.getBridge(), designer.getModel().getRoot() );
		} finally {
			// allow re-layout again after one second
			Timer timer = new Timer( 1000, e -> relayoutEnabled = true );
			timer.setRepeats( false );
			timer.start();

			// restore look and feel
			LookAndFeelTheme.restoreLookAndFeel();
		}

		// Validation runs after the restore, so layout uses the look and feel that is then active.
		contentPanel.invalidate();
		contentPanel.validate();
		contentPanel.repaint();

		if( popupPanel != null ) {
			popupPanel.invalidate();
			popupPanel.validate();
			popupPanel.repaint();
		}

		if( overlayPanel != null ) {
			overlayPanel.invalidate();
			overlayPanel.validate();
			overlayPanel.repaint();
		}
	}

	private void applyResourceProperties( DesignerBridge bridge, FormComponent component ) {
		// apply properties that depend on the current Look and Feel
		Object bean = null;
		BeanInfoEx beanInfo = null;
		// The bean is created at most once per component, and only when a SwingResource or
		// SwingDerivedFont value exists. Only those values are applied again.
		for( Map.Entry e : component.properties() ) {
			String key = (String) e.getKey();
			Object value = e.getValue();
			if( value instanceof SwingResource || value instanceof SwingDerivedFont ) {
				if( bean == null ) {
					bean = createBeanObject( component );
					beanInfo = bridge.getBeanInfo( bean.getClass() );
				}
				// apply the resource
				bridge.applyBeanProperty( bean, key, value, beanInfo, component );
			}
		}

		// recurse into containers
		if( component instanceof FormContainer ) {
			// The menu bar is visited before the child components, and each child recurses through
			// its own subtree.
			FormContainer container = (FormContainer) component;

			// menu bar
			if( container.getMenuBar() != null )
				applyResourceProperties( bridge, container.getMenuBar() );

			// components
			for( int i = 0, count = container.getComponentCount(); i < count; i++ )
				applyResourceProperties( bridge, container.getComponent( i ) );
		}
	}

	@Override
	protected void clearCache() {
		// invalidate all components and lay them out again
		try {
			// Unlike onLookAndFeelChanged, relayout is allowed again at once in the finally block.
			relayoutEnabled = false;

			// reset preferred sizes
			invalidateTree( contentPanel );
			contentPanel.validate();
			contentPanel.repaint();

			if( popupPanel != null ) {
				invalidateTree( popupPanel );
				popupPanel.validate();
				popupPanel.repaint();
			}

			if( overlayPanel != null ) {
				invalidateTree( overlayPanel );
				overlayPanel.validate();
				overlayPanel.repaint();
			}
		} finally {
			// unlock re-layout
			relayoutEnabled = true;
		}
	}

	/**
	 * Invalidates the component and then every descendant, depth first.
	 */
	private static void invalidateTree( Component comp ) {
		comp.invalidate();

		if( comp instanceof Container ) {
			for( Component c : ((Container)comp).getComponents() )
				invalidateTree( c );
		}
	}

	/**
	 * Implements ValueAccessor to push/pop the look&feel state.
	 */
	@Override
	public Object getValue( ContainerPanel panel ) {
		// The returned state is the value that setValue later passes to popLookAndFeelState, so
		// calls must come in push-then-pop pairs.
		return LookAndFeelTheme.pushLookAndFeelState( designer.getLookAndFeel() );
	}

	/**
	 * Implements ValueAccessor to push/pop the look&feel state.
	 */
	@Override
	public void setValue( ContainerPanel panel, Object value ) {
		LookAndFeelTheme.popLookAndFeelState( value );
	}

	private void applyBufferDesign( boolean bufferDesign ) {
		// Only ContainerPanels directly on the content panel are updated, not nested ones.
		for( Component comp : contentPanel.getComponents() ) {
			if( comp instanceof ContainerPanel )
				((ContainerPanel)comp).setBufferDesign( bufferDesign );
		}
	}

	@Override
	protected void setLabelText( DesignComponent handle, String text ) {
		if( ComponentUtils.isInstanceOf( handle, TargetLabel.class ) )
			((TargetLabel)handle.getObject()).setLabelText( text );
	}

	@Override
	protected void captureOverlay( DesignComponent component ) {
		selectionHelper.captureComponent( ComponentUtils2.unwrap( component ) );
	}

	@Override
	protected boolean isPropertyAllowed( FormComponent component, Object comp, String name, Object oldValue, Object newValue ) {
		// Prevent top-level components from being set to invisible.
		if( "visible".equals( name ) && Boolean.FALSE.equals( newValue ) &&
			comp instanceof Component && component.getParent() instanceof FormRoot )
		{
			return false;
		}

		return true;
	}

	@Override
	protected Object filterPropertyValue( Object comp, String name, Object oldValue, Object value ) {
		// switch to the form's look and feel for resource values
		// and look and feel related properties
		if( value instanceof SwingResource ||
			("tabLayoutPolicy".equals( name ) && (comp instanceof JTabbedPane)) ||
			("tabPlacement".equals( name ) && (comp instanceof JTabbedPane)) ||
			("selected".equals( name ) && (comp instanceof SimpleInternalFrame)) ||
			("dividerBorderVisible".equals( name ) && (comp instanceof UIFSplitPane)) ||
			(comp instanceof JOptionPane) )
		{
			// switch look and feel
			LookAndFeelTheme.switchLookAndFeel( designer.getLookAndFeel() );
		}

		// reset label table when changing the major tick spacing
		if( "majorTickSpacing".equals( name ) && (comp instanceof JSlider) ) {
			((JSlider)comp).setLabelTable( null );
		}

		// clear list selection when selected index is reset
		if( value == null && "selectedIndex".equals( name ) && (comp instanceof JList) ) {
			JList list = (JList)comp;
			list.clearSelection();
		}

		// handle "displayedMnemonicIndex" set to null
		if( value == null && "displayedMnemonicIndex".equals( name ) ) {
			// find the index of the character to use as mnemonic
			int newMnemonicIndex = -1;

			// for button
			if( comp instanceof AbstractButton ) {
				int mnemonic = ((AbstractButton)comp).getMnemonic();
				if( mnemonic > 0 )
					newMnemonicIndex = ColorUtils.indexOfMnemonic( ((AbstractButton)comp).getText(), (char) mnemonic );
			}

			// for label
			else if( comp instanceof JLabel ) {
				int mnemonic = ((JLabel)comp).getDisplayedMnemonic();
				if( mnemonic > 0 )
					newMnemonicIndex = ColorUtils.indexOfMnemonic( ((JLabel)comp).getText(), (char) mnemonic );
			}

			// use the index of the mnemonic character in the text
			if( newMnemonicIndex != -1 )
				value = newMnemonicIndex;
		}

		return value;
	}

	@Override
	protected void afterPropertySet( Object comp, String name, Object oldValue, Object value ) {
		// re-evaluate the preferred size of JSplitPane when changing resize weight
		if( "resizeWeight".equals( name ) && (comp instanceof JSplitPane) )
			((JSplitPane)comp).resetToPreferredSizes();

		// if font is set on JSpinner, then set font on JSpinner's text field
		if( "font".equals( name ) && (comp instanceof JSpinner) ) {
			JSpinner spinner = (JSpinner)comp;

			// get spinner editor
			JComponent editor = spinner.getEditor();
			// Only the default editor exposes a text field. The font is copied only when it
			// differs, so setting the same font again does nothing.
			if( editor != null && editor instanceof JSpinner.DefaultEditor ) {
				// get text field
				JTextField textField = ((JSpinner.DefaultEditor)editor).getTextField();

				// set font
				if( textField != null && !StringUtils.safeEquals( textField.getFont(), spinner.getFont() ) )
					textField.setFont( spinner.getFont() );
			}
		}
	}

	/**
	 * Implements PropertyChangeListener to listen to designer settings changes.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// Only the bufferDesign and animationSpeed settings are handled; other names are ignored.
		String name = e.getPropertyName();

		// handle buffer design
		if( name == "bufferDesign" )
			applyBufferDesign( DesignerSettings.isBufferedDesign() );

		// handle animation kind
		else if( name == "animationSpeed" )
			applyAnimationKind();
	}

	final boolean isSynthDesign() {
		// True when animated layout is enabled in the settings and the form's look and feel is not
		// Synth.
		return DesignerSettings.isAnimatedLayout() && !(designer.getLookAndFeel() instanceof SynthLookAndFeel);
	}
}
