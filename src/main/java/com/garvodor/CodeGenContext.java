/*
 * Per-project holder of the FormLayout code generation helpers: a template registry built from the
 * project's builder settings, and a spec decoder. It is cached as a client property of the project
 * and shared by all callers, while a null project gets one static instance. It also picks the
 * generated format version by probing the class path for classes that later JGoodies Forms
 * versions introduced.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

/**
 * FormLayout context of a project: the column/row templates, the spec decoder and the format
 * version of the generated code, which follows the JGoodies Forms version on the class path.
 */
class CodeGenContext
{
	/** versions of the generated code: 1.0.3, 1.2 (layout map), 1.3 (CC) */
	private static final int VERSION_1_0_3 = 10003;
	private static final int VERSION_1_2 = 10200;
	private static final int VERSION_1_3 = 10300;

	private static final Object KEY = CodeGenContext.class;
	private static final CodeGenContext SHARED = new CodeGenContext( null );

	private final ComponentLayoutRegistry templates;
	private final SpecDecoder specDecoder = new SpecDecoder();

	/**
	 * The templates are those of the FormLayout preferences of the project, or of the user.
	 */
	private CodeGenContext( FormProject project ) {
		templates = new ComponentLayoutRegistry( BuilderSettings.getInstance( project ).getTemplates() );
	}

	/**
	 * The context of the project (one per project; a shared one without project).
	 */
	static CodeGenContext of( FormProject project ) {
		if( project == null )
			return SHARED;
		// Locking on the class-wide key makes the lookup and the put atomic, so two threads never
		// create two contexts for one project.
		synchronized( KEY ) {
			CodeGenContext context = (CodeGenContext) project.getClientProperty( KEY );
			if( context == null ) {
				context = new CodeGenContext( project );
				project.putClientProperty( KEY, context );
			}
			return context;
		}
	}

	ComponentLayoutRegistry getSpecNameRegistry() {
		return templates;
	}

	SpecDecoder getSpecDecoder() {
		return specDecoder;
	}

	/**
	 * The version before the class path is known: the newest.
	 */
	int getFormatVersion() {
		return VERSION_1_3;
	}

	/**
	 * The newest version whose classes the project's class path has.
	 */
	int readFormatVersion( BeanInfoProvider beanInfoProvider ) {
		// Checks the newest first: a class path with CC yields 10300 even if LayoutMap is also
		// present, and with neither the result is 10003.
		if( beanInfoProvider.loadClass2( "com.jgoodies.forms.factories.CC" ) != null )
			return VERSION_1_3;
		if( beanInfoProvider.loadClass2( "com.jgoodies.forms.layout.LayoutMap" ) != null )
			return VERSION_1_2;
		return VERSION_1_0_3;
	}

	ColumnSpec getDefaultColumnSpec() {
		return FormSpecs.DEFAULT_COLSPEC;
	}

	RowSpec getDefaultRowSpec() {
		return FormSpecs.DEFAULT_ROWSPEC;
	}
}
