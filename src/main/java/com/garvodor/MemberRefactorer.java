package com.garvodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Collects form edits for class, package and resource renames.
 *
 */
public class MemberRefactorer
{
	static final boolean DEBUG = false;

	/**
	 * Bit flags, combined with OR. FLAG_MEMBERS enables per-resource edits and FLAG_TYPES enables
	 * per-component-model edits.
	 */
	public static final int FLAG_MEMBERS = 1;
	public static final int FLAG_TYPES   = 1 << 1;

	private final int flags;
	private final HashMap<FormProject, FormInfoCache> typeCache;
	/**
	 * Holds one edit per resource. Insertion order is kept, so getMemberEdits() returns edits in
	 * the order they were first requested.
	 */
	private final LinkedHashMap<FileResource, AbstractFormRefactorer> memberEdits;
	private final LinkedHashMap<ComponentModel, RenameRefactorer> typeEdits;
	private final MessageLog changeSet;
	/**
	 * Built lazily from the forms open on first use and never refreshed afterwards.
	 */
	private HashMap<FileResource, FormContextHolder> projectMembers;

	/**
	 * Initializes this instance with member and type refactoring enabled.
	 */
	public MemberRefactorer() {
		this( FLAG_MEMBERS | FLAG_TYPES );
	}

	/**
	 * Initializes this instance with the given flags.
	 * @param flags combination of {@link #FLAG_MEMBERS} and {@link #FLAG_TYPES}.
	 */
	public MemberRefactorer(int flags)
	{
		this.typeCache = new HashMap<>();
		this.memberEdits = new LinkedHashMap<>();
		this.typeEdits = new LinkedHashMap<>();
		this.changeSet = new MessageLog();
		this.flags = flags;
	}

	public MessageLog getChangeSet() {
		return changeSet;
	}

	/**
	 * Returns the active member edits.
	 */
	public AbstractFormRefactorer[] getMemberEdits()
	{
		// Inactive edits stay in the map but are left out of the result.
		return (AbstractFormRefactorer[]) ObjStream.of( memberEdits.values(), AbstractFormRefactorer[]::new )
			.filter( (Predicate<AbstractFormRefactorer>) we -> we.isActive() )
			.toArray();
	}

	/**
	 * Returns the active type edits.
	 */
	public RenameRefactorer[] getTypeEdits()
	{
		return (RenameRefactorer[]) ObjStream.of( typeEdits.values(), RenameRefactorer[]::new )
			.filter( (Predicate<RenameRefactorer>) oz -> oz.isActive() )
			.toArray();
	}

	/**
	 * Refactors references to classes having the given name.
	 * Inner and outer class names are also respected.
	 * @param signature old class name
	 * @param newSignature new class name
	 */
	public void renameMembers(FormProject project, String signature, String newSignature)
	{
		// Matches the exact name, its inner classes (for "a.B" that includes "a.B$C"), and names
		// for which isOuterClassOf() holds.
		FormListener[] handlers = collectListeners( project, true, s -> {
			return s.equals( signature ) ||
				MemberRefactorer.isInnerClassOf( s, signature ) ||
				MemberRefactorer.isOuterClassOf( s, signature );
		} );

		for( FormListener handler : handlers )
			handler.onPropertyChanged( signature, newSignature );
	}

	/**
	 * Refactors references to the content of old package.
	 * @param signature old package name
	 * @param newSignature new package name
	 * @param deep true if subordinated packages should be edited too
	 */
	public void renameMembersInPackage(FormProject project, String signature, String newSignature, boolean deep)
	{
		FormListener[] handlers = collectListeners( project, true, s -> {
			return isPackageMemberOf( s, signature, deep );
		} );

		for( FormListener handler : handlers )
			handler.onBooleanPropertyChanged( signature, newSignature, deep );
	}

	/**
	 * Adds an edit for the given resource.
	 * Names containing '$' are ignored.
	 */
	public void addMemberEdit(FormProject project, FileResource resources, String action, String description, String source)
	{
		// A null action passes this check.
		if( action != null && action.indexOf( '$' ) >= 0 )
			return;

		getMemberEditFor( resources, project )
			.onComponentEvent( action, description, source, changeSet );
	}

	/**
	 * Adds an edit for the given resource.
	 * Names containing '$' are ignored.
	 */
	public void addMemberEdit(FormProject project, FileResource resources, String action, String description, String source, String[] sources)
	{
		if( action != null && action.indexOf( '$' ) >= 0 )
			return;

		getMemberEditFor( resources, project )
			.onComponentArrayEvent( action, description, source, sources );
	}

	/**
	 * Notifies member edits that reference exactly the given name.
	 */
	public void renameFields(FormProject project, String source, String detail)
	{
		FormListener[] handlers = collectListeners( project, false, s -> {
			return s.equals( source ); // no inner class support as with renameMembers
		} );

		for( FormListener handler : handlers )
			handler.onResourceAdded( source, detail );
	}

	/**
	 * Notifies member edits that reference resources located below the given path.
	 */
	public void renameInnerClasses(FormProject project, String source, String detail)
	{
		FormListener[] handlers = collectListeners( project, false, path -> {
			return isPackagePrefixOf( path, source );
		} );

		for( FormListener handler : handlers )
			handler.onResourceRemoved( source, detail );
	}

	/**
	 * Returns the applicable edits, depending on the given flags.
	 */
	private FormListener[] collectListeners(FormProject project, boolean gtk, Predicate<String> matcher)
	{
		// Type edits are collected only when FLAG_TYPES is set and gtk is true. Projects come from
		// Logger2.collectProjects(project, true).
		ArrayList<FormListener> takes = new ArrayList<>();

		for( FormProject child : Logger2.collectProjects( project, true ) ) {
			if( (flags & FLAG_MEMBERS) != 0 ) {
				for( FileResource path : findMatchingPaths( child, gtk, matcher ) )
					takes.add( getMemberEditFor( path, child ) );
			}
			if( ((flags & FLAG_TYPES) != 0) && gtk ) {
				ResourceLoader loader = ResourceLoader.getInstance();
				// Several toolkits may yield the same model; this set makes sure each model is
				// checked once per project.
				HashSet<ComponentModel> outs = new HashSet<>();
				for( ClassContext context : ToolkitRegistry.getToolkits() ) {
					ComponentModel model = loader.getModel( child, context );
					if( !outs.contains( model ) ) {
						outs.add( model );
						if( RenameRefactorer.anyComponentMatches( model, matcher ) )
							takes.add( getTypeEditFor( model ) );
					}
				}
			}
		}

		return takes.toArray( new FormListener[takes.size()] );
	}

	/**
	 * Returns the matching resources, using the models of open forms where available.
	 */
	private FileResource[] findMatchingPaths(FormProject project, boolean phone, Predicate<String> matcher)
	{
		// Open forms are matched against their in-memory models instead of the scanned data.
		FileResource[] paths = getTypeCache( project ).findPaths( phone, matcher );
		HashMap<FileResource, FormContextHolder> holders = getProjectMembers();
		if( holders.isEmpty() )
			return paths;

		ArrayList<FileResource> stars = new ArrayList<>( paths.length + holders.size() );

		for( FileResource path : paths ) {
			// open forms are matched against their current models below
			if( !holders.containsKey( path ) )
				stars.add( path );
		}

		for( Map.Entry<FileResource, FormContextHolder> entry : holders.entrySet() ) {
			if( entry.getValue().getContext().getProject() == project &&
				FormInfoCache.matchesModel( entry.getValue().getContext().getModel(), phone, matcher ) )
				stars.add( entry.getKey() );
		}

		return stars.toArray( new FileResource[stars.size()] );
	}

	private FormInfoCache getTypeCache(FormProject project) {
		// Each project is scanned at most once per refactorer.
		return typeCache.computeIfAbsent( project, child -> {
			FormInfoCache cache = FormInfoCache.getInstance( child );
			cache.scan();
			cache.setListener( null );
			return cache;
		} );
	}

	private AbstractFormRefactorer getMemberEditFor(FileResource resources, FormProject project) {
		return memberEdits.computeIfAbsent( resources, child -> {
			FormContextHolder holder = getProjectMember( child );
			// An open form gets a RefactoringPreview on its holder. Any other file gets a
			// ResourceRefactorer.
			return holder != null ? new RefactoringPreview( holder ) : new ResourceRefactorer( project, child );
		} );
	}

	private FormContextHolder getProjectMember(FileResource path) {
		return getProjectMembers().get( path );
	}

	private HashMap<FileResource, FormContextHolder> getProjectMembers()
	{
		if( projectMembers == null ) {
			projectMembers = new HashMap<>();
			for( FormContextHolder holder : DesignSession.getDesigners() )
				projectMembers.put( holder.getResources(), holder );
		}

		return projectMembers;
	}

	private RenameRefactorer getTypeEditFor(ComponentModel model) {
		return typeEdits.computeIfAbsent( model, RenameRefactorer::new );
	}

	/**
	 * Examples: ("a.B$C", "a.B") gives true. ("a.B", "a.B") and ("a.BC", "a.B") give false. The
	 * length check requires at least one character after the '$'.
	 */
	public static boolean isInnerClassOf(String name, String enclosing) {
		return (name.length() > enclosing.length() + 1) && (name.charAt( enclosing.length() ) == '$') &&
			name.startsWith( enclosing );
	}

	/**
	 * The name must start with '$' and equal the tail of inner from its first '$'. ("$C", "a.B$C")
	 * gives true. ("$D", "a.B$C$D") gives false, because the first '$' is at 3, not 5.
	 */
	public static boolean isOuterClassOf(String name, String inner) {
		return name.startsWith( "$" ) && inner.endsWith( name ) &&
			(inner.indexOf( '$' ) == inner.length() - name.length());
	}

	/**
	 * ("a.b.C", "a.b", false) gives true. ("a.b.c.D", "a.b", false) gives false, and true with
	 * deep.
	 */
	public static boolean isPackageMemberOf(String member, String pack, boolean deep) {
		return (member.length() > pack.length() + 1) && (member.charAt( pack.length() ) == '.') &&
			(deep || (member.indexOf( '.', pack.length() + 1 ) < 0)) &&
			member.startsWith( pack );
	}

	/**
	 * True when the first argument is a path below directory s. ("a/b/c.png", "a/b") gives true;
	 * ("a/bc", "a/b") gives false.
	 */
	public static boolean isPackagePrefixOf(String prefix, String s) {
		return (prefix.length() > s.length() + 1) && (prefix.charAt( s.length() ) == '/') &&
			prefix.startsWith( s );
	}
}
