/*
 * Tests how a project's source folders and class path are read. The project helper points
 * user.home at the temporary folder, installs a new DesignerEnvironment and returns the project
 * context; restore() undoes both after every test. The tests cover the search path page of the
 * settings dialog, resource scanning with its cache file and partial rescans,
 * ClasspathClassFinder's kind filtering over project and JDK classes, and ClassPathRoot lookups in
 * folders, JARs and roots that do not exist yet, including how each reports modification.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Class path roots of a project: folders and JARs, as the project class loader reads them.
 */
class ClassPathTest
{
	@TempDir
	Path dir;

	/**
	 * Read when the test instance is created, before any test changes the property; JUnit creates
	 * an instance per test by default.
	 */
	private final String userHome = System.getProperty( "user.home" );

	@AfterEach
	void restore() {
		System.setProperty( "user.home", userHome );
		DesignerRegistry.reset();
	}

	/**
	 * A project in the temporary folder with the given source folders and class path; the
	 * settings folder (with the scan caches) is there too.
	 */
	private FormProject project( String[] sourceFolders, String[] classpath ) {
		// Set before the environment and the project context are created; restore() puts the old
		// value back.
		System.setProperty( "user.home", dir.toString() );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		Project project = new Project( dir.resolve( "p.jfdproj" ).toFile() );
		project.setSourceFolders( sourceFolders );
		project.setClasspath( classpath );
		return DesignerRegistry.getDesigner().getProjectContext( project );
	}

	@Test
	void preferencesDialogShowsTheSearchPathPage() throws Exception {
		// Called only to install a designer, whose preferences the dialog below reads.
		project( new String[0], new String[0] );
		ClassTreeRegistry registry = new ClassTreeRegistry();
		PreferencesAction.registerPages( registry );
		EventQueue.invokeAndWait( () -> {
			SettingsDialog dialog = new SettingsDialog( null, registry, null, DesignerRegistry.getDesigner().getPreferences() );
			// The content panel is built directly, without showing the dialog.
			ContextBase pages = (ContextBase) dialog.createContentPanel();
			pages.selectPage( "searchpaths" );
			assertTrue( pages.getSelectedPage() instanceof SearchPathPanel );
			// an unknown key selects the first page
			pages.selectPage( "nothing" );
			assertTrue( pages.getSelectedPage() instanceof GeneralPage );
			dialog.dispose();
		} );
	}

	/**
	 * Creates missing parent folders first; Files.write replaces an existing file.
	 */
	private static void write( File file, byte[] content ) throws Exception {
		file.getParentFile().mkdirs();
		Files.write( file.toPath(), content );
	}

	@Test
	void resourcesOfSourceFoldersAndJarsAreScannedAndOnlyChangedFoldersRescanned() throws Exception {
		// Of the src files only the two images appear in the expected names below, so the .java
		// file is not taken as a resource.
		write( dir.resolve( "src/com/x/a.png" ).toFile(), new byte[] { 1 } );
		write( dir.resolve( "src/com/x/A.java" ).toFile(), new byte[] { 2 } );
		write( dir.resolve( "src/com/y/b.png" ).toFile(), new byte[] { 3 } );
		// The JAR holds one empty entry, img/c.gif.
		try( JarOutputStream out = new JarOutputStream( new FileOutputStream( dir.resolve( "lib.jar" ).toFile() ) ) ) {
			out.putNextEntry( new JarEntry( "img/c.gif" ) );
			out.closeEntry();
		}
		FormProject project = project( new String[] { "src" }, new String[] { "lib.jar" } );

		ResourcePaths paths = ResourcePaths.forFile( project );
		ArrayList<String> status = new ArrayList<>();
		assertTrue( paths.scan( status::add ) );
		assertEquals( Arrays.asList( "com/x/a.png", "com/y/b.png", "img/c.gif" ), names( paths ) );
		// Three messages fit one per scanned unit, the folders com/x and com/y and the JAR, since
		// the rescan below reports exactly the one folder it redoes.
		assertEquals( 3, status.size() );
		String src = dir.resolve( "src" ).toString();
		assertEquals( src, paths.lookupPath( src ) );
		// Groups are keyed by package folder with '/' separators, here com/x then com/y.
		assertEquals( Arrays.asList( "com/x", "com/y" ), new ArrayList<>( paths.getClassEntries().get( src ).getGroups().keySet() ) );

		// a new instance reads the cache file and rescans only the changed folder
		write( dir.resolve( "src/com/y/d.png" ).toFile(), new byte[] { 4, 5 } );
		ResourcePaths again = new FileResourcePaths( project );
		status.clear();
		assertTrue( again.scan( status::add ) );
		// The expected entry joins the source root with File.separator and the package with '/'.
		assertEquals( Arrays.asList( src + File.separator + "com/y" ), status );
		assertEquals( Arrays.asList( "com/x/a.png", "com/y/b.png", "com/y/d.png", "img/c.gif" ), names( again ) );

		// an interrupted scan is cancelled
		Thread.currentThread().interrupt();
		assertFalse( new FileResourcePaths( project ).scan( status::add ) );
		assertTrue( Thread.interrupted() );
	}

	/**
	 * The names are sorted so the comparison does not depend on the order getResources returns;
	 * the filter accepts every item.
	 */
	private static ArrayList<String> names( ResourcePaths paths ) {
		ArrayList<String> names = new ArrayList<>();
		for( FilePath path : paths.getResources( (element, item) -> true ) )
			names.add( path.getName() );
		names.sort( null );
		return names;
	}

	/**
	 * A public class with a public no-argument constructor; the abstract NoBean below is expected
	 * to be left out of the JAVA_BEAN results.
	 */
	public static class Bean {
		public Bean() {
		}
	}

	public abstract static class NoBean {
	}

	@Test
	void classFinderFindsProjectAndJdkClassesByKind() throws Exception {
		// Copies the real compiled bytes of both classes from the test class loader into the
		// classes folder.
		for( Class<?> c : new Class<?>[] { Bean.class, NoBean.class } ) {
			String path = c.getName().replace( '.', '/' ) + ".class";
			try( InputStream in = c.getClassLoader().getResourceAsStream( path ) ) {
				write( dir.resolve( "classes/" + path ).toFile(), in.readAllBytes() );
			}
		}
		FormProject project = project( new String[0], new String[] { "classes" } );

		ClasspathClassFinder finder = ClasspathClassFinder.getInstance( project );
		assertTrue( finder.scan( message -> {} ) );
		ArrayList<String> beans = new ArrayList<>();
		// The results mix project and JDK classes: JButton is included, while the interface Icon
		// is not.
		for( ClassDescriptor cd : finder.findClasses( new ClassKindResolver( ComponentType.JAVA_BEAN, null, null ) ) )
			beans.add( cd.className );
		assertTrue( beans.contains( Bean.class.getName() ) );
		assertFalse( beans.contains( NoBean.class.getName() ) );
		assertTrue( beans.contains( "javax.swing.JButton" ) );
		assertFalse( beans.contains( "javax.swing.Icon" ) );

		// the project's classes are looked up in its class folder, the JDK's in the JDK
		ClassDescriptor bean = finder.lookupEntry( Bean.class.getName() );
		assertEquals( dir.resolve( "classes" ).toFile(), finder.getClassFile( bean ) );
		// index holds the kind in the bits selected by KIND_MASK.
		assertEquals( ClassKindResolver.KIND_OTHER, bean.index & ClassKindResolver.KIND_MASK );
		assertEquals( ClassKindResolver.KIND_SWING, finder.lookupEntry( "javax.swing.JButton" ).index & ClassKindResolver.KIND_MASK );
	}

	@Test
	void findsEntriesInFolderRoot() throws Exception {
		File folder = dir.resolve( "classes" ).toFile();
		new File( folder, "com/x" ).mkdirs();
		// Three arbitrary bytes: findEntry only returns the file's content, so a valid class file
		// is not needed.
		Files.write( new File( folder, "com/x/A.class" ).toPath(), new byte[] { 1, 2, 3 } );

		ClassPathRoot root = new ClassPathRoot( folder );
		AbstractResource res = root.findEntry( "com/x/A.class" );
		assertArrayEquals( new byte[] { 1, 2, 3 }, res.readBytes() );
		// The failed lookup for B is what lets its later appearance mark the root as modified.
		assertNull( root.findEntry( "com/x/B.class" ) );
		assertFalse( root.isModified() );

		// a file that appears where a lookup found none marks the root as modified
		Files.write( new File( folder, "com/x/B.class" ).toPath(), new byte[] { 4 } );
		assertTrue( root.isModified() );
	}

	@Test
	void findsEntriesInJarRootWithReadableUrlAndManifestClassPath() throws Exception {
		File jar = dir.resolve( "lib.jar" ).toFile();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put( Attributes.Name.MANIFEST_VERSION, "1.0" );
		// Two space-separated relative entries; getDependencies resolves them against the JAR's
		// folder, so the second becomes more/other.jar beside lib.jar.
		manifest.getMainAttributes().put( Attributes.Name.CLASS_PATH, "dep.jar more/other.jar" );
		try( JarOutputStream out = new JarOutputStream( new FileOutputStream( jar ), manifest ) ) {
			out.putNextEntry( new JarEntry( "com/x/icon.txt" ) );
			out.write( "hello".getBytes( StandardCharsets.UTF_8 ) );
			out.closeEntry();
		}

		ClassPathRoot root = new ClassPathRoot( jar );
		AbstractResource res = root.findEntry( "com/x/icon.txt" );
		assertEquals( "hello", new String( res.readBytes(), StandardCharsets.UTF_8 ) );
		assertNull( root.findEntry( "com/x/none.txt" ) );
		// A folder path gives null; the JAR was written without folder entries.
		assertNull( root.findEntry( "com/x/" ) );

		// The resource's URL opens a connection that reports the entry's size, 5 bytes for
		// "hello", and streams the same content.
		URLConnection con = res.getUrl().openConnection();
		assertEquals( 5, con.getContentLength() );
		try( InputStream in = con.getInputStream() ) {
			assertEquals( "hello", new String( in.readAllBytes(), StandardCharsets.UTF_8 ) );
		}

		File[] deps = root.getDependencies();
		assertEquals( 2, deps.length );
		assertEquals( new File( dir.toFile(), "more" + File.separator + "other.jar" ), deps[1] );
		// Reading entries and the manifest does not mark the JAR as modified.
		assertFalse( root.isModified() );
	}

	@Test
	void missingRootFindsNothingUntilItAppears() throws Exception {
		// The JAR does not exist yet when the root is created.
		File jar = dir.resolve( "later.jar" ).toFile();
		ClassPathRoot root = new ClassPathRoot( jar );
		assertNull( root.findEntry( "a.txt" ) );
		assertFalse( root.isModified() );

		try( JarOutputStream out = new JarOutputStream( new FileOutputStream( jar ) ) ) {
			out.putNextEntry( new JarEntry( "a.txt" ) );
			out.closeEntry();
		}
		// Creating the file after a lookup found nothing counts as a modification.
		assertTrue( root.isModified() );
	}
}
