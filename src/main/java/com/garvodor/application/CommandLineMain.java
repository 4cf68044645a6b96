/*
 * Parses the arguments, sets up a designer environment with the optional project's class path,
 * then loads each form file and either generates its Java code, converts its layouts and saves it,
 * or does both. A failure on one form is printed and processing moves on to the next form.
 * printMessage counts errors, and main turns a nonzero count into exit status 1. The static
 * getters give other code that holds the instance access to the project and to the layout class
 * being converted.
 */
package com.garvodor.application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import com.garvodor.ClassContext;
import com.garvodor.CodeGenerator;
import com.garvodor.DesignerEnvironment;
import com.garvodor.DesignerException;
import com.garvodor.DesignerRegistry;
import com.garvodor.FileNode;
import com.garvodor.FormFileLoader;
import com.garvodor.FormProject;
import com.garvodor.LayoutManagerHelper;
import com.garvodor.Project;
import com.garvodor.Severity;
import com.garvodor.ToolkitRegistry;
import com.garvodor.UnsupportedLayoutConverter;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

/**
 * Command-line tool that generates the Java code of forms and converts the layouts of forms,
 * without a GUI.
 * <pre>
 * CommandLineMain [-project file.jfdproj] [-convert layoutClass newLayout] [-generate] form.jfd...
 * </pre>
 * Without -convert, the Java code of each form is generated; with it, the containers with the given
 * layout class get the new layout and the form is saved, and -generate also generates the code.
 */
public class CommandLineMain
{
	private FormProject project;
	private ClassLoader classLoader;
	private String layoutManagerName;
	/**
	 * Increased only by ERROR messages; convertLayouts compares it before and after a conversion
	 * to tell whether an error was already printed.
	 */
	private int errorCount;

	public static void main( String[] args ) {
		CommandLineMain cli = new CommandLineMain();
		cli.run( args );
		// The exit status is 1 if any error was printed, including usage errors and per-form
		// failures, even when other forms succeeded.
		System.exit( (cli.errorCount > 0) ? 1 : 0 );
	}

	public static FormProject getProject( CommandLineMain cli ) {
		return cli.project;
	}

	/**
	 * The layout class whose containers are converted.
	 */
	public static String getLayoutManagerName( CommandLineMain cli ) {
		return cli.layoutManagerName;
	}

	/**
	 * Errors go to standard error, other messages to standard output.
	 */
	public void printMessage( String message, Severity severity ) {
		if( severity == Severity.ERROR ) {
			errorCount++;
			System.err.println( severity + ": " + message );
		} else
			System.out.println( severity + ": " + message );
	}

	void run( String[] args ) {
		String projectFile = null;
		String newLayoutName = null;
		boolean generate = false;
		ArrayList<File> forms = new ArrayList<>();
		for( int i = 0; i < args.length; i++ ) {
			// An option without enough values falls through to the "-" check and is reported as
			// unknown. For example, "-convert A" with nothing after it stops the whole run.
			if( args[i].equals( "-project" ) && i + 1 < args.length )
				projectFile = args[++i];
			else if( args[i].equals( "-convert" ) && i + 2 < args.length ) {
				layoutManagerName = args[++i];
				newLayoutName = args[++i];
			} else if( args[i].equals( "-generate" ) )
				generate = true;
			else if( args[i].startsWith( "-" ) ) {
				printMessage( "Unknown option \"" + args[i] + "\".", Severity.ERROR );
				return;
			} else
				forms.add( new File( args[i] ) );
		}
		// With no form files nothing else runs, and usage is printed as an error, so the exit
		// status is 1.
		if( forms.isEmpty() ) {
			printMessage( "Usage: CommandLineMain [-project file.jfdproj] [-convert layoutClass newLayout] [-generate] form.jfd...", Severity.ERROR );
			return;
		}

		DesignerEnvironment designer = new DesignerEnvironment();
		DesignerRegistry.setDesigner( designer );
		Project p = null;
		if( projectFile != null ) {
			p = new Project( new File( projectFile ) );
			try {
				p.loadFile();
			} catch( IOException ex ) {
				printMessage( "Failed to load project \"" + projectFile + "\": " + ex.getMessage(), Severity.ERROR );
				return;
			}
		}
		project = designer.getProjectContext( p );
		// Form classes are loaded through the project's class path.
		classLoader = createClassLoader( project.getClassPath( true ) );

		for( File form : forms ) {
			FormModel model;
			try {
				model = FormFileLoader.loadFile( form, classLoader );
			} catch( IOException ex ) {
				printMessage( ex.getMessage(), Severity.ERROR );
				continue;
			}

			// A failed conversion skips code generation for that form. With -convert but no
			// -generate, only the conversion runs.
			if( layoutManagerName != null && !convertLayouts( form, model, newLayoutName ) )
				continue;
			if( layoutManagerName == null || generate )
				generateCode( form, model );
		}
	}

	/**
	 * Returns false if the form could not be converted or saved.
	 */
	private boolean convertLayouts( File form, FormModel model, String newLayoutName ) {
		String contentType = model.getContentType();
		// A form without a content type is treated as a Swing form.
		ClassContext toolkit = (contentType != null)
			? ToolkitRegistry.findToolkitByContentType( contentType )
			: ToolkitRegistry.getSwingToolkit();
		int oldErrorCount = errorCount;
		boolean changed;
		try {
			changed = LayoutManagerHelper.applyLayoutByClass( toolkit, model, layoutManagerName,
				newLayoutName, new UnsupportedLayoutConverter( this ) );
		} catch( RuntimeException ex ) {
			// a conversion that needs the live form already printed why it failed
			if( errorCount == oldErrorCount )
				printMessage( form + ": " + ex, Severity.ERROR );
			return false;
		}
		// Finding no matching container counts as success with a warning, so -generate still
		// generates code for that form.
		if( !changed ) {
			printMessage( form + ": no container with layout \"" + layoutManagerName + "\".", Severity.WARNING );
			return true;
		}

		// write to a buffer first, so that a failure leaves the file as it was
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			FormSaver.save( model, buffer );
			// The form file is opened, and so truncated, only after saving to memory has
			// succeeded.
			try( OutputStream out = new FileOutputStream( form ) ) {
				buffer.writeTo( out );
			}
		} catch( MultiException | IOException ex ) {
			printMessage( "Failed to save \"" + form + "\": " + ex.getMessage(), Severity.ERROR );
			return false;
		}
		printMessage( "Converted layouts in \"" + form + "\".", Severity.INFO );
		return true;
	}

	/**
	 * Writes Form.java next to Form.jfd; an existing Java file keeps its code outside the
	 * generated parts.
	 */
	private void generateCode( File form, FormModel model ) {
		String name = form.getName();
		int dot = name.lastIndexOf( '.' );
		// The Java file takes the form's name up to its last dot, e.g. "dir/Login.jfd" gives
		// "dir/Login.java". A name whose only dot comes first, such as ".jfd", keeps the whole
		// name and gives ".jfd.java".
		File javaFile = new File( form.getAbsoluteFile().getParentFile(), ((dot > 0) ? name.substring( 0, dot ) : name) + ".java" );
		FileNode javaResource = new FileNode( javaFile );
		try {
			String code = CodeGenerator.generateCode( null, model, form.getPath(), javaResource, project );
			// The code is generated in memory before the file is opened, so a generation failure
			// leaves the Java file untouched.
			try( Writer out = javaResource.openWriter() ) {
				out.write( code );
			}
		} catch( DesignerException | IOException ex ) {
			printMessage( "Failed to generate \"" + javaFile + "\": " + ex.getMessage(), Severity.ERROR );
			return;
		}
		printMessage( "Generated \"" + javaFile + "\".", Severity.INFO );
	}

	private static ClassLoader createClassLoader( String[] classPath ) {
		ArrayList<URL> urls = new ArrayList<>();
		for( String path : classPath ) {
			try {
				urls.add( new File( path ).toURI().toURL() );
			} catch( MalformedURLException ex ) {
				// not a usable path
			}
		}
		// With this class's loader as parent, any class that loader can load is taken from it
		// before the project path is searched.
		return new URLClassLoader( urls.toArray( new URL[urls.size()] ), CommandLineMain.class.getClassLoader() );
	}
}
