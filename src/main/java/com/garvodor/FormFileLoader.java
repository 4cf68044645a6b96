/*
 * Opens a form file or stream, loads it through FormLoader, and turns each failure into an
 * IOException whose message names the file and gives a reason. loadFile only opens the file and
 * hands the stream to loadStream. loadStream switches to design-time mode, loads and closes the
 * stream, maps each kind of exception to reason text, and finally checks that a registered toolkit
 * handles the model's content type. A MultiException's content type is checked before its inner
 * exceptions, so an unsupported content type is reported instead of its load errors. Each failure
 * is logged through logError before the IOException is thrown.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.MultiException;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashSet;

import javax.xml.parsers.FactoryConfigurationError;

import org.xml.sax.SAXParseException;

/**
 * Loads form files and reports why loading failed.
 */
public
class FormFileLoader
{
    public static FormModel loadFile (File file, ClassLoader customLoader)
        throws IOException
    {
        try {
            // The stream is closed by the try-with-resources in loadStream, even when loading
            // fails.
            FileInputStream in = new FileInputStream(file);
            return FormFileLoader.loadStream(file.getAbsolutePath(), in, customLoader);
        }
        catch (FileNotFoundException ex) {
            throw new IOException(MessageFormat.format(
                "Failed to open \"{0}\".\n"
                + "\n"
                + "Possible reasons:\n"
                + "- the file does not exist\n"
                + "- insufficient access rights",
                file.getAbsolutePath()));
        }
    }

    public static FormModel loadStream (
        String name, InputStream stream, ClassLoader customLoader)
        throws IOException
    {
        // make sure we are in design-time mode
        if (!Beans.isDesignTime()) {
            // Design-time mode is a global java.beans setting; it affects all beans code in the
            // JVM and stays on after loading.
            Beans.setDesignTime(true);
        }

        FormModel model;
        // The resource variable only ensures the stream is closed once loading ends, whether it
        // returns or throws.
        try (InputStream ignoredValue = stream) {
            model = FormLoader.load(stream, customLoader);
        }
        catch (MultiException ex) {
            // If the content type is not supported, this throws, and the inner exceptions are
            // never reported.
            FormFileLoader.checkContentType(name, ex.getContentType());

            StringBuilder buf = new StringBuilder( 100 );

            // Remembers class names already reported, so a class that is missing several times is
            // listed once.
            HashSet classNames = new HashSet();
            boolean unknownReason = false;

            Exception[] exceptions = ex.getExceptions();
            // A MultiException with no inner exceptions is reported with its own message instead
            // of a reason list.
            if( exceptions.length == 0 ) {
                logError( name, ex );
                throw new IOException(
                    MessageFormat.format(
                        "Failed to open \"{0}\".\n" +
                        "\n" +
                        "Reason: {1}",
                        name, ex.getMessage() ) );
            }

            for( Exception e : exceptions ) {
                logError( name, e );

                if( e instanceof ClassNotFoundException ) {
                    if( !classNames.contains( e.getMessage() ) ) {
                        classNames.add( e.getMessage() );
                        buf.append( "\n- class \"" ).append( e.getMessage() ).append( "\" not found" );
                    }
                } else if( e instanceof SAXParseException )
                    buf.append( "\n- XML parse error (" ).append( e.getMessage() ).append( ')' );
                else if( e instanceof InvocationTargetException &&
                    ((InvocationTargetException)e).getCause() instanceof FactoryConfigurationError )
                {
                    buf.append("\n- XML parser configuration error (")
                       .append(((InvocationTargetException)e).getCause().getMessage()).append(')');
                } else
                    unknownReason = true;
            }
            if( unknownReason ) {
                buf.append( "\n- the file contents have invalid syntax" );
                buf.append( "\n- the file is not a JFormDesigner file" );
            }

            throw new IOException(
                MessageFormat.format(
                    "Failed to open \"{0}\".\n" +
                    "\n" +
                    "Possible reasons:{1}",
                    name, buf.toString() ) );
        }
        catch( ClassCastException ex ) {
            // A ClassCastException during loading is reported as the file not being a valid form
            // file.
            logError( name, ex );
            throw new IOException(
                MessageFormat.format(
                    "Failed to open \"{0}\".\n" +
                    "\n" +
                    "Reason: the file is not a valid JFormDesigner file",
                    name ) );
        } catch( Exception ex ) {
            // Any other exception gets a generic message; its details go only to the log.
            logError( name, ex );
            throw new IOException(
                MessageFormat.format(
                    "Failed to open \"{0}\".\n" +
                    "\n" +
                    "Possible reasons:\n" +
                    "- the file contents has invalid syntax\n" +
                    "- the file is not a JFormDesigner file",
                    name ) );
        } catch( Error ex ) {
            // Errors are also turned into IOExceptions, but they carry only the error's message
            // and no cause.
            logError( name, ex );
            throw new IOException( ex.getMessage() );
        }

        // check whether we support content type
        FormFileLoader.checkContentType(name, model.getContentType());

        return model;
    }

    /**
     * Returns silently when the content type is null or equals some registered toolkit's content
     * type. Otherwise it throws ContentTypeException with the content type, using the registry's
     * unavailable message as the reason, or a default text when that message is null.
     */
    public static void checkContentType(String name, String contentType) throws ContentTypeException {
        // nothing to check without a content type
        if( contentType == null )
            return;

        // check whether we have a toolkit that supports the content type
        ClassContext[] toolkits = ToolkitRegistry.getToolkits();
        for( ClassContext toolkit : toolkits )
            if( contentType.equals( toolkit.getContentType() ) )
                return;

        // not supported -> throw exception
        String reason = ToolkitRegistry.getUnavailableMessage( contentType );
        if( reason == null )
            reason = MessageFormat.format(
                "Content type \"{0}\" is not supported by this version of JFormDesigner.",
                contentType );

        throw new ContentTypeException(
            MessageFormat.format(
                "Failed to open \"{0}\".\n" +
                "\n" +
                "Reason: {1}",
                name,
                reason ), contentType );
    }

    private
    static void logError(String name, Throwable ex) {
        // Logs the throwable under a message that names the file; loadStream calls this before
        // throwing for each load failure.
        Logger2.log(
            MessageFormat.format(
                "Failed to load \"{0}\".",
                name),
            ex);
    }
}
