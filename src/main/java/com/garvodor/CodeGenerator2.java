/*
 * Turns a FormModel into Java source and merges it into an existing class. The entry points parse
 * the source and call prepare, which resets all per-run state and assigns variable names.
 * generateCode then fills the lines of initComponents and the i18n method. It first calls
 * createComponent for every component, then runs initComponent recursively for properties, events,
 * layout and children, and finally adds button groups and bindings. generateInto replaces the
 * guarded regions and queues members, renames and imports in one TextEditBatch applied at the end,
 * so all offsets refer to the unchanged text. All per-run state lives in fields, so one instance
 * serves one generation at a time.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.GridBagSpec;
import com.garvodor.runtime.NullLayout;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;

import net.miginfocom.swing.MigLayout;

/**
 * Generates the Java code of a form: the component initialization method and the variables
 * inside guarded regions ("//GEN-BEGIN:name" ... "//GEN-END:name"), and, outside of them,
 * missing event handlers, getters, nested classes and imports. Code outside the regions is kept;
 * after a rename (see {@link GeneratorSettings}) the old variable and handler names are replaced.
 * A new class is created from the code templates.
 */
public class CodeGenerator2
	implements FormSelection
{
	private static final String INIT_COMPONENTS = "initComponents";
	private static final String VARIABLES = "variables";
	private static final String INIT_I18N = "initI18n";
	private static final String I18N_METHOD = "initComponentsI18n";
	private static final String CREATE_METHOD = "createUIComponents";
	/**
	 * Packages searched when scanTypes resolves a simple name, after java.lang and before the
	 * packages of earlier imports; the first package in which the class loads wins.
	 */
	private static final String[] DEFAULT_PACKAGES = {
		"java.awt", "java.awt.event", "javax.swing", "javax.swing.border", "javax.swing.event",
		"java.util", "java.beans", "com.jgoodies.forms.layout", "com.jgoodies.forms.factories",
		"net.miginfocom.swing", "net.miginfocom.layout", "org.jdesktop.beansbinding",
		"info.clearthought.layout",
	};
	/** a capitalized name, not after a dot, outside literals and comments (group 1) */
	private static final Pattern IDENTIFIER = Pattern.compile( "\"(?:[^\"\\\\]|\\\\.)*\"|'(?:[^'\\\\]|\\\\.)*'|//.*|(?<![.\\w$])([A-Z][\\w$]*)" );
	/** a name, alone or after "this.", outside literals and comments (group 1) */
	private static final Pattern REFERENCE = Pattern.compile( "\"(?:[^\"\\\\]|\\\\.)*\"|'(?:[^'\\\\]|\\\\.)*'|//.*|/\\*(?s:.*?)\\*/|(?<![\\w$.])(?:this\\.)?([\\w$]+)(?![\\w$])" );
	/** an import request in generated code, see {@link #addImport(ArrayList, String)} */
	private static final Pattern IMPORT_LINE = Pattern.compile( "^import (.+)!$" );

	/** read by CodeGeneratorBase */
	final BeanInfoProvider typeHelper;
	final FormProject nameRegistry;
	int layoutVersion;
	/**
	 * Set by containerCode when any container uses absolute positioning; prepare resets it for
	 * each run.
	 */
	boolean useAbsolute;

	/** the component whose class the code currently belongs to */
	FormComponent nameScope;

	// licence state, copied in by CodeGenerator.createCoder
	private String licenseType;
	/**
	 * A non-null key suppresses the licence comment entirely; see licenceComment.
	 */
	private String licenseKey;
	private String edition;
	private boolean expired;
	private int trialDays;

	/**
	 * Null means the separator of the target document, or the system separator when there is no
	 * document.
	 */
	private String lineSeparator;

	// state of one generation
	private FormModel model;
	/**
	 * Loaded again by every prepare, so changed project settings apply to the next run.
	 */
	private ClassMetadata settings;
	private int sourceLevel;
	private CodeGeneratorBase hooks;
	/**
	 * Variable name per component, keyed by identity and filled by prepare. The form class maps to
	 * "this"; member names carry the prefix and the hooks' decoration.
	 */
	private final IdentityHashMap<FormComponent, String> varNames = new IdentityHashMap<>();
	/**
	 * Whether each component's variable is local to initComponents; prepare puts an entry for
	 * every component the model visits.
	 */
	private final IdentityHashMap<FormComponent, Boolean> locals = new IdentityHashMap<>();
	/** the creation code of final fields, which initializes them where they are declared; other fields are not final */
	private final IdentityHashMap<FormComponent, String> finalCreates = new IdentityHashMap<>();
	/**
	 * Binding group names, either the group's own name or a generated one; see prepare.
	 */
	private final HashMap<FormBindingGroup, String> groupNames = new HashMap<>();
	/**
	 * Fully qualified names to import, with nested class separators turned into dots; the sorted
	 * set keeps the output order stable.
	 */
	private final TreeSet<String> imports = new TreeSet<>();
	/**
	 * Packages of every requested import; scanTypes searches them after the default packages.
	 */
	private final HashSet<String> packages = new HashSet<>();
	/**
	 * Handler methods to add if the class lacks them. The key is the name plus the parameter types
	 * so overloads stay apart, and insertion order sets the output order.
	 */
	private final LinkedHashMap<String, String> handlers = new LinkedHashMap<>();
	/**
	 * Class names from the CLASS_NAME property, in first-seen order without duplicates; each
	 * becomes a nested class if the source lacks it.
	 */
	private final ArrayList<String> nestedClasses = new ArrayList<>();
	/**
	 * Lines of initComponents, each prefixed with indent when added.
	 */
	private ArrayList<String> lines;
	/**
	 * Lines of the i18n method; only filled when i18nMethod is set.
	 */
	private ArrayList<String> i18nLines;
	/**
	 * Grows by one tab per open container block and shrinks when the block closes.
	 */
	private String indent;
	/**
	 * Whether message texts of member variables go into a separate i18n method instead of
	 * initComponents.
	 */
	private boolean i18nMethod;
	private boolean customCreate;
	/**
	 * Counts the lines sent to the i18n method; with none, initComponents does not call it.
	 */
	private int i18nCalls;
	/**
	 * Name of the factory variable, declared by the first component whose creator has factory
	 * settings; later components reuse it.
	 */
	private String factoryVar;

	public CodeGenerator2( BeanInfoProvider typeHelper, FormProject nameRegistry ) {
		this.typeHelper = typeHelper;
		this.nameRegistry = nameRegistry;
	}

	void setLicenseType( String licenseType ) {
		this.licenseType = licenseType;
	}

	void setLicenseKey( String licenseKey ) {
		this.licenseKey = licenseKey;
	}

	void setEdition( String edition ) {
		this.edition = edition;
	}

	void setExpired( boolean expired ) {
		this.expired = expired;
	}

	void setTrialDays( int trialDays ) {
		this.trialDays = trialDays;
	}

	/**
	 * Line separator of new code; null for that of the document.
	 */
	void setLineSeparator( String lineSeparator ) {
		this.lineSeparator = lineSeparator;
	}

	//---- entry points -------------------------------------------------------

	/**
	 * Generates the Java file of the form into the given file, creating it if needed.
	 */
	public void generate( FormModel model, GeneratorSettings generatorSettings, FileResource javaFile )
		throws DesignerException
	{
		try {
			// Only a non-empty file is read into the document; otherwise an empty document is
			// used.
			TextDocument doc = (javaFile.getLength() > 0) ? new TextDocument( javaFile ) : new TextDocument();
			String old = doc.getText();
			// For a new file the package statement of the file's folder is passed as the header,
			// and generateSource appends the class from the templates.
			if( old.isEmpty() ) {
				String packageName = ComponentDuplicator.getPackageName( javaFile.getParent(), nameRegistry, false );
				String header = (packageName != null) ? "package " + packageName + ";" : null;
				doc.replaceText( 0, 0, generateSource( model, header, javaFile.getName() ) );
			}
			// The overload below finds the class that now exists and fills its regions.
			generate( model, generatorSettings, javaFile.getName(), doc );
			// Written only when the text changed, so regenerating identical code leaves the file
			// untouched.
			if( !doc.getText().equals( old ) )
				doc.writeTo( javaFile );
		} catch( IOException ex ) {
			throw new DesignerException( ex.getMessage(), ex );
		}
	}

	/**
	 * Generates into a document that holds the source of the form's class (or not yet).
	 */
	public void generate( FormModel model, GeneratorSettings generatorSettings, String formName, TextDocument doc )
		throws DesignerException
	{
		String source = doc.getText();
		String newSource = generateSource( model, source, formName );
		// The document is replaced only when generateSource added a class; otherwise it returned
		// the same string.
		if( !newSource.equals( source ) )
			doc.replaceText( 0, doc.getLength(), newSource );
		generateInto( model, generatorSettings, formName, doc );
	}

	/**
	 * Returns the given source if it holds the form's class, else the source (its header, e.g.
	 * the package statement) followed by a new class made from the code templates.
	 */
	public String generateSource( FormModel model, String source, String formName )
		throws DesignerException
	{
		// Folders and extension are stripped, e.g. "ui/Main.jfd" gives "Main".
		String className = className( formName );
		ClassInfoTable unit = parse( (source != null) ? source : "" );
		// A source that already holds the class is returned unchanged, with no other part of it
		// touched.
		if( findClass( unit, className ) != null )
			return source;

		// prepare must run first, because typeName and templateName below record imports and read
		// settings.
		prepare( model );
		FormComponent form = model.getFormComponent( "this" );
		TemplateSet templates = CodeGenTemplateSettings.load( nameRegistry ).getTemplates();
		HashMap<String, String> vars = templateVariables();

		// typeName also records the superclass import, which importStatements picks up below.
		String superClass = (form != null) ? typeName( form.getClassName() ) : null;
		vars.put( "class_name", className );
		vars.put( "modifiers", Modifier.toString( settings.getClassModifiers() ) );
		vars.put( "constructor_modifiers", "public " );
		vars.put( "extends_declaration", (superClass != null) ? "extends " + superClass + " " : "" );
		// The method stub holds empty regions that generateInto fills on the next step.
		vars.put( "component_initialization", "private void " + INIT_COMPONENTS + "() {\n"
			+ "\t" + regionBegin( INIT_COMPONENTS ) + "\n\t" + regionEnd( INIT_COMPONENTS ) + "\n}" );
		vars.put( "variables_declaration", regionBegin( VARIABLES ) + "\n" + regionEnd( VARIABLES ) );
		// The template follows the form's class hierarchy and is re-indented from column 0; expand
		// gives a multi-line value's continuation lines the indentation of its variable.
		String classText = new Indenter( nameRegistry ).reindent(
			expand( templates.getTemplateText( (form != null) ? templateName( form ) : "_class" ), vars ).trim(), 0 );
		// Scans the finished class text for simple type names so that their imports are added too.
		scanTypes( classText, className );

		// the header (with the package statement) of the source or of the template
		StringBuilder buf = new StringBuilder();
		String packageDecl = (unit.packageDecl != null) ? "package " + unit.packageDecl.text + ";" : "";
		String header = (source != null) ? source.trim() : "";
		// A source holding only its package statement, or nothing at all, matches packageDecl and
		// is replaced by the _header template with the package statement as a variable; any other
		// existing header is kept verbatim.
		if( header.equals( packageDecl ) ) {
			vars.put( "package_declaration", packageDecl );
			header = expand( templates.getTemplateText( "_header" ), vars ).trim();
		}
		if( !header.isEmpty() )
			buf.append( header ).append( "\n\n" );
		// Imports come from everything recorded so far, minus java.lang, the own package and
		// imports the source already has.
		TreeSet<String> statements = importStatements( unit );
		for( String statement : statements )
			buf.append( "import " ).append( statement ).append( ";\n" );
		if( !statements.isEmpty() )
			buf.append( '\n' );
		buf.append( classText ).append( '\n' );
		// There is no document here, so all line breaks become the separator set by
		// setLineSeparator, or else the system's.
		return withSeparator( buf.toString(), separator( null ) );
	}

	/**
	 * Replaces the guarded regions of the form's class in the document with newly generated code
	 * and adds what the code needs outside of them.
	 */
	public void generateInto( FormModel model, GeneratorSettings generatorSettings, String formName, EditableDocument doc )
		throws DesignerException
	{
		// The text is read once; every offset computed below refers to it, and the batch applies
		// its edits against it.
		String text = textOf( doc );
		ClassInfoTable unit = parse( text );
		ClassInfo clazz = findClass( unit, className( formName ) );
		// generateInto never creates the class; callers that may lack it go through generate,
		// which calls generateSource first.
		if( clazz == null )
			throw new DesignerException( "Class \"" + className( formName ) + "\" not found in the Java source." );

		prepare( model );
		String sep = separator( doc );
		Indenter indenter = new Indenter( nameRegistry );
		TextEditBatch batch = new TextEditBatch( doc );

		// generate code
		generateCode();
		// Each joined line gets NLS comments if it has string literals; the indentation is
		// relative until reindent fixes it.
		String initCode = joinLines( lines, sep );
		String variablesCode = joinLines( variableLines(), sep );
		String i18nCode = joinLines( i18nLines, sep );

		// replace regions of the class
		boolean[] found = new boolean[3];
		for( TextRange3 region : GenRegions.findRegions( text ) ) {
			// Regions outside this class's body, such as those of other classes in the file, are
			// skipped by comparing offsets.
			if( region.startOffset < clazz.bodyStart || region.endOffset > clazz.bodyEnd )
				continue;
			String name = regionName( text, region );
			int kind = name.equals( INIT_COMPONENTS ) ? 0 : name.equals( VARIABLES ) ? 1 : 2;
			found[kind] = true;
			// The whitespace before the region's first line is reused for the markers and
			// converted into the base width that reindent gives the code.
			String lineIndent = Indenter.leadingWhitespace( text.substring( region.startOffset, region.endOffset ) );
			int base = indenter.getIndentWidth( lineIndent );
			String code = (kind == 0) ? initCode : (kind == 1) ? variablesCode : i18nCode;
			// The whole region, markers included, is rewritten, so the marker text is regenerated
			// each time as well.
			batch.replace( region.startOffset, region.endOffset - region.startOffset,
				lineIndent + regionBegin( name ) + sep
				+ indenter.reindent( code, base )
				+ lineIndent + regionEnd( name ) + sep );
		}

		// members outside the regions
		HashMap<String, String> renames = (generatorSettings != null) ? renames( generatorSettings ) : new HashMap<>();
		StringBuilder members = new StringBuilder();
		// A class without the region gets a complete method; indent adds one tab, and appendMember
		// later adjusts it to the class's indentation.
		if( !found[0] )
			appendMember( members, "private void " + INIT_COMPONENTS + "() {\n\t" + regionBegin( INIT_COMPONENTS ) + "\n"
				+ indent( initCode, "\t" ) + "\t" + regionEnd( INIT_COMPONENTS ) + "\n}", indenter );
		// The i18n method is only added when the form uses one and its region is missing.
		if( !found[2] && i18nMethod )
			appendMember( members, "private void " + I18N_METHOD + "() {\n\t" + regionBegin( INIT_I18N ) + "\n"
				+ indent( i18nCode, "\t" ) + "\t" + regionEnd( INIT_I18N ) + "\n}", indenter );
		appendMissingMethods( members, clazz, renames, indenter );
		// A nested class is added only if the outer body holds no class of that name at any depth.
		for( String nested : nestedClasses ) {
			if( findNestedClass( unit, clazz, nested ) == null )
				appendMember( members, nestedClass( model, nested ), indenter );
		}
		// The variables block is the last member added.
		if( !found[1] )
			appendMember( members, regionBegin( VARIABLES ) + "\n" + withSeparator( variablesCode, "\n" ) + regionEnd( VARIABLES ), indenter );
		if( members.length() > 0 )
			batch.insert( lineStart( text, clazz.bodyEnd ), withSeparator( members.toString(), sep ) );

		// renamed variables and handlers
		renameOldNames( renames, text, clazz, batch );

		// imports
		addImports( unit, text, batch, sep, withSeparator( initCode + variablesCode + i18nCode + members, "\n" ), className( formName ) );

		// All queued edits apply at once; until here the document is unchanged.
		batch.apply();
		// Clearing the recorded old names keeps the next run from renaming again.
		if( generatorSettings != null )
			generatorSettings.clear();
	}

	//---- preparation ----------------------------------------------------------

	private void prepare( FormModel model ) {
		this.model = model;
		settings = ClassMetadata.load( nameRegistry );
		sourceLevel = CodeGenUtils.getSourceLevel( nameRegistry );
		varNames.clear();
		locals.clear();
		finalCreates.clear();
		groupNames.clear();
		imports.clear();
		packages.clear();
		handlers.clear();
		nestedClasses.clear();
		useAbsolute = false;
		factoryVar = null;
		i18nCalls = 0;
		// nameScope may be null; generateCode then initializes only the top-level components.
		nameScope = model.getFormComponent( "this" );

		String contentType = model.getContentType();
		// The toolkit for the form's content type (Swing when there is none) supplies the
		// CodeGeneratorBase hooks, with the plain base as the fallback.
		ClassContext toolkit = (contentType != null) ? ToolkitRegistry.findToolkitByContentType( contentType ) : ToolkitRegistry.getSwingToolkit();
		hooks = (toolkit != null) ? toolkit.newInstance( CodeGeneratorBase.class, this ) : null;
		if( hooks == null )
			hooks = new CodeGeneratorBase( this );

		// The form's own property overrides the i18n preference of the project.
		i18nMethod = model.getRoot().getAuxiliaryPropertyBoolean( CodeGeneratorProperties.I18N_INIT_METHOD,
			I18nPreferences.getInstance( nameRegistry ).isUseI18nInitMethod() );

		// variable names
		String prefix = model.getRoot().getAuxiliaryPropertyString( CodeGeneratorProperties.MEMBER_VARIABLE_PREFIX,
			settings.getMemberPrefix() );
		// Local variables never get the prefix, and "this" is neither prefixed nor decorated; e.g.
		// prefix "m_" and name "okButton" give "m_okButton" before decorateName.
		model.accept( comp -> {
			boolean local = CodeGeneratorProperties.isVariableLocal( model, comp, typeHelper );
			String name = GeneratorSettings.variableName( comp );
			if( !"this".equals( name ) && !local && prefix != null )
				name = prefix + name;
			varNames.put( comp, "this".equals( name ) ? name : hooks.decorateName( name ) );
			locals.put( comp, local );
			String className = comp.getAuxiliaryPropertyString( CodeGeneratorProperties.CLASS_NAME, null );
			// Each class name is recorded once, in first-seen order.
			if( className != null && !nestedClasses.contains( className ) )
				nestedClasses.add( className );
			return true;
		} );
		int index = 0;
		for( FormBindingGroup group : model.getRoot().getBindingGroups() ) {
			index++;
			// Unnamed groups are numbered by their position among all groups, e.g. the first is
			// "bindingGroup" and the third "bindingGroup3".
			groupNames.put( group, (group.getName() != null) ? group.getName() : "bindingGroup" + (index > 1 ? index : "") );
		}
	}

	//---- code of the regions --------------------------------------------------

	private void generateCode() {
		lines = new ArrayList<>();
		i18nLines = new ArrayList<>();
		indent = "";

		// The licence line comes first, so it heads initComponents.
		String licence = licenceComment();
		if( licence != null )
			addLine( licence );
		// Template text precedes all component code; an empty template adds nothing.
		templateLines( "_component_initialization", lines );
		templateLines( "_component_i18n_initialization", i18nLines );
		if( hooks.getPreamble() != null )
			addLines( hooks.getPreamble().split( "\n" ) );

		// creation of all components
		FormComponent[] tops = model.getRoot().getComponents();
		customCreate = false;
		// A first pass finds out whether any component wants custom creation, so the single
		// createUIComponents call can precede all creation.
		model.accept( comp -> {
			customCreate |= comp.getAuxiliaryPropertyBoolean( CodeGeneratorProperties.CUSTOM_CREATE, false );
			return true;
		} );
		if( customCreate )
			addLine( CREATE_METHOD + "();" );
		// Every component is created before any is initialized, so property and add calls can
		// refer to any variable.
		model.accept( comp -> {
			if( comp != nameScope )
				createComponent( comp );
			return true;
		} );
		// Remembers the end of the creation code so that the i18n call can be inserted there once
		// it is known whether any text went to that method.
		int afterCreation = lines.size();
		addLine( "" );

		// initialization, the form class first
		if( nameScope != null )
			initComponent( nameScope );
		for( FormComponent top : tops ) {
			if( top != nameScope )
				initComponent( top );
		}

		// button groups
		model.accept( comp -> {
			Object group = comp.getProperty( "$buttonGroup" );
			FormComponent groupComp = (group instanceof FormReference) ? model.getFormComponent( ((FormReference) group).getName() ) : null;
			if( groupComp != null )
				addLine( localName( groupComp, nameScope ) + ".add(" + localName( comp, nameScope ) + ");" );
			return true;
		} );

		bindingCode();
		// Inserting at the remembered index puts the call directly after the creation code, ahead
		// of the blank line that follows it.
		if( i18nMethod && i18nCalls > 0 )
			lines.add( afterCreation, I18N_METHOD + "();" );
		// Trailing blank lines are trimmed so the region ends with code.
		while( !lines.isEmpty() && lines.get( lines.size() - 1 ).isEmpty() )
			lines.remove( lines.size() - 1 );
	}

	/**
	 * A comment on the licence of the copy that generates the code; none for a registered one.
	 */
	private String licenceComment() {
		// Any key counts as registered; otherwise, e.g., no type, edition "E" and 5 trial days
		// give "none, E, 5 trial days left", and expiry takes the place of the trial days.
		if( licenseKey != null )
			return null;
		String state = (licenseType != null) ? licenseType : "none";
		if( edition != null )
			state += ", " + edition;
		if( expired )
			state += ", expired";
		else if( trialDays > 0 )
			state += ", " + trialDays + " trial days left";
		return "// Generated by an unregistered copy (" + state + ")";
	}

	private void createComponent( FormComponent comp ) {
		String name = varNames.get( comp );
		String create = comp.getAuxiliaryPropertyString( CodeGeneratorProperties.CUSTOM_CREATE_CODE, null );
		boolean custom = comp.getAuxiliaryPropertyBoolean( CodeGeneratorProperties.CUSTOM_CREATE, false );
		GridEditorContext creator = ComponentCreators.forClass( comp.getClassName() );
		String type = variableType( comp );
		// Only member variables get their texts later in the i18n method; locals must receive them
		// here.
		boolean textsLater = i18nMethod && !locals.get( comp );
		// A final field can be created in its declaration only without custom creation and without
		// pre-create code, which must run before it.
		boolean atDeclaration = !custom && comp.getAuxiliaryPropertyString( CodeGeneratorProperties.PRE_CREATE_CODE, null ) == null;

		customCode( comp, CodeGeneratorProperties.PRE_CREATE_CODE );
		// Creation code comes from the component's custom code, else a registered creator, else a
		// plain constructor call; with custom creation and no code, nothing is created here.
		if( create == null && creator != null ) {
			NameSource factory = creator.getSettings();
			atDeclaration &= factory == null;
			// The factory variable is declared once per run, before the first component that needs
			// it, along with its imports.
			if( factory != null && factoryVar == null ) {
				factoryVar = factory.getName();
				addLine( factory.resolveName( factoryVar ) );
				for( String imp : factory.getNames() )
					addImport( imp );
			}
			create = creator.formatComponentName( comp, factoryVar, textsLater, nameRegistry );
			String[] aliases = creator.getComponentAliases( comp );
			if( aliases != null ) {
				for( String imp : aliases )
					addImport( imp );
			}
		} else if( create == null && !custom ) {
			String className = comp.getAuxiliaryPropertyString( CodeGeneratorProperties.CLASS_NAME, null );
			String typeParameters = CodeGeneratorProperties.getTypeParameters( comp, sourceLevel );
			// Generic types use the diamond from source level 7; e.g. parameters "String" give
			// "new JList<>()" at level 7 and "new JList<String>()" below it.
			create = "new " + ((className != null) ? className : typeName( comp.getClassName() ))
				+ ((typeParameters == null) ? "" : (sourceLevel >= 7) ? "<>" : "<" + typeParameters + ">") + "()";
		}
		// Final member fields take their creation code into the declaration (see variableLines)
		// instead of an assignment here.
		if( create != null && atDeclaration && !locals.get( comp ) && Modifier.isFinal( variableModifiers( comp ) ) )
			finalCreates.put( comp, create );
		else if( create != null )
			addLine( (locals.get( comp ) ? type + " " : "") + name + " = " + create + ";" );
		customCode( comp, CodeGeneratorProperties.POST_CREATE_CODE );
	}

	/**
	 * Properties, events, layout and children of a component; children are added to their
	 * parent here.
	 */
	private void initComponent( FormComponent comp ) {
		String expr = localName( comp, nameScope );
		boolean container = comp instanceof FormContainer;
		boolean comments = settings.isCommentsEnabled();
		// A braced block groups a nested container's code when the settings ask for it or the
		// hooks need it; the form class never gets one.
		boolean block = container && comp != nameScope &&
			(settings.isContainerBlocks() || hooks.needsContainerCode( (FormContainer) comp ));

		// A blank line goes before the comment unless the previous line is empty or an opening
		// brace.
		if( comments && !lines.isEmpty() && !lines.get( lines.size() - 1 ).trim().matches( "|\\{" ) )
			addLine( "" );
		if( comments )
			addLine( container ? "//======== " + varNames.get( comp ) + " ========" : "//---- " + varNames.get( comp ) + " ----" );
		if( block ) {
			addLine( "{" );
			indent += "\t";
		}

		customCode( comp, CodeGeneratorProperties.PRE_INIT_CODE );
		propertiesCode( comp, expr );
		// Names are set only on real AWT components, so a class that fails to load gets no setName
		// call.
		if( settings.isSetComponentNames() && comp != nameScope && isComponent( comp ) )
			addLine( call( expr, "setName(" + CodeStrings.quote( comp.getName() ) + ");" ) );
		eventsCode( comp, expr );
		GridEditorContext creator = ComponentCreators.forClass( comp.getClassName() );
		// Components with a creator have their text call moved to the i18n method when it is used
		// and the variable is a member.
		if( creator != null && i18nMethod && !locals.get( comp ) ) {
			i18nLines.add( creator.formatComponentName( comp, expr, nameRegistry ) );
			i18nCalls++;
		}

		if( container ) {
			FormContainer c = (FormContainer) comp;
			String target = expr;
			// Root pane containers add their children to the content pane, fetched once into a
			// local: "contentPane" for the form class, else the variable name plus "ContentPane".
			if( isRootPaneContainer( c ) && c.getComponentCount() > 0 ) {
				target = (comp == nameScope) ? "contentPane" : varNames.get( comp ) + "ContentPane";
				addLine( "Container " + target + " = " + call( expr, "getContentPane();" ) );
				addImport( "java.awt.Container" );
			}
			containerCode( c, target );

			// The menu bar is initialized after the children and installed with setJMenuBar.
			if( c.getMenuBar() != null ) {
				initComponent( c.getMenuBar() );
				addLine( call( expr, "setJMenuBar(" + localName( c.getMenuBar(), nameScope ) + ");" ) );
			}
			Class<?> cls = typeHelper.loadClass2( c.getClassName() );
			// Windows and internal frames are packed after their content; only windows, or classes
			// that do not load, are centered on their owner.
			if( comp instanceof FormWindow || (cls != null && (Window.class.isAssignableFrom( cls ) || JInternalFrame.class.isAssignableFrom( cls ))) ) {
				addLine( call( expr, "pack();" ) );
				if( cls == null || Window.class.isAssignableFrom( cls ) )
					addLine( call( expr, "setLocationRelativeTo(" + call( expr, "getOwner()" ) + ");" ) );
				ArrayList<String> code = new ArrayList<>();
				hooks.addWindowCode( code, (comp instanceof FormWindow) ? (FormWindow) comp : null, expr );
				addLines( code.toArray( new String[code.size()] ) );
			}
		}
		customCode( comp, CodeGeneratorProperties.POST_INIT_CODE );

		// Trailing blank lines inside the block are dropped before the closing brace, and indent
		// loses one tab.
		if( block ) {
			while( lines.get( lines.size() - 1 ).isEmpty() )
				lines.remove( lines.size() - 1 );
			indent = indent.substring( 1 );
			addLine( "}" );
		}
	}

	/**
	 * A component that a factory creates is a variable of the factory's type; the properties that
	 * the factory call takes have no setter there and are left out, as are those marked "no code".
	 * A value among the property's enumeration values is written as its constant; a client
	 * property ("$client.key") is set with putClientProperty.
	 */
	private void propertiesCode( FormComponent comp, String expr ) {
		GridEditorContext creator = ComponentCreators.forClass( comp.getClassName() );
		// A component made by a factory is looked up under the creator's type, so the setters
		// found are those of that type.
		BeanInfoEx beanInfo = typeHelper.getBeanInfoByName( (creator != null) ? creator.getComponentName( comp ) : comp.getClassName() );
		for( Map.Entry<String, Object> e : comp.properties() ) {
			String name = e.getKey();
			Object value = e.getValue();
			// Null values and properties flagged with the no-code suffix produce nothing.
			if( value == null || comp.getAuxiliaryPropertyBoolean( name + CodeGeneratorProperties.NO_CODE_SUFFIX, false ) )
				continue;
			if( name.startsWith( "$client." ) ) {
				// Client values go through valueCode without a type or context; without code, a
				// comment line names the value's class.
				String code = valueCode( null, value, null );
				addLine( (code != null)
					? call( expr, "putClientProperty(" + CodeStrings.quote( name.substring( "$client.".length() ) ) + ", " + code + ");" )
					: "// " + name + ": no Java code for " + value.getClass().getName() );
				continue;
			}
			// Other names starting with $ are not bean properties; some, such as $buttonGroup, are
			// handled elsewhere.
			if( name.startsWith( "$" ) )
				continue;

			PropertyDescriptor pd = (beanInfo != null) ? beanInfo.getPropertyDescriptor( name ) : null;
			Method setter = (pd != null) ? pd.getWriteMethod() : null;
			// A missing setter is noted in a comment, except for creator components, whose factory
			// call may take the property.
			if( setter == null ) {
				if( creator == null )
					addLine( "// " + name + ": no setter" );
				continue;
			}

			PropertyEditorContext context = getPropertyMetadata( model, comp, name, pd );
			Object[] constants = AlignmentNames.getValues( pd );
			// A value found among the descriptor's enumeration values is written as its constant
			// name instead of a literal.
			String constant = (constants != null) ? AlignmentNames.codeOf( value, constants ) : null;
			String code = (constant != null) ? constant : valueCode( context, value, pd.getPropertyType() );
			String line = (code != null)
				? call( expr, setter.getName() + "(" + code + ");" )
				: "// " + name + ": no Java code for " + value.getClass().getName();
			// Message texts of member variables go to the i18n method; all other lines go into
			// initComponents, split in case the code spans several lines.
			if( i18nMethod && value instanceof FormMessage && !locals.get( comp ) ) {
				i18nLines.add( line );
				i18nCalls++;
			}
			else
				addLines( line.split( "\n" ) );

			// The hooks may append toolkit-specific code after each property.
			ArrayList<String> more = new ArrayList<>();
			hooks.addComponentCode( more, context, comp, expr, name, value );
			addLines( more.toArray( new String[more.size()] ) );
		}
	}

	private void eventsCode( FormComponent comp, String expr ) {
		// Events are grouped by listener class and, when one is set, by property name, so that one
		// listener object serves all events of a group.
		LinkedHashMap<String, ArrayList<FormEvent>> byListener = new LinkedHashMap<>();
		for( FormEvent event : comp.getEvents() ) {
			String key = event.getListener() + (event.getPropertyName() != null ? "#" + event.getPropertyName() : "");
			byListener.computeIfAbsent( key, k -> new ArrayList<>() ).add( event );
		}

		BeanInfoEx beanInfo = typeHelper.getBeanInfoByName( comp.getClassName() );
		for( ArrayList<FormEvent> events : byListener.values() ) {
			FormEvent first = events.get( 0 );
			Class<?> listener = typeHelper.loadClass2( first.getListener() );
			if( listener == null ) {
				addLine( "// " + first.getListener() + ": listener class not found" );
				continue;
			}
			EventSetDescriptor esd = (beanInfo != null) ? beanInfo.getEventSetDescriptor( first.getListener() ) : null;
			// Without an event set descriptor the add method is formed from the listener's simple
			// name, e.g. "addActionListener".
			String addMethod = (esd != null) ? esd.getAddListenerMethod().getName() : "add" + listener.getSimpleName();
			String propertyArg = (first.getPropertyName() != null) ? CodeStrings.quote( first.getPropertyName() ) + ", " : "";
			String listenerType = typeName( listener.getName() );

			List<Method> abstractMethods = new ArrayList<>();
			for( Method m : listener.getMethods() ) {
				if( Modifier.isAbstract( m.getModifiers() ) )
					abstractMethods.add( m );
			}

			// A lambda is written only when the listener has exactly one abstract method, exactly
			// one event uses it, and the source level is 8 or more; e.g.
			// "button1.addActionListener(e -> okPressed(e));".
			if( abstractMethods.size() == 1 && events.size() == 1 && sourceLevel >= 8 ) {
				Method m = abstractMethods.get( 0 );
				// A single parameter is written without parentheses, and several as "(e1, e2)".
				String param = (m.getParameterCount() == 1) ? "e" : "(" + params( m, false ) + ")";
				addLine( call( expr, addMethod + "(" + propertyArg + param + " -> " + handlerCall( first, m ) + ");" ) );
			} else {
				// With more abstract methods than events, an adapter is used if one exists, so
				// only the handled methods are overridden; otherwise the anonymous class
				// implements every abstract method and leaves the unhandled ones empty.
				Class<?> adapter = (abstractMethods.size() > events.size()) ? adapterOf( listener ) : null;
				addLine( call( expr, addMethod + "(" + propertyArg + "new " + typeName( (adapter != null ? adapter : listener).getName() ) + "() {" ) );
				for( Method m : (adapter != null) ? adapterMethods( events, listener ) : abstractMethods ) {
					FormEvent event = null;
					// If several events name the same method, the last one wins.
					for( FormEvent ev : events ) {
						if( ev.getListenerMethod().equals( m.getName() ) )
							event = ev;
					}
					// @Override is written only from source level 6.
					if( sourceLevel >= 6 )
						addLine( "\t@Override" );
					addLine( "\tpublic void " + m.getName() + "(" + params( m, true ) + ") {" );
					if( event != null )
						addLine( "\t\t" + handlerCall( event, m ) + ";" );
					addLine( "\t}" );
				}
				addLine( "});" );
			}
			// Each handler is queued so that it is added to the class if missing.
			for( FormEvent event : events )
				addHandler( event );
		}
	}

	/**
	 * Returns the listener methods that at least one event names, in getMethods order and without
	 * duplicates.
	 */
	private List<Method> adapterMethods( ArrayList<FormEvent> events, Class<?> listener ) {
		List<Method> methods = new ArrayList<>();
		for( Method m : listener.getMethods() ) {
			for( FormEvent ev : events ) {
				if( ev.getListenerMethod().equals( m.getName() ) && !methods.contains( m ) )
					methods.add( m );
			}
		}
		return methods;
	}

	/**
	 * The adapter class beside a listener, e.g. MouseAdapter for MouseListener, or null.
	 */
	private Class<?> adapterOf( Class<?> listener ) {
		String name = listener.getName();
		if( !name.endsWith( "Listener" ) )
			return null;
		// E.g. java.awt.event.MouseListener gives java.awt.event.MouseAdapter, since 8 is the
		// length of "Listener"; the class is used only if it implements the listener.
		Class<?> adapter = typeHelper.loadClass2( name.substring( 0, name.length() - 8 ) + "Adapter" );
		return (adapter != null && listener.isAssignableFrom( adapter )) ? adapter : null;
	}

	private String params( Method m, boolean typed ) {
		StringBuilder buf = new StringBuilder();
		Class<?>[] types = m.getParameterTypes();
		for( int i = 0; i < types.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			if( typed )
				buf.append( typeName( types[i].getName() ) ).append( ' ' );
			// One parameter is named e, several are e1, e2 and so on, matching the names
			// addHandler uses.
			buf.append( (types.length == 1) ? "e" : "e" + (i + 1) );
		}
		return buf.toString();
	}

	private String handlerCall( FormEvent event, Method m ) {
		// Arguments are passed only when the event asks for them, e.g. "okPressed(e)" or
		// "okPressed()".
		return event.getHandler() + "(" + (event.getPassParams() ? params( m, false ) : "") + ")";
	}

	/**
	 * Remembers the handler method of the event, to be added if the class lacks it.
	 */
	private void addHandler( FormEvent event ) {
		String handler = event.getHandler();
		// A handler name containing a dot refers to a method elsewhere, so no method is generated
		// for it.
		if( handler.indexOf( '.' ) >= 0 )
			return;

		String[] paramTypes = GeneratorSettings.getParamTypes( model.getClassLoader(), event );
		StringBuilder params = new StringBuilder();
		for( int i = 0; i < paramTypes.length; i++ ) {
			if( i > 0 )
				params.append( ", " );
			// Parameter types are written in source form, with nested classes dotted, and are
			// imported through typeName.
			params.append( typeName( StringUtils.javaTypeName( paramTypes[i] ).replace( '$', '.' ) ) )
				.append( (paramTypes.length == 1) ? " e" : " e" + (i + 1) );
		}
		int modifiers = model.getRoot().getAuxiliaryPropertyInt( CodeGeneratorProperties.DEFAULT_HANDLER_MODIFIERS,
			settings.getHandlerModifiers() );
		String body = indent( templateText( "_event_handler_body" ), "\t" );
		// Keying on the name plus the parameter type list lets the same name with other parameters
		// stay a separate handler.
		handlers.put( handler + StringUtils.join( paramTypes, "," ),
			modifiers( modifiers ) + "void " + handler + "(" + params + ") {\n" + body + "}" );
	}

	//---- layout ---------------------------------------------------------------

	private void containerCode( FormContainer container, String target ) {
		FormLayoutManager layout = container.getLayout();
		Class<?> layoutClass = (layout != null) ? layout.getLayoutClass() : null;
		Class<?> cls = typeHelper.loadClass2( container.getClassName() );
		FormComponent[] children = container.getComponents();

		// containers without layout manager of their own
		if( layout == null ) {
			for( FormComponent child : children ) {
				initComponent( child );
				String childExpr = localName( child, nameScope );
				if( cls != null && JScrollPane.class.isAssignableFrom( cls ) )
					addLine( call( target, "setViewportView(" + childExpr + ");" ) );
				else if( cls != null && JTabbedPane.class.isAssignableFrom( cls ) ) {
					FormLayoutConstraints c = child.getConstraints();
					Object title = (c != null) ? c.getProperty( "title" ) : null;
					// The tab title comes from the constraints, else from the child's name.
					String titleCode = (title != null) ? valueCode( getPropertyMetadata( model, child, "title", null ), title, String.class ) : CodeStrings.quote( child.getName() );
					addLine( call( target, "addTab(" + titleCode + ", " + childExpr + ");" ) );
				} else
					addLine( call( target, "add(" + childExpr + constraintsArg( child.getConstraints(), null ) + ");" ) );
			}
			return;
		}

		// Layouts with a code generator of their own (FormLayout, MigLayout, GroupLayout) supply
		// imports and code; all others get generic setLayout code.
		AbstractCodeGenerator gen = layoutGenerator( layoutClass );
		if( gen != null ) {
			String[] names = gen.importNames( layout );
			if( names != null ) {
				for( String name : names ) {
					if( name != null )
						addImport( name );
				}
			}
		}

		// code of the whole layout after the children (GroupLayout)
		String whole = (gen != null) ? gen.generateCode( layout, target, false ) : null;
		if( whole != null ) {
			for( FormComponent child : children )
				initComponent( child );
			addCode( whole );
			return;
		}

		// builder code adds the children
		String[] childNames = new String[children.length];
		for( int i = 0; i < children.length; i++ )
			childNames[i] = localName( children[i], nameScope );
		// If the generator uses a panel builder, the builder code adds the children itself.
		String builder = (gen != null && gen.usesPanelBuilder()) ? gen.builderCode( layout, target, cls, children, childNames ) : null;
		if( builder != null ) {
			for( FormComponent child : children )
				initComponent( child );
			addCode( builder );
			return;
		}

		// set the layout
		if( layoutClass == null || NullLayout.class.isAssignableFrom( layoutClass ) ) {
			useAbsolute = true;
			addLine( call( target, "setLayout(null);" ) );
		} else {
			// Generator layouts give their constructor specs; other layouts get arguments from
			// layoutArgs and properties through setters.
			String args = (gen != null) ? gen.layoutSpecsCode( layout, target ) : layoutArgs( layout, target );
			addCode( call( target, "setLayout(new " + typeName( layoutClass.getName() ) + "(" + ((args != null) ? args : "") + "));" ) );
			if( gen == null )
				layoutProperties( layout, target );
			String groups = (gen != null) ? gen.groupIdsCode( layout, target ) : null;
			if( groups != null )
				addCode( groups );
		}
		String ccVar = (gen != null) ? gen.getCellConstraintsVar() : null;
		// The cell constraints variable is declared only when there are children to use it.
		if( ccVar != null && children.length > 0 )
			addLine( gen.cellConstraintsDeclaration( ccVar ) );
		addLine( "" );

		for( FormComponent child : children ) {
			initComponent( child );
			String childExpr = localName( child, nameScope );
			FormLayoutConstraints c = child.getConstraints();
			if( layoutClass == null || NullLayout.class.isAssignableFrom( layoutClass ) ) {
				addLine( call( target, "add(" + childExpr + ");" ) );
				addLine( childExpr + ".setBounds(" + boundsArgs( c, childExpr ) + ");" );
			} else {
				// Generator constraints come as code; otherwise constraintsArg builds them, with
				// gaps from the layout.
				String cc = (gen != null && c != null) ? gen.constraintsCode( c, ccVar ) : null;
				addCode( call( target, "add(" + childExpr + ((cc != null) ? ", " + cc : constraintsArg( c, layout )) + ");" ) );
			}
			addLine( "" );
		}

		if( layoutClass == null || NullLayout.class.isAssignableFrom( layoutClass ) )
			preferredSizeCode( target );
	}

	/**
	 * A new generator is made per container and set up with this instance so that it can call back
	 * for names, values and imports.
	 */
	private AbstractCodeGenerator layoutGenerator( Class<?> layoutClass ) {
		AbstractCodeGenerator gen = null;
		if( layoutClass == FormLayout.class )
			gen = new FormLayoutCodeGenerator();
		else if( layoutClass == MigLayout.class )
			gen = new MigLayoutCodeGenerator();
		else if( layoutClass == GroupLayout.class || (layoutClass != null && layoutClass.getName().equals( "org.jdesktop.layout.GroupLayout" )) )
			gen = (AbstractCodeGenerator) new GroupLayoutSupport().getLayoutEditor();
		if( gen != null )
			gen.setUp( this );
		return gen;
	}

	/**
	 * Constructor arguments of a layout without a generator of its own: the container for
	 * layouts that need it (BoxLayout), TableLayout's sizes.
	 */
	private String layoutArgs( FormLayoutManager layout, String target ) {
		Class<?> layoutClass = layout.getLayoutClass();
		// GridLayoutManager takes row and column counts (at least 1), zero insets and the gaps,
		// e.g. "3, 2, new Insets(0, 0, 0, 0), 5, 5".
		if( layoutClass == GridLayoutManager.class ) {
			addImport( Insets.class.getName() );
			return Math.max( layout.getPropertyInt( "$rowCount", 1 ), 1 ) + ", " + Math.max( layout.getPropertyInt( "$columnCount", 1 ), 1 )
				+ ", new Insets(0, 0, 0, 0), " + layout.getPropertyInt( "$hGap", 0 ) + ", " + layout.getPropertyInt( "$vGap", 0 );
		}
		try {
			// Only a missing no-argument constructor selects the form with the container and an
			// axis; the axis defaults to 0.
			layoutClass.getConstructor();
		} catch( NoSuchMethodException ex ) {
			return (target.equals( "this" ) ? "this" : target) + ", " + layout.getPropertyInt( "axis", 0 );
		}
		// TableLayout takes a two-row double array, with the column sizes first.
		if( layoutClass.getName().equals( "info.clearthought.layout.TableLayout" ) )
			return "new double[][] {\n\t{" + tableSizes( layout.getPropertyString( "$columnSpecs", "" ) )
				+ "},\n\t{" + tableSizes( layout.getPropertyString( "$rowSpecs", "" ) ) + "}}";
		return null;
	}

	private static String tableSizes( String specs ) {
		StringBuilder buf = new StringBuilder();
		for( String spec : StringUtils.split( specs, "," ) ) {
			if( buf.length() > 0 )
				buf.append( ", " );
			// Each comma-separated spec keeps what follows its first colon, e.g. "0:10.0,1:-1.0"
			// gives "10.0, -1.0"; a spec without a colon is kept whole.
			buf.append( spec.substring( spec.indexOf( ':' ) + 1 ).trim() );
		}
		return buf.toString();
	}

	/**
	 * Layout properties through setters; GridBagLayout's column and row specs to its fields.
	 */
	private void layoutProperties( FormLayoutManager layout, String target ) {
		Class<?> layoutClass = layout.getLayoutClass();
		// The cast expression lets setters and fields apply to the layout object, e.g.
		// "((GridBagLayout)panel1.getLayout())".
		String layoutExpr = "((" + typeName( layoutClass.getName() ) + ")" + call( target, "getLayout())" );
		for( Map.Entry<String, Object> e : layout.properties() ) {
			String name = e.getKey();
			// $ settings and the axis, which is already a constructor argument, are skipped.
			if( name.startsWith( "$" ) || name.equals( "axis" ) )
				continue;
			try {
				Method setter = null;
				// The last matching one-argument setter found is used.
				for( Method m : layoutClass.getMethods() ) {
					if( m.getName().equals( StringUtils.capitalize( "set", name ) ) && m.getParameterCount() == 1 )
						setter = m;
				}
				if( setter != null )
					addLine( layoutExpr + "." + setter.getName() + "(" + valueCode( null, e.getValue(), setter.getParameterTypes()[0] ) + ");" );
			} catch( RuntimeException ex ) {
				addLine( "// " + name + ": " + ex.getMessage() );
			}
		}

		// GridBagLayout sizes are not set through setters, so the column and row specs become
		// assignments to its public arrays.
		if( GridBagLayout.class.isAssignableFrom( layoutClass ) ) {
			GridBagSpec[] cols = GridBagSpec.decodeSpecs( layout.getPropertyString( "$columnSpecs", null ) );
			GridBagSpec[] rows = GridBagSpec.decodeSpecs( layout.getPropertyString( "$rowSpecs", null ) );
			if( cols.length > 0 ) {
				addLine( layoutExpr + ".columnWidths = " + gridBagArray( cols, false ) + ";" );
				addLine( layoutExpr + ".columnWeights = " + gridBagArray( cols, true ) + ";" );
			}
			if( rows.length > 0 ) {
				addLine( layoutExpr + ".rowHeights = " + gridBagArray( rows, false ) + ";" );
				addLine( layoutExpr + ".rowWeights = " + gridBagArray( rows, true ) + ";" );
			}
		}
	}

	private static String gridBagArray( GridBagSpec[] specs, boolean weights ) {
		StringBuilder buf = new StringBuilder( weights ? "new double[] {" : "new int[] {" );
		for( int i = 0; i < specs.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			// Weights become double literals and sizes become minimum sizes, e.g. minimum sizes 0
			// and 50 give "new int[] {0, 50}".
			buf.append( weights ? CodeStrings.format( specs[i].getResizeWeight() ) : String.valueOf( specs[i].getMinimumSize() ) );
		}
		return buf.append( '}' ).toString();
	}

	/**
	 * ", constraints" for the add() call, or "" for none.
	 */
	private String constraintsArg( FormLayoutConstraints c, FormLayoutManager layout ) {
		if( c == null )
			return "";
		Class<?> cc = c.getConstraintsClass();
		// Plain or string constraints are quoted, e.g. the value North gives ", \"North\"".
		if( cc == null || cc == String.class ) {
			Object value = c.getProperty( "value" );
			return (value != null) ? ", " + CodeStrings.quote( value.toString() ) : "";
		}

		if( GridBagConstraints.class.isAssignableFrom( cc ) ) {
			Insets insets = (Insets) c.getProperty( "insets", new Insets( 0, 0, 0, 0 ) );
			int hGap = (layout != null) ? layout.getPropertyInt( "$hGap", 0 ) : 0;
			int vGap = (layout != null) ? layout.getPropertyInt( "$vGap", 0 ) : 0;
			// Layout gaps become extra bottom and right insets except in the last row or column;
			// e.g. with vGap 5 in a three-row grid, a cell at gridy 0 and height 1 gets 5 more at
			// the bottom, while one at gridy 2 gets none.
			if( hGap != 0 || vGap != 0 ) {
				int gridx = c.getPropertyInt( "gridx", 0 ) + c.getPropertyInt( "gridwidth", 1 );
				int gridy = c.getPropertyInt( "gridy", 0 ) + c.getPropertyInt( "gridheight", 1 );
				insets = new Insets( insets.top, insets.left,
					insets.bottom + (gridy < GridBagSpec.decodeSpecs( layout.getPropertyString( "$rowSpecs", null ) ).length ? vGap : 0),
					insets.right + (gridx < GridBagSpec.decodeSpecs( layout.getPropertyString( "$columnSpecs", null ) ).length ? hGap : 0) );
			}
			addImport( GridBagConstraints.class.getName() );
			addImport( Insets.class.getName() );
			// The defaults match GridBagConstraints: -1 (RELATIVE) for the position, a span of 1,
			// no weight, CENTER and NONE.
			return ", new GridBagConstraints(" + c.getPropertyInt( "gridx", -1 ) + ", " + c.getPropertyInt( "gridy", -1 ) + ", "
				+ c.getPropertyInt( "gridwidth", 1 ) + ", " + c.getPropertyInt( "gridheight", 1 ) + ", "
				+ CodeStrings.format( doubleOf( c.getProperty( "weightx" ) ) ) + ", " + CodeStrings.format( doubleOf( c.getProperty( "weighty" ) ) ) + ", "
				+ gridBagConstant( c.getPropertyInt( "anchor", GridBagConstraints.CENTER ) ) + ", "
				+ gridBagConstant( c.getPropertyInt( "fill", GridBagConstraints.NONE ) ) + ", "
				+ "new Insets(" + CodeStrings.formatInsets( insets ) + "), "
				+ c.getPropertyInt( "ipadx", 0 ) + ", " + c.getPropertyInt( "ipady", 0 ) + ")";
		}

		// col2 and row2 default to col1 and row1, i.e. a single cell, and both alignments default
		// to 2.
		if( cc.getName().startsWith( "info.clearthought.layout.TableLayoutConstraints" ) || cc.getName().equals( "com.garvodor.runtime.TableConstraints" ) ) {
			addImport( "info.clearthought.layout.TableLayoutConstraints" );
			int col1 = c.getPropertyInt( "col1", 0 );
			int row1 = c.getPropertyInt( "row1", 0 );
			return ", new TableLayoutConstraints(" + col1 + ", " + row1 + ", " + c.getPropertyInt( "col2", col1 ) + ", "
				+ c.getPropertyInt( "row2", row1 ) + ", " + c.getPropertyInt( "hAlign", 2 ) + ", " + c.getPropertyInt( "vAlign", 2 ) + ")";
		}

		if( cc == GridConstraints.class ) {
			addImport( GridConstraints.class.getName() );
			// Both size policies default to can-shrink plus can-grow.
			int policy = GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW;
			return ", new GridConstraints(" + c.getPropertyInt( "row", 0 ) + ", " + c.getPropertyInt( "column", 0 ) + ", "
				+ c.getPropertyInt( "rowSpan", 1 ) + ", " + c.getPropertyInt( "colSpan", 1 ) + ", "
				+ AlignmentNames.nameOf( c.getPropertyInt( "anchor", GridConstraints.ANCHOR_CENTER ), GridManagerAdapter.anchors ) + ", "
				+ AlignmentNames.nameOf( c.getPropertyInt( "fill", GridConstraints.FILL_NONE ), GridManagerAdapter.fills ) + ", "
				+ AlignmentNames.nameOf( c.getPropertyInt( "hSizePolicy", policy ), GridManagerAdapter.sizePolicies ) + ", "
				+ AlignmentNames.nameOf( c.getPropertyInt( "vSizePolicy", policy ), GridManagerAdapter.sizePolicies ) + ", null, null, null)";
		}

		Object value = c.getProperty( "value" );
		// Any other constraints object is written by valueCode according to its own class.
		return (value != null) ? ", " + valueCode( null, value, value.getClass() ) : "";
	}

	private static double doubleOf( Object value ) {
		// Non-numbers, including a missing weight, count as 0.
		return (value instanceof Number) ? ((Number) value).doubleValue() : 0.0;
	}

	private static String gridBagConstant( int value ) {
		for( java.lang.reflect.Field f : GridBagConstraints.class.getFields() ) {
			try {
				// Excluding RELATIVE and REMAINDER means a value of 0 is never named REMAINDER.
				if( Modifier.isStatic( f.getModifiers() ) && f.getType() == int.class && f.getInt( null ) == value &&
					!f.getName().equals( "RELATIVE" ) && !f.getName().equals( "REMAINDER" ) )
				  return "GridBagConstraints." + f.getName();
			} catch( IllegalAccessException ex ) {
				// not readable
			}
		}
		// A value without a matching constant stays a number.
		return String.valueOf( value );
	}

	private static String boundsArgs( FormLayoutConstraints c, String childExpr ) {
		int x = (c != null) ? c.getPropertyInt( "x", 0 ) : 0;
		int y = (c != null) ? c.getPropertyInt( "y", 0 ) : 0;
		int width = (c != null) ? c.getPropertyInt( "width", -1 ) : -1;
		int height = (c != null) ? c.getPropertyInt( "height", -1 ) : -1;
		// A negative or missing width or height means the preferred size, e.g. width -1 gives
		// "label1.getPreferredSize().width".
		return x + ", " + y + ", "
			+ ((width >= 0) ? String.valueOf( width ) : childExpr + ".getPreferredSize().width") + ", "
			+ ((height >= 0) ? String.valueOf( height ) : childExpr + ".getPreferredSize().height");
	}

	/**
	 * Without a layout manager, a container's preferred size covers the bounds of its children.
	 */
	private void preferredSizeCode( String target ) {
		addImport( Dimension.class.getName() );
		addImport( Rectangle.class.getName() );
		addImport( Insets.class.getName() );
		// The generated block takes the largest right and bottom edges of the children and adds
		// the right and bottom insets.
		addLines( new String[] {
			"{",
			"\t// compute preferred size",
			"\tDimension preferredSize = new Dimension();",
			"\tfor(int i = 0; i < " + call( target, "getComponentCount(); i++) {" ),
			"\t\tRectangle bounds = " + call( target, "getComponent(i).getBounds();" ),
			"\t\tpreferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);",
			"\t\tpreferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);",
			"\t}",
			"\tInsets insets = " + call( target, "getInsets();" ),
			"\tpreferredSize.width += insets.right;",
			"\tpreferredSize.height += insets.bottom;",
			"\t" + call( target, "setMinimumSize(preferredSize);" ),
			"\t" + call( target, "setPreferredSize(preferredSize);" ),
			"}",
		} );
	}

	//---- bindings -------------------------------------------------------------

	private void bindingCode() {
		for( FormBindingGroup group : model.getRoot().getBindingGroups() ) {
			// Empty groups produce neither code nor a variable; variableLines makes the same
			// check.
			if( !hasBindings( group ) )
				continue;
			String var = getBindingExpression( group, false );
			addLine( "" );
			if( settings.isCommentsEnabled() )
				addLine( "//---- " + var + " ----" );
			templateLines( "_component_binding_initialization", lines );
			addLine( var + " = new BindingGroup();" );
			addImport( "org.jdesktop.beansbinding.BindingGroup" );
			for( FormBinding binding : group.getBindings() ) {
				addImport( "org.jdesktop.beansbinding.Bindings" );
				addImport( "org.jdesktop.beansbinding.AutoBinding.UpdateStrategy" );
				Object strategy = binding.getProperty( "updateStrategy" );
				String name = binding.getPropertyString( "name", null );
				String nameArg = (name != null) ? ", " + CodeStrings.quote( name ) : "";
				// The strategy defaults to READ_WRITE; the trailing comma continues the call on
				// the next lines.
				String strategyArg = "UpdateStrategy." + ((strategy != null) ? strategy.toString() : "READ_WRITE") + ",";
				// Bindings of the elements of a table, list or combo box use the Swing binding
				// classes instead.
				String swingBinding = "elements".equals( binding.getTargetPath() ) ? swingBindingType( binding.getTarget() ) : null;
				if( swingBinding != null ) {
					swingBindingCode( var, binding, swingBinding, strategyArg, nameArg );
					continue;
				}
				addLine( var + ".addBinding(Bindings.createAutoBinding(" + strategyArg );
				addLine( "\t" + bindingSide( binding.getProperty( "source" ), binding.getSourcePath() ) + "," );
				addLine( "\t" + bindingSide( binding.getProperty( "target" ), binding.getTargetPath() ) + nameArg + "));" );
			}
			ArrayList<String> code = new ArrayList<>();
			hooks.addBindingCode( code, group, var );
			addLines( code.toArray( new String[code.size()] ) );
			// bind is called after the hooks' extra code for the group.
			addLine( var + ".bind();" );
		}
	}

	/**
	 * "JTableBinding", "JListBinding" or "JComboBoxBinding" for the elements of the named
	 * component, else null.
	 */
	private String swingBindingType( String target ) {
		FormComponent comp = (target != null) ? model.getFormComponent( target ) : null;
		Class<?> cls = (comp != null) ? typeHelper.loadClass2( comp.getClassName() ) : null;
		// The first matching type wins, e.g. a JTable subclass gives "JTableBinding".
		for( Class<?> swing : new Class<?>[] { JTable.class, JList.class, JComboBox.class } ) {
			if( cls != null && swing.isAssignableFrom( cls ) )
				return swing.getSimpleName() + "Binding";
		}
		return null;
	}

	/**
	 * The binding of the elements of a table, list or combo box, with the table's columns or the
	 * list's detail binding of the "subBindings".
	 */
	private void swingBindingCode( String var, FormBinding binding, String type, String strategyArg, String nameArg ) {
		addImport( "org.jdesktop.swingbinding.SwingBindings" );
		addImport( "org.jdesktop.swingbinding." + type );
		addLine( "{" );
		addLine( "\t" + type + " binding = SwingBindings.create" + type + "(" + strategyArg );
		addLine( "\t\t" + bindingSide( binding.getProperty( "source" ), binding.getSourcePath() ) + "," );
		addLine( "\t\t" + bindingBean( binding.getProperty( "target" ) ) + nameArg + ");" );
		for( FormBinding sub : (FormBinding[]) binding.getProperty( "subBindings", new FormBinding[0] ) ) {
			// The source side comes back as "this, " plus the property expression, and cutting
			// that prefix leaves just the property.
			String property = bindingSide( null, sub.getSourcePath() ).substring( "this, ".length() );
			// Lists and combo boxes take one detail binding, from the first sub-binding; tables
			// add a column binding for every sub-binding.
			if( !type.equals( "JTableBinding" ) ) {
				addLine( "\tbinding.setDetailBinding(" + property + ");" );
				break;
			}
			StringBuilder column = new StringBuilder( "\tbinding.addColumnBinding(" ).append( property ).append( ")" );
			Object columnName = sub.getProperty( "columnName" );
			if( columnName != null )
				column.append( "\n\t\t.setColumnName(" ).append( valueCode( null, columnName, String.class ) ).append( ")" );
			String columnClass = sub.getPropertyString( "columnClass", null );
			if( columnClass != null )
				column.append( "\n\t\t.setColumnClass(" ).append( typeName( columnClass ) ).append( ".class)" );
			// A column is editable unless its sub-binding says otherwise.
			if( !sub.getPropertyBoolean( "editable", true ) )
				column.append( "\n\t\t.setEditable(false)" );
			addLines( (column + ";").split( "\n" ) );
		}
		addLine( "\t" + var + ".addBinding(binding);" );
		addLine( "}" );
	}

	private String bindingBean( Object bean ) {
		String name = (bean instanceof FormReference) ? ((FormReference) bean).getName() : (String) bean;
		FormComponent comp = (name != null) ? model.getFormComponent( name ) : null;
		// Unknown or missing names fall back to "this".
		return (comp != null) ? localName( comp, nameScope ) : "this";
	}

	private String bindingSide( Object bean, String path ) {
		String beanExpr = bindingBean( bean );
		if( path == null )
			return beanExpr + ", " + "ObjectProperty.create()";
		// Paths containing ${ are EL expressions, others plain property names; e.g. "${name}"
		// gives ELProperty.create("${name}").
		String property = (path.contains( "${" ) ? "ELProperty" : "BeanProperty");
		addImport( "org.jdesktop.beansbinding." + property );
		return beanExpr + ", " + property + ".create(" + CodeStrings.quote( path ) + ")";
	}

	//---- values ---------------------------------------------------------------

	/**
	 * The Java expression of a property value; null if there is none.
	 */
	private String valueCode( PropertyEditorContext context, Object value, Class<?> type ) {
		// The checks run from the explicit null marker through the literal types, with the
		// property editor as the last resort.
		if( value == FormObject.NULL_VALUE )
			return "null";
		if( value instanceof String )
			return toStringLiteral( (String) value );
		if( value instanceof FormMessage )
			return JavaValueFormatter.format( value, model, nameRegistry );
		if( value instanceof Boolean )
			return value.toString();
		if( value instanceof Character ) {
			StringBuilder buf = new StringBuilder( "'" );
			CodeStrings.appendEscaped( buf, (Character) value, '\'' );
			return buf.append( '\'' ).toString();
		}
		if( value instanceof Number )
			return CodeStrings.format( (Number) value, sourceLevel >= 5 || (type != null && type.isPrimitive()) );
		if( value instanceof FormReference ) {
			FormComponent comp = model.getFormComponent( ((FormReference) value).getName() );
			return (comp != null) ? localName( comp, nameScope ) : "null";
		}
		if( value instanceof Enum )
			return typeName( ((Enum<?>) value).getDeclaringClass().getName() ) + "." + ((Enum<?>) value).name();
		if( value instanceof Class )
			return typeName( ((Class<?>) value).getName() ) + ".class";
		// Only exact Color instances are handled here; subclasses go to the property editor.
		if( value instanceof Color && value.getClass() == Color.class )
			return ColorEditor.toJavaCode( (Color) value );
		if( value.getClass() == Font.class ) {
			Font font = (Font) value;
			String[] styles = { "Font.PLAIN", "Font.BOLD", "Font.ITALIC", "Font.BOLD | Font.ITALIC" };
			// The style's two low bits pick the name, e.g. style 3 gives "Font.BOLD |
			// Font.ITALIC".
			return "new Font(" + CodeStrings.quote( font.getName() ) + ", " + styles[font.getStyle() & 3] + ", " + font.getSize() + ")";
		}
		if( value instanceof Insets )
			return "new Insets(" + CodeStrings.formatInsets( (Insets) value ) + ")";
		if( value instanceof Dimension )
			return "new Dimension(" + ((Dimension) value).width + ", " + ((Dimension) value).height + ")";
		if( value instanceof Point )
			return "new Point(" + ((Point) value).x + ", " + ((Point) value).y + ")";
		if( value instanceof Rectangle ) {
			Rectangle r = (Rectangle) value;
			return "new Rectangle(" + r.x + ", " + r.y + ", " + r.width + ", " + r.height + ")";
		}

		// the property editor of the type gives the code
		PropertyEditor editor = PropertyEditorRegistry2.createEditor( (type != null && !type.isPrimitive()) ? type : value.getClass() );
		if( editor == null )
			return null;
		if( editor instanceof FormPropertyEditor && context != null )
			((FormPropertyEditor) editor).setValueModel( context );
		editor.setValue( value );
		String code = editor.getJavaInitializationString();
		// the classes that the editor's code names are imported
		String[] classes = (editor instanceof FormPropertyEditor) ? ((FormPropertyEditor) editor).getItemTitles() : null;
		for( int i = 0; classes != null && i < classes.length; i++ )
			addImport( classes[i] );
		// Code containing "???" counts as no code, and the caller then writes a comment line
		// instead.
		return (code != null && !code.contains( "???" )) ? code : null;
	}

	//---- class members outside the regions ------------------------------------

	private void appendMissingMethods( StringBuilder members, ClassInfo clazz, Map<String, String> renames, Indenter indenter ) {
		for( Map.Entry<String, String> e : handlers.entrySet() ) {
			String code = e.getValue();
			// The name is the word right before the first parenthesis, e.g. "private void
			// okPressed(ActionEvent e)" gives "okPressed".
			String name = code.substring( 0, code.indexOf( '(' ) );
			name = name.substring( name.lastIndexOf( ' ' ) + 1 );
			if( !hasMethod( clazz, name, renames ) )
				appendMember( members, code, indenter );
		}

		// The stub is added only if some component asked for custom creation and the class lacks
		// the method.
		if( customCreate && !hasMethod( clazz, CREATE_METHOD, renames ) )
			appendMember( members, "private void " + CREATE_METHOD + "() {\n\t// TODO: add custom component creation code here\n}", indenter );

		// getters
		model.accept( comp -> {
			// Getters are made for member variables flagged on the component, or by the form's
			// default when the component has no flag.
			if( comp != nameScope && !locals.get( comp ) &&
				comp.getAuxiliaryPropertyBoolean( CodeGeneratorProperties.VARIABLE_GETTER,
					model.getRoot().getAuxiliaryPropertyBoolean( CodeGeneratorProperties.DEFAULT_VARIABLE_GETTER, false ) ) )
			{
				String var = varNames.get( comp );
				// The getter uses the unprefixed name, e.g. "okButton" gives "getOkButton" even
				// when the variable is "m_okButton".
				String getter = StringUtils.capitalize( "get", GeneratorSettings.variableName( comp ) );
				if( !hasMethod( clazz, getter, renames ) )
					appendMember( members, "public " + variableType( comp ) + " " + getter + "() {\n\treturn " + var + ";\n}", indenter );
			}
			return true;
		} );
	}

	/**
	 * Whether the class has the method, or has it under an old name that is renamed.
	 */
	private static boolean hasMethod( ClassInfo clazz, String name, Map<String, String> renames ) {
		for( MethodDescriptor m : clazz.methods ) {
			// Only names are compared, not parameters; a method whose old name maps to the wanted
			// name counts, because renameOldNames renames it.
			if( m.methodName.equals( name ) || name.equals( renames.get( m.methodName ) ) )
				return true;
		}
		return false;
	}

	private static void appendMember( StringBuilder members, String code, Indenter indenter ) {
		// Each member is preceded by a blank line and re-indented to one indentation level inside
		// the class.
		members.append( "\n" ).append( indenter.reindent( code + "\n", indenter.getIndentSize() ) );
	}

	private String nestedClass( FormModel model, String className ) {
		FormComponent[] comp = new FormComponent[1];
		// The first component that declares the class name supplies the superclass and the
		// template.
		model.accept( c -> {
			if( comp[0] == null && className.equals( c.getAuxiliaryPropertyString( CodeGeneratorProperties.CLASS_NAME, null ) ) )
				comp[0] = c;
			return true;
		} );
		HashMap<String, String> vars = templateVariables();
		vars.put( "class_name", className );
		vars.put( "modifiers", Modifier.toString( settings.getNestedModifiers() ) );
		vars.put( "constructor_modifiers", "" );
		vars.put( "extends_declaration", "extends " + typeName( comp[0].getClassName() ) + " " );
		vars.put( "component_initialization", "" );
		vars.put( "variables_declaration", "" );
		String template = templateName( comp[0] );
		// A nested class without a specific template uses _empty_class instead of _class.
		return expand( CodeGenTemplateSettings.load( nameRegistry ).getTemplates()
			.getTemplateText( template.equals( "_class" ) ? "_empty_class" : template ), vars ).trim();
	}

	/**
	 * The template of the most specific superclass of the component that has one, else "_class".
	 */
	private String templateName( FormComponent comp ) {
		TemplateSet templates = CodeGenTemplateSettings.load( nameRegistry ).getTemplates();
		// Walks from the component's class up to Object, and the first class with a template of
		// the same name wins; a class that fails to load yields "_class".
		for( Class<?> cls = typeHelper.loadClass2( comp.getClassName() ); cls != null; cls = cls.getSuperclass() ) {
			for( String name : templates.getTemplateNames() ) {
				if( name.equals( cls.getName() ) )
					return name;
			}
		}
		return "_class";
	}

	private static ClassInfo findNestedClass( ClassInfoTable unit, ClassInfo outer, String name ) {
		for( ClassInfo c : unit.classes ) {
			// Any class strictly inside the outer body counts, at any depth.
			if( c.className.equals( name ) && c.bodyStart > outer.bodyStart && c.bodyEnd < outer.bodyEnd )
				return c;
		}
		return null;
	}

	/**
	 * Old variable and handler names of the source, mapped to the current ones.
	 */
	private HashMap<String, String> renames( GeneratorSettings generatorSettings ) {
		HashMap<String, String> renames = new HashMap<>();
		String prefix = model.getRoot().getAuxiliaryPropertyString( CodeGeneratorProperties.MEMBER_VARIABLE_PREFIX,
			settings.getMemberPrefix() );
		// Old names get the same prefix as the current ones so they match what the source
		// contains; handler names with a dot are never renamed.
		model.accept( comp -> {
			String old = generatorSettings.getOldName( comp );
			if( old != null && !"this".equals( old ) ) {
				if( !locals.get( comp ) && prefix != null )
					old = prefix + old;
				if( !old.equals( varNames.get( comp ) ) )
					renames.put( old, varNames.get( comp ) );
			}
			for( FormEvent event : comp.getEvents() ) {
				String oldHandler = generatorSettings.getOldHandler( event );
				if( oldHandler != null && !oldHandler.equals( event.getHandler() ) && oldHandler.indexOf( '.' ) < 0 )
					renames.put( oldHandler, event.getHandler() );
			}
			return true;
		} );
		return renames;
	}

	/**
	 * Renames old variable names and handler methods outside of the guarded regions.
	 */
	private void renameOldNames( Map<String, String> renames, String text, ClassInfo clazz, TextEditBatch batch ) {
		if( renames.isEmpty() )
			return;

		TextRange3[] regions = GenRegions.findRegions( text );
		// The pattern also matches literals and comments, but only bare names fill group 1, so
		// strings and comments stay unchanged; e.g. in "this.oldName" only oldName is replaced.
		Matcher m = REFERENCE.matcher( text ).region( clazz.bodyStart, clazz.bodyEnd );
		outer:
		while( m.find() ) {
			String newName = (m.group( 1 ) != null) ? renames.get( m.group( 1 ) ) : null;
			if( newName == null )
				continue;
			// Names inside guarded regions are skipped, since those regions are rewritten with the
			// new names anyway.
			for( TextRange3 region : regions ) {
				if( m.start() >= region.startOffset && m.start() < region.endOffset )
					continue outer;
			}
			batch.replace( m.start( 1 ), m.group( 1 ).length(), newName );
		}
	}

	/**
	 * Adds import statements for the types that the generated code uses and the source does not
	 * import yet: one per class, or one per package without explicit imports.
	 */
	private void addImports( ClassInfoTable unit, String text, TextEditBatch batch, String sep, String code, String className ) {
		// Scanning the generated code adds imports for simple names that were written without
		// typeName, e.g. in templates or custom code.
		scanTypes( code, className );
		TreeSet<String> statements = importStatements( unit );
		if( statements.isEmpty() )
			return;

		StringBuilder buf = new StringBuilder();
		for( String statement : statements )
			buf.append( "import " ).append( statement ).append( ';' ).append( sep );

		TextOffset[] existing = unit.getImports();
		// Statements go after the last existing import, else after the package statement with a
		// blank line, else at the very start of the file.
		if( existing.length > 0 ) {
			int end = text.indexOf( ';', existing[existing.length - 1].offset ) + 1;
			batch.insert( end, sep + buf.toString().substring( 0, buf.length() - sep.length() ) );
		}
		else if( unit.packageDecl != null ) {
			int end = text.indexOf( ';', unit.packageDecl.offset ) + 1;
			batch.insert( end, sep + sep + buf.toString().trim() );
		} else
			batch.insert( 0, buf.toString() + sep );
	}

	/**
	 * Finds the simple type names of the code (capitalized names that are no variables) and adds
	 * the imports of those that a package of the form knows.
	 */
	private void scanTypes( String code, String className ) {
		// Variable names, nested classes and the form's own class are never treated as types to
		// import.
		HashSet<String> known = new HashSet<>( varNames.values() );
		known.addAll( nestedClasses );
		known.add( className );
		Matcher m = IDENTIFIER.matcher( code );
		while( m.find() ) {
			String name = m.group( 1 );
			if( name == null || known.contains( name ) || imported( name ) )
				continue;
			// The first hit wins; a java.lang class such as String stops the search, and
			// importStatements later drops its import.
			for( String pkg : candidatePackages() ) {
				if( lookupClass( pkg + "." + name ) != null ) {
					addImport( pkg + "." + name );
					break;
				}
			}
			// Each name is looked up once per scan, whether or not it was found.
			known.add( name );
		}
	}

	/**
	 * Import statements of the imports that the source lacks: one per class, or one per package
	 * without explicit imports; none for java.lang and the form's own package.
	 */
	private TreeSet<String> importStatements( ClassInfoTable unit ) {
		String ownPackage = (unit.packageDecl != null) ? unit.packageDecl.text : "";
		TreeSet<String> statements = new TreeSet<>();
		for( String imp : imports ) {
			String pkg = StringUtils.packageName( imp );
			if( pkg == null || pkg.equals( "java.lang" ) || pkg.equals( ownPackage ) )
				continue;
			// With explicit imports there is one statement per class, otherwise one wildcard per
			// package, and the set removes duplicates; an existing import of the class or of its
			// package wildcard suppresses it.
			String statement = settings.isExplicitImports() ? imp : pkg + ".*";
			boolean present = false;
			for( TextOffset existing : unit.getImports() )
				present |= existing.text.equals( imp ) || existing.text.equals( pkg + ".*" );
			if( !present )
				statements.add( statement );
		}
		return statements;
	}

	/**
	 * The class, or null; a name that is no class is not reported, as the scan tries each name in
	 * several packages.
	 */
	private Class<?> lookupClass( String className ) {
		// The factory's variant with false is used when available, so names tried in the wrong
		// package are not reported.
		return (typeHelper instanceof AbstractComponentFactory)
			? ((AbstractComponentFactory) typeHelper).loadClass3( className, false )
			: typeHelper.loadClass2( className );
	}

	private boolean imported( String simpleName ) {
		for( String imp : imports ) {
			// Matching is by suffix, so an import of a.b.Foo, or of a nested a.b.Outer$Foo, counts
			// for the simple name Foo.
			if( imp.endsWith( "." + simpleName ) || imp.endsWith( "$" + simpleName ) )
				return true;
		}
		return false;
	}

	private ArrayList<String> candidatePackages() {
		ArrayList<String> result = new ArrayList<>();
		result.add( "java.lang" );
		for( String pkg : DEFAULT_PACKAGES )
			result.add( pkg );
		// java.lang first, then the defaults, then the packages of imports recorded during this
		// run.
		result.addAll( packages );
		return result;
	}

	//---- helpers of the generated code ----------------------------------------

	String localName( FormComponent comp, FormComponent scope ) {
		String name = varNames.get( comp );
		// The form class, locals and unknown components are used as they are; member variables get
		// "this." when the form or the settings ask for it.
		if( name == null || "this".equals( name ) || Boolean.TRUE.equals( locals.get( comp ) ) )
			return (name != null) ? name : comp.getName();
		boolean thisPrefix = model.getRoot().getAuxiliaryPropertyBoolean( CodeGeneratorProperties.MEMBER_VARIABLE_THIS,
			settings.isThisPrefix() );
		return thisPrefix ? "this." + name : name;
	}

	String getComponentName( FormComponent comp ) {
		return varNames.get( comp );
	}

	String getComponentExpression( FormComponent comp, boolean qualify ) {
		String name = varNames.get( comp );
		// Unlike localName, qualification here follows the caller's flag instead of the settings.
		return (qualify && !"this".equals( name ) && !Boolean.TRUE.equals( locals.get( comp ) )) ? "this." + name : name;
	}

	boolean hasBindings( FormBindingGroup group ) {
		return group.getBindingCount() > 0;
	}

	String getBindingExpression( FormBindingGroup group, boolean qualify ) {
		String name = groupNames.get( group );
		return qualify ? "this." + name : name;
	}

	PropertyEditorContext getPropertyMetadata( FormModel model, FormComponent component, String name, PropertyDescriptor pd ) {
		return new PropertyGetterSource( this, nameRegistry, null, component, component.getProperty( name ),
			name, false, false, component, pd, name );
	}

	/**
	 * Adds an import line (a request that the generator turns into an import) to the code.
	 */
	void addImport( ArrayList<String> code, String name ) {
		// The trailing ! marks the line as a request: addLine recognizes it through IMPORT_LINE
		// and records the import instead of writing the line.
		code.add( "import " + name + "!" );
	}

	private void addImport( String name ) {
		// Nested class names are stored dotted, and the package is remembered for scanTypes.
		imports.add( name.replace( '$', '.' ) );
		if( StringUtils.packageName( name ) != null )
			packages.add( StringUtils.packageName( name ) );
	}

	/**
	 * The simple name of the class, which the generated imports make known.
	 */
	String getTypeName( Class<?> cls ) {
		return typeName( cls.getName() );
	}

	private String typeName( String className ) {
		// Primitives, classes in the default package and arrays go through javaTypeName without an
		// import. Other classes import their outermost class; e.g. "java.util.Map$Entry" imports
		// java.util.Map and gives "Map.Entry".
		if( className.indexOf( '.' ) < 0 || className.startsWith( "[" ) )
			return StringUtils.javaTypeName( className );
		String outer = className.contains( "$" ) ? className.substring( 0, className.indexOf( '$' ) ) : className;
		addImport( outer );
		return StringUtils.unqualifiedClassName( outer ) + className.substring( outer.length() ).replace( '$', '.' );
	}

	String toStringLiteral( String str ) {
		return CodeStrings.quote( str );
	}

	/**
	 * A Java identifier made of the letters and digits of the text, e.g. "my button" gives
	 * "myButton".
	 */
	String toIdentifier( String str ) {
		StringBuilder buf = new StringBuilder();
		boolean upper = false;
		for( char ch : str.toCharArray() ) {
			// Invalid characters are dropped and capitalize the next kept one; leading invalid
			// characters are simply dropped, e.g. "1st item" gives "stItem".
			if( buf.length() == 0 ? Character.isJavaIdentifierStart( ch ) : Character.isJavaIdentifierPart( ch ) ) {
				buf.append( upper ? Character.toUpperCase( ch ) : ch );
				upper = false;
			} else
				upper = buf.length() > 0;
		}
		String id = buf.toString();
		// A result that CodeStrings rejects as an identifier gets a leading underscore.
		return CodeStrings.isJavaIdentifier( id ) ? id : "_" + id;
	}

	void addLines( String[] lines ) {
		for( String line : lines )
			addLine( line );
	}

	void addLine( String line ) {
		Matcher m = IMPORT_LINE.matcher( line.trim() );
		// Import requests from hooks and generators are intercepted here; empty lines are added
		// without indentation.
		if( m.matches() )
			addImport( m.group( 1 ) );
		else
			lines.add( line.isEmpty() ? line : indent + line );
	}

	/**
	 * Code with several lines, e.g. a statement with layout arguments on lines of their own.
	 */
	private void addCode( String code ) {
		addLines( code.split( "\n" ) );
	}

	/**
	 * Adds the statement that sets the context's property of its component to the value.
	 */
	void writePropertyValue( PropertyEditorContext context, Object value ) {
		FormComponent comp = (FormComponent) context.getFormObject();
		BeanInfoEx beanInfo = typeHelper.getBeanInfoByName( comp.getClassName() );
		PropertyDescriptor pd = (beanInfo != null) ? beanInfo.getPropertyDescriptor( context.getPropertyName() ) : null;
		String code = valueCode( context, value, (pd != null) ? pd.getPropertyType() : null );
		// Without a descriptor or setter the setter name is formed from the property name, and
		// missing value code becomes null.
		String setter = (pd != null && pd.getWriteMethod() != null) ? pd.getWriteMethod().getName()
			: StringUtils.capitalize( "set", context.getPropertyName() );
		addLine( call( localName( comp, nameScope ), setter + "(" + ((code != null) ? code : "null") + ");" ) );
	}

	private void customCode( FormComponent comp, String key ) {
		String code = comp.getAuxiliaryPropertyString( key, null );
		// Any line break style is split, so that each line gets the current indent.
		if( code != null )
			addLines( code.split( "\r\n|\n|\r" ) );
	}

	private String variableType( FormComponent comp ) {
		GridEditorContext creator = ComponentCreators.forClass( comp.getClassName() );
		String className = comp.getAuxiliaryPropertyString( CodeGeneratorProperties.CLASS_NAME, null );
		// The CLASS_NAME property wins, else the creator's type, else the component's class; type
		// parameters are appended, e.g. "JList<String>".
		String type = (className != null) ? className
			: typeName( (creator != null) ? creator.getComponentName( comp ) : comp.getClassName() );
		String typeParameters = CodeGeneratorProperties.getTypeParameters( comp, sourceLevel );
		return (typeParameters != null) ? type + "<" + typeParameters + ">" : type;
	}

	private boolean isComponent( FormComponent comp ) {
		Class<?> cls = typeHelper.loadClass2( comp.getClassName() );
		return cls != null && java.awt.Component.class.isAssignableFrom( cls );
	}

	private boolean isRootPaneContainer( FormContainer c ) {
		Class<?> cls = typeHelper.loadClass2( c.getClassName() );
		return cls != null && RootPaneContainer.class.isAssignableFrom( cls );
	}

	private List<String> variableLines() {
		ArrayList<String> result = new ArrayList<>();
		templateLines( "_variables_declaration", result );
		model.accept( comp -> {
			if( comp != nameScope && !locals.get( comp ) ) {
				String annotations = comp.getAuxiliaryPropertyString( CodeGeneratorProperties.VARIABLE_ANNOTATIONS, null );
				if( annotations != null )
					result.addAll( List.of( annotations.split( "\r\n|\n|\r" ) ) );
				String create = finalCreates.get( comp );
				// Final is kept only for fields initialized in their declaration, since other
				// fields are assigned in initComponents.
				int modifiers = (create != null) ? variableModifiers( comp ) : variableModifiers( comp ) & ~Modifier.FINAL;
				result.add( modifiers( modifiers ) + variableType( comp ) + " " + varNames.get( comp )
					+ ((create != null) ? " = " + create : "") + ";" );
			}
			return true;
		} );
		for( FormBindingGroup group : model.getRoot().getBindingGroups() ) {
			// Groups without bindings have no variable, matching bindingCode.
			if( hasBindings( group ) )
				result.add( modifiers( settings.getVariableModifiers() ) + "BindingGroup " + groupNames.get( group ) + ";" );
		}
		return result;
	}

	private int variableModifiers( FormComponent comp ) {
		return comp.getAuxiliaryPropertyInt( CodeGeneratorProperties.VARIABLE_MODIFIERS,
			CodeGeneratorProperties.getDefaultVariableModifiers( model.getRoot(), nameRegistry ) );
	}

	private static String modifiers( int modifiers ) {
		String s = Modifier.toString( modifiers );
		// A trailing space is added only when there is a modifier, e.g. PRIVATE gives "private ".
		return s.isEmpty() ? s : s + " ";
	}

	private String call( String expr, String method ) {
		// Calls on the form class itself are written unqualified, e.g. "pack();" instead of
		// "this.pack();".
		return "this".equals( expr ) ? method : expr + "." + method;
	}

	/**
	 * Joins code lines, tab-indented, with the line separator, adding the NLS comments of the
	 * settings to lines with string literals.
	 */
	private String joinLines( List<String> code, String sep ) {
		StringBuilder buf = new StringBuilder();
		for( String line : code )
			buf.append( nlsComments( line ) ).append( sep );
		return buf.toString();
	}

	private String nlsComments( String line ) {
		int literals = 0;
		Matcher m = IDENTIFIER.matcher( line );
		while( m.find() ) {
			// IDENTIFIER also matches whole string literals, and each match starting with a quote
			// is counted; e.g. two literals give " //$NON-NLS-1$ //$NON-NLS-2$" for Eclipse.
			// Comment lines are left alone.
			if( m.group().startsWith( "\"" ) )
				literals++;
		}
		if( literals == 0 || line.trim().startsWith( "//" ) )
			return line;
		StringBuilder buf = new StringBuilder( line );
		if( settings.isEclipseNls() ) {
			for( int i = 1; i <= literals; i++ )
				buf.append( " //$NON-NLS-" ).append( i ).append( '$' );
		}
		if( settings.isIdeaNls() )
			buf.append( " //NON-NLS" );
		if( settings.isNetBeansNoI18n() )
			buf.append( " //NOI18N" );
		return buf.toString();
	}

	//---- templates and regions ------------------------------------------------

	private HashMap<String, String> templateVariables() {
		HashMap<String, String> vars = new HashMap<>();
		// The date in the default locale's format and the user name from the system property,
		// available to every template.
		vars.put( "date", DateFormat.getDateInstance().format( new Date() ) );
		vars.put( "user", System.getProperty( "user.name" ) );
		return vars;
	}

	private String templateText( String name ) {
		String text = CodeGenTemplateSettings.load( nameRegistry ).getTemplates().getTemplateText( name );
		return expand( (text != null) ? text : "", templateVariables() );
	}

	private void templateLines( String name, List<String> target ) {
		String text = templateText( name );
		if( !text.trim().isEmpty() )
			target.addAll( List.of( text.trim().split( "\r\n|\n|\r" ) ) );
	}

	/**
	 * Replaces the ${name} variables of a template; continuation lines of a multi-line value
	 * get the indentation of the line that holds the variable.
	 */
	private static String expand( String template, Map<String, String> vars ) {
		StringBuilder buf = new StringBuilder();
		int pos = 0;
		// A ${ without a closing brace ends the scan and the rest is copied as it is; unknown
		// variables stay in the text unchanged.
		for( int i; (i = template.indexOf( "${", pos )) >= 0; ) {
			int end = template.indexOf( '}', i );
			if( end < 0 )
				break;
			String value = vars.get( template.substring( i + 2, end ) );
			buf.append( template, pos, i );
			if( value == null )
				buf.append( template, i, end + 1 );
			else {
				int lineStart = template.lastIndexOf( '\n', i ) + 1;
				// Continuation lines get the leading whitespace of the line holding the variable,
				// e.g. value "a\nb" under a tab-indented variable becomes "a" then a line "\tb".
				buf.append( value.replace( "\n", "\n" + Indenter.leadingWhitespace( template.substring( lineStart, i ) ) ) );
			}
			pos = end + 1;
		}
		return buf.append( template.substring( pos ) ).toString();
	}

	private static String regionText( String name ) {
		// The marker text comes from GenRegions, which parses a minimal region built for the name.
		return GenRegions.findRegions( "//GEN-BEGIN:" + name + "\n//GEN-END:" + name + "\n" )[0].text;
	}

	private static String regionBegin( String name ) {
		return regionText( name ) + "  //GEN-BEGIN:" + name;
	}

	/**
	 * "// X - Variables declaration - DO NOT MODIFY" ends with "// X - End of variables
	 * declaration".
	 */
	private static String regionEnd( String name ) {
		String[] parts = regionText( name ).split( " - " );
		return parts[0] + " - End of " + Character.toLowerCase( parts[1].charAt( 0 ) ) + parts[1].substring( 1 )
			+ "  //GEN-END:" + name;
	}

	private static String regionName( String text, TextRange3 region ) {
		// 10 is the length of "GEN-BEGIN:"; the name runs to the first character that cannot be
		// part of an identifier.
		int i = text.indexOf( "GEN-BEGIN:", region.startOffset ) + 10;
		int end = i;
		while( end < text.length() && Character.isJavaIdentifierPart( text.charAt( end ) ) )
			end++;
		return text.substring( i, end );
	}

	private static String indent( String code, String indent ) {
		StringBuilder buf = new StringBuilder();
		for( String line : code.split( "\r\n|\n|\r" ) ) {
			// Empty lines stay empty, and every line, including the last, ends with LF.
			if( !line.isEmpty() )
				buf.append( indent ).append( line );
			buf.append( '\n' );
		}
		return buf.toString();
	}

	//---- source -------------------------------------------------------------

	private static ClassInfoTable parse( String source ) throws DesignerException {
		SourceParser parser = new SourceParser();
		try {
			// Parse failures surface as a DesignerException with the parser's message.
			parser.parse( new java.io.StringReader( source ) );
		} catch( IOException ex ) {
			throw new DesignerException( ex.getMessage(), ex );
		}
		return parser.unit;
	}

	private static ClassInfo findClass( ClassInfoTable unit, String className ) {
		return unit.findClass( className, 0 );
	}

	private static String className( String formName ) {
		return StringUtils.stripExtension( new File( formName ).getName() );
	}

	private String separator( EditableDocument doc ) {
		if( lineSeparator != null )
			return lineSeparator;
		// An explicit separator wins, then the document's, then the system's with LF as fallback.
		return (doc != null) ? doc.getLineSeparator() : System.getProperty( "line.separator", "\n" );
	}

	private static String textOf( EditableDocument doc ) {
		StringBuilder buf = new StringBuilder( doc.getLength() );
		// Copies the document character by character, since EditableDocument is read here only
		// through charAt.
		for( int i = 0; i < doc.getLength(); i++ )
			buf.append( doc.charAt( i ) );
		return buf.toString();
	}

	private static String withSeparator( String s, String sep ) {
		// CRLF and lone CR first become LF, so that every break is replaced exactly once.
		return s.replace( "\r\n", "\n" ).replace( '\r', '\n' ).replace( "\n", sep );
	}

	private static int lineStart( String text, int offset ) {
		int i = offset;
		// Stops after LF or CR, so it finds the line start for any break style.
		while( i > 0 && text.charAt( i - 1 ) != '\n' && text.charAt( i - 1 ) != '\r' )
			i--;
		return i;
	}
}
