package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormWindow;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;

/**
 * Hooks for subclasses have empty or neutral defaults. The final helpers only delegate to the
 * generator given at construction.
 */
public class CodeGeneratorBase
{
	private final CodeGenerator2 generator;

	public CodeGeneratorBase(CodeGenerator2 generator) {
		// Must not be null; every final helper dereferences it.
		this.generator = generator;
	}

	/**
	 * Allows to decorate property name.
	 * This implementation returns the name unchanged.
	 */
	protected String decorateName(String name) {
		// Identity by default; subclasses may return a different name.
		return name;
	}

	/**
	 * Allows to add more lines of java code for a window.
	 *
	 * @param expr the window expression
	 */
	protected void addWindowCode(ArrayList<String> code, FormWindow window, String expr) {
		// do nothing
	}

	/**
	 * Allows to add more lines of java code for a component.
	 *
	 * @param expr the component expression
	 */
	protected void addComponentCode(ArrayList<String> code, PropertyEditorContext context, FormComponent component, String expr, String propertyName, Object propertyValue) {
		// do nothing
	}

	/**
	 * Allows to add more lines of java code for a binding group.
	 *
	 * @param expr the binding group expression
	 */
	protected void addBindingCode(ArrayList<String> code, FormBindingGroup binding, String expr) {
		// do nothing
	}

	/**
	 * Whether extra code is needed for the container. This implementation returns {@code false}.
	 */
	protected boolean needsContainerCode(FormContainer container) {
		// With false, no extra container code is requested.
		return false;
	}

	/**
	 * Text to be inserted before the generated code, or {@code null}.
	 */
	protected String getPreamble() {
		// Null means no text is inserted before the code.
		return null;
	}

	/**
	 * Provides additional type information for properties.
	 */
	protected final BeanInfoProvider getTypeHelper() {
		// Reads the generator's field on each call, so it reflects the generator's current state.
		return generator.typeHelper;
	}

	/**
	 * Provides expression name information.
	 */
	protected final FormProject getNameRegistry() {
		return generator.nameRegistry;
	}

	/**
	 * The layout version of the form.
	 */
	protected final int getLayoutVersion() {
		// Read live from the generator like the other getters, not cached here.
		return generator.layoutVersion;
	}

	/**
	 * Whether absolute positioning is used.
	 */
	protected final boolean isUseAbsolute() {
		return generator.useAbsolute;
	}

	/**
	 * Gets the expression name of a component.
	 */
	protected final String getComponentName(FormComponent component) {
		return generator.getComponentName(component);
	}

	/**
	 * Tests whether a binding group has bindings to be generated.
	 */
	protected final boolean hasBindings(FormBindingGroup group) {
		return generator.hasBindings(group);
	}

	/**
	 * Gets the meta information for a bean type or a component property.
	 */
	protected final PropertyEditorContext getPropertyMetadata(FormModel model, FormComponent component, String name, PropertyDescriptor pd) {
		return generator.getPropertyMetadata( model, component, name, pd );
	}

	/**
	 * Adds an import declaration.
	 */
	protected final void addImport(ArrayList<String> code, String name) {
		// Writes into the given code list, unlike addLine and addLines, which go straight to the
		// generator.
		generator.addImport(code, name);
	}

	/**
	 * Gets the java expression for a component.
	 *
	 * @param qualify whether the expression should be qualified
	 */
	protected final String getComponentExpression(FormComponent component, boolean qualify) {
		// With qualify false, the unqualified expression is returned.
		return generator.getComponentExpression(component, qualify);
	}

	/**
	 * Gets the java expression for a binding group.
	 */
	protected final String getBindingExpression(FormBindingGroup binding, boolean qualify) {
		return generator.getBindingExpression(binding, qualify);
	}

	/**
	 * Gets the type name of a class.
	 */
	protected final String getTypeName(Class<?> superClass) {
		return generator.getTypeName(superClass);
	}

	/**
	 * Gets the java source for a constant string.
	 */
	protected final String toStringLiteral(String str) {
		return generator.toStringLiteral(str);
	}

	/**
	 * Converts a string to a java identifier.
	 */
	protected final String toIdentifier(String str) {
		return generator.toIdentifier(str);
	}

	/**
	 * Adds code lines.
	 */
	protected final void addLines(String[] lines) {
		generator.addLines(lines);
	}

	/**
	 * Adds a code line.
	 */
	protected final void addLine(String line) {
		generator.addLine(line);
	}

	/**
	 * Generates code for a property value.
	 */
	protected final void writePropertyValue(PropertyEditorContext context, Object value) {
		generator.writePropertyValue(context, value);
	}
}
