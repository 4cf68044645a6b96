/*
 * Generates Java source for a GroupLayout from a layout manager's stored horizontal and vertical
 * group strings. Those strings are parsed into a layout tree, and each child component is
 * described by a spec. LayoutCodeWriter then renders the tree and the specs into code, and the
 * imports it reports are placed in front of that code. The generator works on the container
 * variable and declares no variables of its own.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Dimension;
import java.io.IOException;
import java.io.StringWriter;

class GroupLayoutCodeGenerator
	extends AbstractCodeGenerator
{
	@Override
	public boolean usesVariables() {
		return false;
	}

	@Override
	public boolean usesContainerVariable() {
		return true;
	}

	@Override
	public String generateCode( FormLayoutManager layoutManager, String containerVar, boolean isDelayedLayout ) {
		String horizontalGroup = layoutManager.getPropertyString( "$horizontalGroup" );
		String verticalGroup = layoutManager.getPropertyString( "$verticalGroup" );
		boolean autocreateContainerGaps = layoutManager.getPropertyBoolean( "autocreateContainerGaps", false );
		boolean autocreateGaps = layoutManager.getPropertyBoolean( "autocreateGaps", false );
		// When unset, honorsVisibility defaults to true and both gap flags default to false.
		boolean honorsVisibility = layoutManager.getPropertyBoolean( "honorsVisibility", true );

		// parse layout

		FormContainer container = layoutManager.getContainer();
		LayoutNode context = LayoutStringEncoder.parseNode(
			new EditContext(), container.getName(), horizontalGroup, verticalGroup );

		// get component-specific data

		BeanInfoProvider beanInfoProvider = getBeanInfoProvider();
		CodeGenerator2 componentVarNames = getVarNames();
		int childCount = container.getComponentCount();
		LayoutCodeWriter.ComponentSpec[] childSpecs = new LayoutCodeWriter.ComponentSpec[childCount];
		for( int i = 0; i < childCount; i++ ) {
			FormComponent childComp = container.getComponent( i );
			LayoutCodeWriter.ComponentSpec childSpec = new LayoutCodeWriter.ComponentSpec();
			childSpec.id = childComp.getName();
			childSpec.varName = componentVarNames.getComponentName( childComp );
			childSpec.type = beanInfoProvider.loadClass2( childComp.getClassName() );
			// Only whether any of the three size properties is set is recorded; the size itself
			// stays an empty Dimension.
			childSpec.hasSize = childComp.getProperty( "minimumSize" ) != null ||
							    childComp.getProperty( "preferredSize" ) != null ||
								childComp.getProperty( "maximumSize" ) != null;
			childSpec.size = new Dimension();
			childSpec.text = childComp.getPropertyString( "text" );

			childSpecs[i] = childSpec;
		}

		// write layout code
		LayoutCodeWriter writer = new LayoutCodeWriter();
		StringWriter strWriter = new StringWriter( 1000 );
		try {
			// The second name is the container variable without a leading this., or null when the
			// variable is this itself. For example, this.panel1 gives panel1, and panel1 stays
			// panel1.
			writer.write( strWriter, context, containerVar,
				"this".equals( containerVar ) ? null : ( //$NON-NLS-1$
				containerVar.startsWith( "this." ) ? containerVar.substring( 5 ) : containerVar ), //$NON-NLS-1$
				childSpecs, autocreateContainerGaps, autocreateGaps, honorsVisibility,
				GroupLayoutPrefs.getInstance(getProject()).isSwingLayout(getProject()));
		} catch( IOException ex ) { /* ignore */ }
		// If the writer throws an IOException, whatever it wrote before that is still used as the
		// code.
		String code = strWriter.toString();

		// write imports
		String[] additionalImports = writer.getImports();
		StringBuilder buf = new StringBuilder( additionalImports.length * 40 + code.length() );
		// Each import becomes its own line ending in an exclamation mark and a newline, ahead of
		// the layout code.
		for( String imp : additionalImports )
			buf.append( "import " ).append( imp ).append( "!\n" ); //$NON-NLS-1$ //$NON-NLS-2$

		buf.append( code );

		return buf.toString();
	}
}
