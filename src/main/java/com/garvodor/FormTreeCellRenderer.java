/*
 * Renders each node of the designer's component tree. For a component it builds a label from its
 * name, the first text property found and, for non-root containers, the layout name. It then
 * stacks overlay icons for events, bindings, custom class, custom code, reference warnings and
 * variable modifiers, and gathers a matching tooltip. Binding groups show their binding count
 * instead. Whether the node is the designer's selected component is recorded while rendering and
 * read back while painting, where a border marks it.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

import java.awt.Component;
import java.awt.Graphics;
import java.lang.reflect.Modifier;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree cell renderer used by the component tree of {@link TreeEditorHost}
 */
class FormTreeCellRenderer
	extends FormTreeCellRenderer3
{
	/**
	 * Supplies the designer, the currently selected component and the list of text property names.
	 */
	final TreeEditorHost treeContext;
	/**
	 * Set on each render call and read by paintComponent, so the border always reflects the cell
	 * rendered last.
	 */
	private boolean selectedComponent;
	private boolean editMode;

	FormTreeCellRenderer( TreeEditorHost context ) {
		treeContext = context;
	}

	/**
	 * While the designer inserts a component, the tree is a drop target and shows no selection.
	 */
	void setEditMode( boolean editMode ) {
		this.editMode = editMode;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
		// Without a designer the renderer is returned as it is, unconfigured.
		if( treeContext.designer == null )
			return this;

		Icon icon = null;
		String toolTip = null;
		// Reset first so that a binding group or other node never keeps the border left by a
		// previous cell.
		selectedComponent = false;

		Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
		if( userObject instanceof FormComponent )
		{
			FormComponent comp = (FormComponent) userObject;
			boolean isRoot = comp instanceof FormRoot;

			// The root uses a fixed message instead of a name, and an unnamed component falls back
			// to its class name.
			Object text = isRoot ? Messages.getString( 516 ) : comp.getName();
			if( text == null )
				text = comp.getClassName();

			selectedComponent = (comp == treeContext.selectedComponent);

			// add the first text property that the component has
			Object info = null;
			// Names are tried in list order and the first non-null value wins, so an earlier name
			// takes precedence.
			for( String propName : TreeEditorHost.textPropertyNames ) {
				info = comp.getProperty( propName );
				if( info != null )
					break;
			}
			if( info != null ) {
				if( info instanceof FormMessage )
					info = treeContext.designer.formatMessage( (FormMessage) info );

				text = new StyledTextBuilder()
					.appendObject( text )
					.beginStyle( StyleSpec.DETAIL )
						.appendString( " (\"" )
						.appendObject( info )
						.appendString( "\")" )
						.endStyle();
			}

			// display layout manager in tree
			if( comp instanceof FormContainer && !isRoot ) {
				FormContainer cont = (FormContainer) comp;
				FormLayoutManager layoutManager = cont.getLayout();
				if( layoutManager != null ) {
					ComponentHandler impl = treeContext.designer.getComponentHandler( cont );
					String layoutName = (impl != null) ? impl.getTypeName() : null;
					if( layoutName == null )
						layoutName = StringUtils.unqualifiedClassName( layoutManager.getLayoutClass() );

					// Plain text is wrapped first so the layout suffix can be appended in its own
					// style, giving the name followed by " [layoutName]".
					if( !(text instanceof StyledTextBuilder) )
						text = new StyledTextBuilder().appendString( (String)text );
					((StyledTextBuilder)text)
						.beginStyle( StyleSpec.LAYOUT )
						.appendString( " [" ).appendString( layoutName ).appendChar( ']' )
						.endStyle();
				}
			}

			// The styled or plain text replaces the tree node as the value handed to the
			// superclass below.
			value = text;

			// Warnings are computed for every component but shown only in the non-root branch.
			String warnings = buildReferenceWarning( comp );

			if( !isRoot ) {
				// decorate the component icon with overlays
				DesignerBridge bridge = treeContext.designer.getDesignerBridge();
				icon = bridge.loadIcon( comp.getClassName() );
				toolTip = bridge.getLabel( comp.getClassName() );
				// Each overlay wraps the icon built so far, so several overlays can accumulate on
				// one node.
				if( comp.getEventCount() > 0 )
					icon = new AlignedIcon( icon, Icons.loadIcon( "com/garvodor/designer/resources/event_ovr.png" ), 2 );
				if( ComponentPaster.findBindings( treeContext.designer.getModel(), comp.getName(), true, true ).length != 0 )
					icon = new AlignedIcon( icon, Icons.loadIcon( "com/garvodor/designer/resources/bindings_ovr.png" ), 4 );
				// Code generation settings live on the auxiliary object, which is read only when
				// the component has one.
				FormObject codegen = (comp.hasAuxiliary()) ? comp.auxiliary() : null;
				String customClassName = (codegen != null)
					? codegen.getPropertyString( "JavaCodeGenerator.className" )
					: null;
				// A component named "this" with no explicit class name still gets the class
				// overlay, with a fixed message as its class name.
				if( customClassName == null && "this".equals( comp.getName() ) )
					customClassName = Messages.getString( 518 );
				if( customClassName != null ) {
					icon = new AlignedIcon( icon, Icons.loadIcon( "com/garvodor/designer/resources/java/class_ovr.png" ), 4 );
					// Each extra tooltip line starts with a "<p>" tag, which later triggers the
					// HTML wrapping.
					toolTip += "<p><b>" + Messages.getString( 517 ) + ":</b> " + customClassName;
				}
				if( codegen != null &&
					(codegen.getPropertyString( "JavaCodeGenerator.customCreateCode" ) != null ||
					 codegen.getPropertyString( "JavaCodeGenerator.preCreateCode" ) != null ||
					 codegen.getPropertyString( "JavaCodeGenerator.postCreateCode" ) != null ||
					 codegen.getPropertyString( "JavaCodeGenerator.preInitCode" ) != null ||
					 codegen.getPropertyString( "JavaCodeGenerator.postInitCode" ) != null))
				{
					icon = new AlignedIcon( icon, Icons.loadIcon( "com/garvodor/designer/resources/customcode_ovr.png" ), 8 );
					toolTip += "<p>" + Messages.getString( 519 );
				}
				// Warnings and variable modifiers share overlay position 6 through this if/else,
				// so a warning hides the modifier overlay.
				if( warnings != null && warnings.length() > 0 ) {
					icon = new AlignedIcon( icon, Icons.loadIcon( "com/garvodor/designer/resources/error_ovr.png" ), 6 );
					toolTip += "<p><b>" + Messages.getString( 513 ) + ":</b> " + warnings;
				} else if( codegen != null ) {
					int varModifiers = codegen.getPropertyInt( "JavaCodeGenerator.variableModifiers", -1 );
					if( varModifiers != -1 )
						icon = new AlignedIcon( icon, getModifierIcon( varModifiers ), 6 );
				}
				// Only tooltips that gained extra lines are wrapped in html tags, so a bare label
				// stays plain text.
				if( toolTip.contains( "<p>" ) )
					toolTip = "<html>" + toolTip + "</html>";
			} else {
				icon = Icons.loadIcon( "com/garvodor/designer/resources/form_root.png" );
				// For the root, the form-wide default modifiers are shown instead of per-component
				// ones.
				int varModifiers = comp.getAuxiliaryPropertyInt( "JavaCodeGenerator.defaultVariableModifiers", -1 );
				if( varModifiers != -1 )
					icon = new AlignedIcon( icon, getModifierIcon( varModifiers ), 6 );
			}
		}
		else if( userObject instanceof FormBindingGroup )
		{
			FormBindingGroup group = (FormBindingGroup) userObject;
			value = new StyledTextBuilder()
					.appendString( group.getName() ).appendChar( ' ' )
					.beginStyle( StyleSpec.DETAIL )
						.beginStyle( new StyleSpec( 1, -2f, null, null, null ) )
						.appendChar( '(' ).appendInt( group.getBindingCount() ).appendString( " bindings)" )
						.endStyle()
						.endStyle();

			icon = Icons.loadIcon( "com/garvodor/designer/resources/binding_group.png" );
			int varModifiers = group.getPropertyInt( "JavaCodeGenerator.variableModifiers", -1 );
			if( varModifiers != -1 )
				icon = new AlignedIcon( icon, getModifierIcon( varModifiers ), 6 );
		}

		// One icon serves the open, closed and leaf states, so expanding a node never changes its
		// icon.
		setOpenIcon( icon );
		setClosedIcon( icon );
		setLeafIcon( icon );
		setToolTipText( toolTip );

		// In edit mode both selection and focus are passed as false.
		return super.getTreeCellRendererComponent( tree, value, sel && !editMode, expanded, leaf, row, hasFocus && !editMode );
	}

	/**
	 * Builds an HTML fragment listing problems: a "this" component not placed directly under the
	 * root, and each FormReference property whose target name is missing from the model. Items are
	 * separated by a line break and indentation, and the result is "" when there are none.
	 */
	private String buildReferenceWarning( FormComponent comp ) {
		String warnings = "";

		if( "this".equals( comp.getName() ) ) {
			if( !(comp.getParent() instanceof FormRoot) )
				warnings += Messages.getString( 515 );
		}

		int refCount = comp.getReferenceCount();
		// With no references there is nothing left to check, so the property scan is skipped.
		if( refCount == 0 )
			return warnings;

		FormModel model = comp.getModel();
		if( model == null )
			return warnings;

		// check invalid references
		for( Map.Entry<String, Object> e : comp.properties() ) {
			String propName = e.getKey();
			Object value = e.getValue();
			if( !(value instanceof FormReference) )
				continue;

			String refName = ((FormReference)value).getName();
			if( model.getFormComponent( refName ) == null ) {
				if( warnings.length() > 0 )
					warnings += "<br>&nbsp;&nbsp;&nbsp;&nbsp;";
				if( propName.startsWith( "$" ) )
					propName = propName.substring( 1 );
				// A leading "$" is dropped from the property name before it appears in the
				// message.
				warnings += Messages.format( 514, propName, refName );
			}

			// The scan stops once as many reference properties have been seen as the reference
			// count reports; with a count of 2 it stops after the second FormReference.
			if( --refCount <= 0 )
				break;
		}

		return warnings;
	}

	/**
	 * Picks the overlay for the widest visibility flag that is set, checking public, then
	 * protected, then private, and uses the default overlay when none is set.
	 */
	private Icon getModifierIcon( int varModifiers ) {
		String iconName;
		if( (varModifiers & Modifier.PUBLIC) != 0 )
			iconName = "com/garvodor/designer/resources/java/public_ovr.png";
		else if( (varModifiers & Modifier.PROTECTED) != 0 )
			iconName = "com/garvodor/designer/resources/java/protected_ovr.png";
		else if( (varModifiers & Modifier.PRIVATE) != 0 )
			iconName = "com/garvodor/designer/resources/java/private_ovr.png";
		else
			iconName = "com/garvodor/designer/resources/java/default_ovr.png";
		return Icons.loadIcon( iconName );
	}

	/**
	 * Paint the border around the cell renderer if component is selected.
	 **/
	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		if( !selectedComponent )
			return;

		Icon icon = getIcon();
		// The border starts to the right of the icon and the gap; a 16-pixel icon with a gap of 4
		// gives an offset of 16 + 3 = 19, so only the text area is outlined.
		int offset = (icon != null) ? (icon.getIconWidth() + Math.max( getIconTextGap() - 1, 0 )) : 0;
		PaintUtils.paintBorder( g,
			offset, 0, getWidth() - offset - 1, getHeight() - 1,
			DesignerSettings.getHoverColor(), DesignerSettings.getHoverTreeColor() );
	}
}
