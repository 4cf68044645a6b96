/*
 * Reacts to rename notifications for classes, packages, fields, event handlers and resources by
 * walking the components of the model from getModel3 and rewriting class names, names, properties,
 * auxiliary properties, event handlers and the model's bundle name. Every change goes through a
 * private set* wrapper that calls the matching abstract apply* hook and raises the modified flag
 * that isActive reports. visitModelAndComponents drives each walk, and mapComponentProperties
 * gathers replacement values before writing them back. Separately, generateJavaCode runs the code
 * generator over given source text, using the model from getModelForGeneration and the settings
 * from getSettings.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Applies renamed classes, packages, components, event handlers and resources
 * to a form model and generates the Java code of the form.
 */
public abstract class AbstractFormRefactorer
        implements FormListener
{
	/**
	 * Maps each new class name to its old name; created on the first class rename and null until
	 * then.
	 */
	HashMap<String, String> classNameMap;
	/**
	 * Maps each new package to its old package; a key "subPackages#" plus the new package maps to
	 * "true" when sub-packages were included.
	 */
	HashMap<String, String> packageNameMap;
	/**
	 * Set by every set* wrapper once a hook has been applied; nothing in this class resets it.
	 */
	private boolean modified;

	protected AbstractFormRefactorer() {
	}

	@Override
	public boolean isActive()
	{
		return modified;
	}

	public abstract FormProject getContext();

	public abstract FileResource getFormFile();

	protected abstract FormModel getModel3();

	protected abstract GeneratorSettings getSettings();

	protected abstract FormModel getModelForGeneration();

	protected abstract void applyName(FormComponent comp, String newName);

	protected abstract void applyClassName(FormComponent comp, String newClassName);

	protected abstract void applyProperty(FormComponent comp, String propName, Object value);

	protected abstract void applyAuxiliaryProperty(FormComponent comp, String propName, Object value);

	protected abstract void applyEventHandler(FormEvent event, String newHandler);

	protected abstract void applyModelName(FormModel formModel, String newClassName);

	/**
	 * Called after a class has been renamed.
	 */
	@Override
	public void onPropertyChanged(final String oldClassName, final String newClassName)
	{
		// remember renamed class
		if(classNameMap == null)
			classNameMap = new HashMap<String, String>();
		// Keyed by the new name, so a later rename to the same new name overwrites the earlier old
		// name.
		classNameMap.put(newClassName, oldClassName);

		// update component class names of the renamed class and its inner classes
		visitComponents(new FormComponentVisitor() {
			@Override
			public boolean visit(FormComponent comp) {
				String className = comp.getClassName();
				// An exact match takes the new name; an inner class keeps its suffix, e.g. old
				// "a.Foo", new "a.Bar", component "a.Foo$In" becomes "a.Bar$In".
				if( oldClassName.equals(className) )
					setComponentClassName(comp, newClassName);
				else if( MemberRefactorer.isInnerClassOf(className, oldClassName) )
					setComponentClassName(comp, newClassName + className.substring(oldClassName.length()));

				// check if the class name in the auxiliary properties refers to an inner class of the renamed class
				String auxClassName = comp.getAuxiliaryPropertyString("JavaCodeGenerator.className", null);
				// Example: form class "a.Form", auxiliary name "In", old "a.Form$In", new
				// "a.Form$Out"; old minus "In" is "a.Form$", which the new name starts with, so
				// the property becomes "Out", the text after the first '$'.
				if( auxClassName != null &&
					MemberRefactorer.isOuterClassOf("$" + auxClassName, oldClassName)  )
				{
					// fix only if the old name is the form class followed by the auxiliary class name
					if( newClassName.startsWith( oldClassName.substring(0, oldClassName.length() - auxClassName.length()) ) &&
						oldClassName.equals(getFormClassName() + '$' + auxClassName) )
					{
						setAuxiliaryProperty(comp, "JavaCodeGenerator.className",
							newClassName.substring(newClassName.indexOf('$') + 1));
					}
				}

				// update properties whose value is the renamed class
				mapComponentProperties(comp, new BiFunction<String,Object,Object>() {
					@Override
					public Object apply(String name, Object value) {
						// Returning null leaves a property unchanged, because
						// mapComponentProperties ignores null results.
						if( value instanceof Class && oldClassName.equals(((Class<?>)value).getName()) )
						{
							ClassLoader classLoader = comp.getModel().getClassLoader();
							// The replacement Class comes from the component model's class loader;
							// a null result also leaves the old value in place.
							return ClassLoaderUtil.loadClass(classLoader, newClassName);
						}
						return null;
					}
				});

				// Returning true lets the walk continue into this component's children.
				return true;
			}
		});
	}

	@Override
	public void onBooleanPropertyChanged(final String oldPackage, final String newPackage, final boolean subPackages) {
		// remember renamed package
		if(packageNameMap == null)
			packageNameMap = new HashMap<String, String>();
		packageNameMap.put(newPackage, oldPackage);
		if(subPackages)
			packageNameMap.put("subPackages#" + newPackage, "true");

		// update component class names of classes in the renamed package
		visitComponents(new FormComponentVisitor() {
			@Override
			public boolean visit(FormComponent comp) {
				String className = comp.getClassName();
				// The old package prefix is swapped, e.g. "a.b.Foo" with old "a.b" and new "x"
				// becomes "x.Foo"; with sub-packages, "a.b.c.Foo" becomes "x.c.Foo".
				if( MemberRefactorer.isPackageMemberOf(className, oldPackage, subPackages) )
					setComponentClassName(comp, newPackage + className.substring(oldPackage.length()));

				// update properties whose value is a class in the renamed package
				mapComponentProperties(comp, new BiFunction<String,Object,Object>() {
					@Override
					public Object apply(String name, Object value) {
						if( value instanceof Class && MemberRefactorer.isPackageMemberOf(((Class<?>) value).getName(), oldPackage, subPackages) ) {
							ClassLoader classLoader = comp.getModel().getClassLoader();
							return ClassLoaderUtil.loadClass(classLoader, newPackage + ((Class<?>) value).getName().substring(oldPackage.length()));
						}
						return null;
					}
				});

				return true;
			}
		});
	}

	/**
	 * Called after a field of class {@code parentClassName} has been renamed.
	 */
	@Override
	public void onComponentEvent(final String parentClassName,
								 final String oldName, final String newName, final MessageLog log)
	{
		visitComponents(new FormComponentVisitor() {
			@Override
			public boolean visit(FormComponent comp) {
				// Local-variable components are left alone, but returning true still visits their
				// children.
				if( CodeGeneratorProperties.isVariableLocal(comp.getModel(), comp, null) )
					return true;

				String varName = comp.getAuxiliaryPropertyString("JavaCodeGenerator.variableName", null);
				// The variableName auxiliary property, when set, is what names the field;
				// otherwise the component name does.
				if( varName != null ? oldName.equals(varName)
									: oldName.equals(comp.getName()) )
				{
					// A match counts only when the parent's enclosing class is the class whose
					// field was renamed.
					if( StringUtils.safeEquals(parentClassName, ComponentDuplicator.getEnclosingClassName(comp.getParent())) ) {
						if( varName != null ) {
							setAuxiliaryProperty(comp, "JavaCodeGenerator.variableName", newName);
						} else {
							// An existing component with the new name blocks the rename: a fatal
							// message is logged and false is returned, so the children are
							// skipped.
							if( comp.getModel().getFormComponent(newName) != null ) {
								log.addFatal("Problem in JFormDesigner form '" + getFormFile().getName() + "': " +
										"A component with name '" + newName +"' already exists.");
								return false;
							}

							setComponentName(comp, newName);
						}
						return false; // do not recurse into children
					}
				}
				return true;
			}
		});
	}

	@Override
	public void onComponentArrayEvent(final String parentClassName, final String oldHandler,
									  final String newHander, final String[] paramTypes)
	{
		visitComponents(new FormComponentVisitor() {
			@Override
			public boolean visit(FormComponent comp) {
				// Every event on the component that matches handler, enclosing class and
				// parameters is renamed, not only the first.
				for( FormEvent event : comp.getEvents() ) {
					if( oldHandler.equals( event.getHandler() ) &&
						StringUtils.safeEquals(parentClassName, ComponentDuplicator.getEnclosingClassName(comp.getParent())) &&
						eventParamsMatch(event, paramTypes) )
					{
						setEventHandler(event, newHander);
					}
				}
				return true;
			}
		});
	}

	/**
	 * An event that passes no parameters matches only an empty paramTypes; otherwise the type
	 * names from the project class loader must equal paramTypes element by element, in order.
	 */
	private boolean eventParamsMatch(FormEvent event, String[] paramTypes) {
		if( !event.getPassParams() )
			return paramTypes.length == 0;

		ClassLoader classLoader = ClassLoaderUtil.getClassLoader(getContext());
		String[] entParamTypes = GeneratorSettings.getParamTypes(classLoader, event);
		return Arrays.equals(paramTypes, entParamTypes);
	}

	@Override
	public void onResourceAdded(String oldLocation, String newLocation) {
		// Adding passes moved=false, the file-rename case of mapResourceName.
		renameResourceIn(oldLocation, newLocation, false);
	}

	@Override
	public void onResourceRemoved(String oldLocation, String newLocation) {
		// Removal passes moved=true, the package-move case of mapResourceName.
		renameResourceIn(oldLocation, newLocation, true);
	}

	private void renameResourceIn(final String oldLocation, final String newLocation, final boolean moved)
	{
		// fetch all resource path mapper implementations
		final ResourcePathMapper[] resourcePathMappers = ComponentUtils.createAll(ResourcePathMapper.class);

		// The model's bundle name is mapped first, then each component's properties.
		visitModelAndComponents(new Consumer<FormModel>() {
			@Override
			public void accept(FormModel model) {
				String newModelName = mapResourceName(FlagIcons.getResourceBundleName(model),
						oldLocation, newLocation, moved);
				if( newModelName != null )
					setModelName(model, newModelName);
			}
		}, new FormComponentVisitor() {
			@Override
			public boolean visit(final FormComponent comp) {
				mapComponentProperties(comp, new BiFunction<String,Object,Object>() {
					@Override
					public Object apply(String name, Object value) {
						// FormMessage values get a new base name and keep their key; other values
						// go to the mappers in order, and the first non-null result wins.
						if( value instanceof FormMessage ) {
							FormMessage message = (FormMessage) value;
							String newBaseName = mapResourceName(message.getBaseName(),
									oldLocation, newLocation, moved);
							if( newBaseName != null )
								return new FormMessage(newBaseName, message.getKey());
						}
						else if( resourcePathMappers.length > 0 ) {
							for( ResourcePathMapper resourcePathMapper : resourcePathMappers ) {
								Object newValue = resourcePathMapper.map(value, oldLocation, newLocation, moved);
								if( newValue != null )
									return newValue;
							}
						}
						return null;
					}
				});
				return true;
			}
		});
	}

	@SuppressWarnings("ConstantConditions")
	private static String mapResourceName(String bundlePath, String oldLocation,
										  String newLocation, boolean moved)
	{
		if( bundlePath == null )
			return null;

		// Dots become slashes so the bundle name can be compared with the slash-separated
		// locations.
		bundlePath = bundlePath.replace('.', '/');

		String suffix;
		// Move example: bundle "a.b.Msgs" becomes "a/b/Msgs"; with old "a/b" and new "x/y" the
		// result is "x.y.Msgs".
		if( moved ) {
			// package move
			if( MemberRefactorer.isPackagePrefixOf(bundlePath, oldLocation) )
				return (newLocation + bundlePath.substring(oldLocation.length())).replace('/', '.');
		} else {
			// resource rename
			if( oldLocation.endsWith(".properties") && newLocation.endsWith(".properties") )
				suffix = ".properties";
			else if( oldLocation.endsWith(".xml") && newLocation.endsWith(".xml") )
				suffix = ".xml";
			else
				return null;

			if( oldLocation.equals(bundlePath + suffix) )
				return StringUtils.removeSuffix(newLocation, suffix).replace('/', '.');
		}
		return null;
	}

	private void visitComponents(FormComponentVisitor visitor) {
		visitModelAndComponents(null, visitor);
	}

	private void visitModelAndComponents(Consumer<FormModel> modelAction,
										 final FormComponentVisitor visitor)
	{
		// get form model
		FormModel formModel = getModel3();
		// With no model nothing is visited and the modified flag is untouched.
		if( formModel == null )
			return;

		// apply action on model
		if( modelAction != null )
			modelAction.accept(formModel);

		// visit components
		formModel.accept(new FormComponentVisitor() {
			@Override
			public boolean visit(FormComponent comp) {
				// The FormRoot itself is never passed to the visitor, but its children are.
				if( comp instanceof FormRoot )
					return true; // recurse into FormRoot

				return visitor.visit(comp);
			}
		});
	}

	private void mapComponentProperties(FormComponent comp, BiFunction<String,Object,Object> mapper) {
		// first map all properties
		// (collect first so that the map is not modified
		//  while iterating over map entries; avoids ConcurrentModificationException)
		HashMap<String,Object> newProperties = null;
		// Null values are skipped, so mappers never receive null.
		for (Map.Entry<String,Object> e : comp.properties()) {
			String propName = e.getKey();
			Object propValue = e.getValue();
			if (propValue == null)
				continue;

			// invoke mapper
			Object newPropValue = mapper.apply(propName, propValue);
			if (newPropValue != null) {
				if (newProperties == null)
					newProperties = new HashMap<String, Object>();
				newProperties.put(propName, newPropValue);
			}
		}

		// now set new property values
		if (newProperties != null) {
			for (Map.Entry<String, Object> e : newProperties.entrySet())
				setComponentProperty(comp, e.getKey(), e.getValue());
		}
	}

	private String getFormClassName() {
		FileResource file = getFormFile();

		String className;
		// The class name is the package of the file's folder plus the file name without extension;
		// without a package it is the bare name.
		String packageName = ComponentDuplicator.getPackageName(file.getParent(), getContext(), false);
		className = StringUtils.stripExtension(file.getName());
		if( packageName != null )
			className = packageName + '.' + className;
		return className;
	}

	private void setComponentName(FormComponent comp, String newName) {
		applyName(comp, newName);
		modified = true;
	}

	private void setComponentClassName(FormComponent comp, String newClassName) {
		applyClassName(comp, newClassName);
		modified = true;
	}

	private void setComponentProperty(FormComponent comp, String propName, Object value) {
		applyProperty(comp, propName, value);
		modified = true;
	}

	private void setAuxiliaryProperty(FormComponent comp, String propName, Object value) {
		applyAuxiliaryProperty(comp, propName, value);
		modified = true;
	}

	private void setEventHandler(FormEvent event, String newHandler) {
		applyEventHandler(event, newHandler);
		modified = true;
	}

	private void setModelName(FormModel formModel, String newClassName) {
		applyModelName(formModel, newClassName);
		modified = true;
	}

	//---- code generation ----------------------------------------------------

	public String generateJavaCode(String sourceCode) {
		// A null source or model yields null.
		if( sourceCode == null )
			return null;

		// get form model
		FormModel formModel = getModelForGeneration();
		if( formModel == null )
			return null;

		// initialize runtime
		try {
			// An ErrorCodeException from the readiness check is ignored and generation goes on.
			FormRuntimeFacade.isRuntimeReady();
		} catch (ErrorCodeException e) {
			// ignore
		}

		// get full form file name
		String formName = getFormFile().getPath();

		// create text document from sourceCode
		TextDocument textDocument = new TextDocument(sourceCode);

		FormProject context = getContext();
		GenerationContext generationContext = new GenerationContext(this, ClassLoaderUtil.getClassLoader(context));
		CodeGenerator2 coder = CodeGenerator.createCoder(generationContext, context);

		// execute code generators
		try {
			GeneratorSettings settings = getSettings();
			// The generator edits textDocument in place; on DesignerException the failure is
			// logged and null is returned.
			coder.generate(formModel, settings, formName, textDocument);
			return textDocument.getText();
		} catch (DesignerException e) {
			Logger2.log("Failed to generate Java code for \"" + getFormFile() + "\".", e);
			return null;
		}
	}

	/**
	 * Starts from settings bound to the project and fills them by walking the model with a
	 * SingleItemForwarder.
	 */
	GeneratorSettings collectSettings(FormModel formModel) {
		GeneratorSettings generatorSettings = new GeneratorSettings();
		generatorSettings.setProject( getContext() );

		SingleItemForwarder visitor = new SingleItemForwarder(this, generatorSettings);
		FormModelAccess.get(formModel).accept(visitor);

		return generatorSettings;
	}
}
