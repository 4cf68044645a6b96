package com.garvodor;

/**
 * Loader for forms.
 */
public interface FormLoader3
{
	/**
	 * Returns whether this loader can handle the given resource.
	 *
	 * @param resource  the resource to check
	 */
	public boolean canHandle(FileResource resource);

	/**
	 * Loads a form.
	 *
	 * @param formName  the form name
	 * @param resource  the resource to load
	 * @param project  the form project
	 * @param classLoader  the class loader
	 */
	public FormContent loadForm(String formName, FileResource resource, FormProject project, ClassLoader classLoader);

	/**
	 * Returns the text of a given form.
	 *
	 * @param bean  the form
	 * @return  text of form
	 */
	public String toText(FormContent bean);
}
