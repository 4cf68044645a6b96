/*
 * Form view access for command-line runs that have no design view. It serves the project from the
 * command line, returns a location unchanged and returns null insets. The three calls that need
 * live view data print an error naming the current layout manager and then throw
 * FormRuntimeException2.
 */
package com.garvodor;

import com.garvodor.application.CommandLineMain;
import com.garvodor.model.FormComponent;

import java.awt.Insets;
import java.awt.Rectangle;

public class UnsupportedLayoutConverter
	implements FormViewAccess
{
	final CommandLineMain commandLine;

	public UnsupportedLayoutConverter(final CommandLineMain commandLine) {
		this.commandLine = commandLine;
	}

	@Override
	public FormProject getTreeModel() {
		return CommandLineMain.getProject(commandLine);
	}

	@Override
	public FormContext2 getDesignView() {
		reportUnsupportedConversion();
		throw new FormRuntimeException2();
	}

	@Override
	public DesignComponent getComponentLocation(final FormComponent component) {
		reportUnsupportedConversion();
		throw new FormRuntimeException2();
	}

	@Override
	public Rectangle getComponentBounds(final FormComponent component) {
		reportUnsupportedConversion();
		throw new FormRuntimeException2();
	}

	@Override
	public Insets getComponentInsets(final FormComponent component) {
		// Returns null instead of failing, unlike the other view queries.
		return null;
	}

	private void reportUnsupportedConversion() {
		// The error is printed before the caller throws, so the user learns which layout manager
		// could not be converted.
		commandLine.printMessage("Layout conversion from \"" + CommandLineMain.getLayoutManagerName(commandLine) + "\" to other layout not supported.", Severity.ERROR);
	}

	@Override
	public DesignComponent convertLocation(final DesignComponent location) {
		return location;
	}
}
