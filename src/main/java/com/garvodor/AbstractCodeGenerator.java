/*
 * Adapts a layout-specific Java generator to FormContext: each FormContext member forwards to a
 * hook with a layout-oriented name, so a subclass overrides only the hooks it needs and the rest
 * keep neutral results. setUp must run first; it stores the generator and passes its name registry
 * and type helper through setFile and setModel, which call initialize and loadVersion. The hooks
 * then reach the project and the bean-info provider through getProject and getBeanInfoProvider.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

/**
 * Base of the Java code generators of layout managers. The code generator asks, for a container
 * with the layout: the code of the whole layout ({@link #generateCode}), else builder code
 * ({@link #builderCode}), else the constructor arguments of the layout and the constraints of
 * each child. Hooks that a layout does not need have neutral defaults (null, none). A layout
 * handler hands its generator on as a {@link FormContext}, whose members call these hooks.
 */
abstract class AbstractCodeGenerator
	implements FormContext
{
	/**
	 * Set only through setSelection, so getVarNames and getSelection return the same
	 * CodeGenerator2, null before setUp.
	 */
	private CodeGenerator2 generator;
	private FormProject project;
	private BeanInfoProvider beanInfoProvider;

	/**
	 * Called by the code generator before any hook.
	 */
	final void setUp( CodeGenerator2 generator ) {
		// Goes through the FormContext setters, so overrides of initialize and loadVersion see the
		// generator's values.
		setSelection( generator );
		setFile( generator.nameRegistry );
		setModel( generator.typeHelper );
	}

	/**
	 * An override must call this, or getProject and getFile keep their earlier value, null at
	 * first.
	 */
	public void initialize( FormProject project ) {
		this.project = project;
	}

	/**
	 * Reads what depends on the classes of the project, e.g. the version of a layout library.
	 */
	public void loadVersion( BeanInfoProvider beanInfoProvider ) {
		this.beanInfoProvider = beanInfoProvider;
	}

	protected FormProject getProject() {
		return project;
	}

	protected BeanInfoProvider getBeanInfoProvider() {
		return beanInfoProvider;
	}

	/**
	 * The names of the component variables.
	 */
	protected CodeGenerator2 getVarNames() {
		return generator;
	}

	/**
	 * The whole code of the layout, added after the children are initialized; null if the layout
	 * is set with a constructor and its children are added with constraints.
	 */
	public String generateCode( FormLayoutManager layout, String containerVar, boolean isDelayedLayout ) {
		return null;
	}

	/**
	 * Code that creates the layout and adds the children, or null.
	 */
	public String builderCode( FormLayoutManager layout, String containerName, Class<?> containerClass,
		FormComponent[] components, String[] names )
	{
		return null;
	}

	/**
	 * The arguments of the layout constructor, or null for none.
	 */
	public String layoutSpecsCode( FormLayoutManager layout, String containerName ) {
		return null;
	}

	/**
	 * Statements that follow the setLayout() call, or null.
	 */
	public String groupIdsCode( FormLayoutManager layout, String containerName ) {
		return null;
	}

	/**
	 * Name of a local variable that the constraints code uses, or null.
	 */
	public String getCellConstraintsVar() {
		return null;
	}

	public String cellConstraintsDeclaration( String cellConstraintsVar ) {
		return null;
	}

	/**
	 * The constraints argument of the add() call of a child, or null for none.
	 */
	public String constraintsCode( FormLayoutConstraints constraints, String cellConstraintsVar ) {
		return null;
	}

	/**
	 * Classes that the code uses; null entries are ignored.
	 */
	public String[] importNames( FormLayoutManager layout ) {
		return null;
	}

	/**
	 * FormContext.isDirty reports this value.
	 */
	public boolean usesPlainLayout() {
		return true;
	}

	public boolean usesPanelBuilder() {
		return false;
	}

	/**
	 * Whether the layout refers to the children by their variables.
	 */
	public boolean usesVariables() {
		return true;
	}

	/**
	 * Whether the layout needs a variable of the container.
	 */
	public boolean usesContainerVariable() {
		return false;
	}

	//---- FormContext ----

	@Override
	public FormProject getFile() {
		return project;
	}

	@Override
	public void setFile( FormProject file ) {
		initialize( file );
	}

	@Override
	public BeanInfoProvider getModel2() {
		return beanInfoProvider;
	}

	@Override
	public void setModel( BeanInfoProvider model ) {
		loadVersion( model );
	}

	@Override
	public FormSelection getSelection() {
		return generator;
	}

	@Override
	public void setSelection( FormSelection selection ) {
		// A selection that is not a CodeGenerator2 fails here with ClassCastException.
		generator = (CodeGenerator2) selection;
	}

	@Override
	public boolean isDirty() {
		return usesPlainLayout();
	}

	@Override
	public String createLayoutCode( FormLayoutManager layout, String containerName ) {
		return layoutSpecsCode( layout, containerName );
	}

	@Override
	public String createLayoutInit( FormLayoutManager layout, String containerName ) {
		return groupIdsCode( layout, containerName );
	}

	@Override
	public String createLayoutImports( FormLayoutManager layout, String containerName ) {
		// Always null here, whatever importNames returns; import names reach the context only
		// through getImports.
		return null;
	}

	@Override
	public String createLayoutCodeFor( FormLayoutManager layout, String containerVar, boolean isDelayedLayout ) {
		return generateCode( layout, containerVar, isDelayedLayout );
	}

	@Override
	public String getHeader() {
		// getHeader and escape carry the cell-constraints variable and its declaration under their
		// FormContext names.
		return getCellConstraintsVar();
	}

	@Override
	public String escape( String cellConstraintsVar ) {
		return cellConstraintsDeclaration( cellConstraintsVar );
	}

	@Override
	public String createConstraintsCode( FormLayoutConstraints constraints, String cellConstraintsVar ) {
		return constraintsCode( constraints, cellConstraintsVar );
	}

	@Override
	public String createConstraintsInit( FormLayoutConstraints constraints, String cellConstraintsVar ) {
		// Unlike most members, this one has no hook; a subclass must override it directly to give
		// init statements.
		return null;
	}

	@Override
	public boolean isSupported( FormComponent component ) {
		return true;
	}

	@Override
	public boolean needsImports() {
		return false;
	}

	/**
	 * createComponentCode, createComponentAdd and createComponentInit likewise have no hook and
	 * return null unless overridden.
	 */
	@Override
	public String createComponentCode( FormComponent component, String variable ) {
		return null;
	}

	@Override
	public String createContainerCode( FormLayoutManager layout, String containerName, Class<?> containerClass,
		FormComponent[] components, String[] names )
	{
		return builderCode( layout, containerName, containerClass, components, names );
	}

	@Override
	public String createComponentAdd( FormComponent component, String variable, String containerVar ) {
		return null;
	}

	@Override
	public String createComponentInit( FormComponent component, String variable, String containerVar ) {
		return null;
	}

	@Override
	public String[] getImports( FormLayoutManager layout ) {
		return importNames( layout );
	}
}
