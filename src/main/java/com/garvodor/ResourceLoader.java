/*
 * Singleton cache for the whole process that keeps one palette model per ClassContext. getModel
 * loads a model on first request, preferring the user's file in the settings folder and falling
 * back to the bundled resource. register replaces the cached model, writes it to the user file and
 * pushes it to every attached host. Hosts are held weakly, so a host that is garbage collected
 * drops out without detach.
 */
package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Loads and keeps the palette (component model) of each toolkit: the user's palette from the
 * settings folder, else the default palette of the toolkit. Edited palettes are saved to the
 * settings folder and shown in all attached palette views. The palette of a toolkit is the same
 * in all projects.
 */
class ResourceLoader
{
	private static ResourceLoader instance;

	private final HashMap<ClassContext, ComponentModel> models = new HashMap<>();
	/**
	 * Weak keys: attaching a host does not keep a palette view alive.
	 */
	private final Set<ComponentHost2> hosts = Collections.newSetFromMap( new WeakHashMap<>() );

	/**
	 * Creation is synchronized, so concurrent first calls share one instance.
	 */
	static synchronized ResourceLoader getInstance() {
		if( instance == null )
			instance = new ResourceLoader();
		return instance;
	}

	/**
	 * The palette view gets the palettes that are registered later.
	 */
	synchronized void attach( ComponentHost2 host ) {
		hosts.add( host );
	}

	/**
	 * A disposed palette view gets no more palettes.
	 */
	synchronized void detach( ComponentHost2 host ) {
		hosts.remove( host );
	}

	/**
	 * The palette of the toolkit, loaded on first use.
	 */
	synchronized ComponentModel getModel( FormProject project, ClassContext context ) {
		// The key is the context alone, so the same model is returned for every project.
		return models.computeIfAbsent( context, this::loadModel );
	}

	/**
	 * Makes the given palette the palette of the toolkit, saves it and shows it in the attached
	 * palette views.
	 */
	void register( ClassContext context, FormProject project, ComponentModel model ) {
		// Only the map update is locked; saving and notifying the hosts run outside the lock.
		synchronized( this ) {
			models.put( context, model );
		}

		save( context, model );

		// Loops over an array copy of the set, so changes to the set during notification do not
		// affect the loop.
		for( ComponentHost2 host : hosts.toArray( new ComponentHost2[hosts.size()] ) ) {
			host.setModel( model );
			host.refreshView();
		}
	}

	/**
	 * Saves the palette of the toolkit, e.g. after it was changed in place, for the next start.
	 */
	void save( ClassContext context, ComponentModel model ) {
		PaletteSource source = context.newInstance( PaletteSource.class );
		try( OutputStream out = new FileOutputStream( getUserPaletteFile( source ) ) ) {
			PaletteXmlWriter.writePalette( model, out );
		} catch( Exception ex ) {
			// A failed save is reported to the user, but the model in memory stays registered.
			MessageDialog.showError( null, null, "Failed to save the palette.\n\n" + ex.getMessage() );
		}
	}

	private ComponentModel loadModel( ClassContext context ) {
		PaletteSource source = context.newInstance( PaletteSource.class );
		File userFile = getUserPaletteFile( source );
		// The user's palette file wins; otherwise the default palette is read as a resource
		// through the context class's class loader.
		try( InputStream in = userFile.isFile()
			? new FileInputStream( userFile )
			: context.getClass().getClassLoader().getResourceAsStream( source.getPaletteFile() ) )
		{
			// A missing resource gives a null stream, which, like a parse failure, ends in an
			// empty ComponentModel that getModel then caches.
			if( in != null )
				return FormXmlParser.parse( in );
		} catch( Exception ex ) {
			Logger2.log( "Failed to load palette.", ex );
		}
		return new ComponentModel();
	}

	private File getUserPaletteFile( PaletteSource source ) {
		return new File( DesignerRegistry.getDesigner().getSettingsFolder().getFile(), source.getDefaultPaletteName() );
	}
}
