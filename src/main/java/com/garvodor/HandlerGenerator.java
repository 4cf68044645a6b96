package com.garvodor;

/**
 * The Java editor of a host: adds an event handler method to the class of a form's Java source,
 * if it lacks it, and shows the method in the editor.
 */
public interface HandlerGenerator
{
	/**
	 * @param className the class in the source that gets the method
	 * @param parameterTypes the class names of the method's parameters, or null for none
	 */
	void generateHandler( FormProject project, FileResource javaFile, String className,
		String methodName, String[] parameterTypes )
		throws DesignerException2;
}
