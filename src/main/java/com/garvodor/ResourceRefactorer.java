/*
 * Refactors a form file that has no open editor. The model is loaded from the file on first
 * access, and every apply method writes straight into that model in memory. getSettings and
 * getModelForGeneration both go through getModel3, so whichever is called first triggers the load,
 * and the settings reflect the model before any change.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;

import java.io.InputStream;

/**
 * Refactoring of a form that is not open: its model is loaded from the file and the changes
 * are applied to it directly.
 */
class ResourceRefactorer
	extends AbstractFormRefactorer
{
	private final FormProject project;
	private final FileResource file;
	private FormModel model;
	private GeneratorSettings settings;
	private boolean loaded;

	ResourceRefactorer( FormProject project, FileResource file ) {
		this.project = project;
		this.file = file;
	}

	@Override
	public FormProject getContext() {
		return project;
	}

	@Override
	public FileResource getFormFile() {
		return file;
	}

	/**
	 * The model as loaded from the file, with the changes applied so far; null if it cannot be
	 * loaded. The generator settings are collected when it is loaded, before any change.
	 */
	@Override
	protected FormModel getModel3() {
		if( !loaded ) {
			// Marked before the load, so a failed load is not retried and model stays null.
			loaded = true;
			try( InputStream in = file.getInputStream() ) {
				// Classes referenced by the form are resolved with the project's class loader.
				model = FormLoader.load( in, ClassLoaderUtil.getClassLoader( project ) );
				// Collected right after loading, before any apply call can change the model.
				settings = collectSettings( model );
			} catch( Exception ex ) {
				Logger2.log( "Failed to load form \"" + file + "\".", ex );
			}
		}
		return model;
	}

	@Override
	protected GeneratorSettings getSettings() {
		// Makes sure the load has run; settings is null if it failed.
		getModel3();
		return settings;
	}

	@Override
	protected FormModel getModelForGeneration() {
		return getModel3();
	}

	@Override
	protected void applyName( FormComponent comp, String newName ) {
		comp.setName( newName );
	}

	@Override
	protected void applyClassName( FormComponent comp, String newClassName ) {
		comp.setClassName( newClassName );
	}

	@Override
	protected void applyProperty( FormComponent comp, String propName, Object value ) {
		comp.setProperty( propName, value );
	}

	@Override
	protected void applyAuxiliaryProperty( FormComponent comp, String propName, Object value ) {
		// Auxiliary properties go to the component's separate auxiliary set, not to its regular
		// properties.
		comp.auxiliary().setProperty( propName, value );
	}

	@Override
	protected void applyEventHandler( FormEvent event, String newHandler ) {
		event.setHandler( newHandler );
	}

	@Override
	protected void applyModelName( FormModel formModel, String newBundleName ) {
		MessageUtil.setBundle( formModel, newBundleName );
	}
}
