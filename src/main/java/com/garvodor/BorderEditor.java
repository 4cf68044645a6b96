/*
 * Swing panel that lets the user pick a border type from a combo box, edit it in that type's
 * sub-editor and see a live preview. The constructor builds one editor per supported border kind.
 * It adds them to the selector along with optional default, none and by-class entries, then
 * preselects the entry that can hold the current value. Choosing an item runs updateSelection,
 * which swaps the sub-editor into borderPanel and writes the resulting value to the editor
 * context. Sub-editors report edits through "borderChanged" property events handled by
 * onBorderChanged. Both paths end in updatePreview.
 */
package com.garvodor;

import com.garvodor.model.SwingBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Property editor for Border value type.
 */
class BorderEditor extends JPanel implements DisplayNameProvider
{
	private final TitledBorderEditorPanel titledEditor;
	private final EmptyBorderEditor emptyEditor;
	private final MatteBorderEditor matteEditor;
	private final LineBorderEditor lineEditor;
	private final EtchedBorderEditor etchedEditor;
	private final BevelBorderEditor bevelEditor;
	private final StyledBorderEditor compoundEditor;
	private final EmptyBorderChooser emptyChooser;
	private final CompoundBorderEditor customEditor;
	private final BorderChooser borderChooser;
	private final DropShadowBorderEditor dropShadowEditor;
	private final BorderClassPanel classPanel;
	private final UnsupportedBorderPanel noBorderPanel;

	/**
	 * Editors matched by exact border class against the current value; this order sets both the
	 * search order and their order in the selector, while classPanel and noBorderPanel are handled
	 * separately.
	 */
	private final BorderHolder[] allEditors;

	private ComboBoxBase<Object> typeSelector;
	private JPanel borderPanel;
	private JPanel previewPanel;
	private ErrorPanel previewLabel;

	final EditorContext editorContext;

	/**
	 * Constructor.
	 *
	 * @param editorContext The editor
	 */
	BorderEditor( final EditorContext editorContext ) {
		this( editorContext, editorContext.getBorderValue() );
	}

	/**
	 * Constructor.
	 *
	 * @param editorContext The editor
	 * @param current Current border value
	 */
	BorderEditor( final EditorContext editorContext, final Border current ) {

		super();
		this.editorContext = editorContext;

		titledEditor = new TitledBorderEditorPanel( this.editorContext );
		emptyEditor = new EmptyBorderEditor( this.editorContext );
		matteEditor = new MatteBorderEditor( this.editorContext );
		lineEditor = new LineBorderEditor( this.editorContext );
		etchedEditor = new EtchedBorderEditor( this.editorContext );
		bevelEditor = new BevelBorderEditor( this.editorContext );
		compoundEditor = new StyledBorderEditor( this.editorContext );
		emptyChooser = new EmptyBorderChooser( this.editorContext );
		customEditor = new CompoundBorderEditor( this.editorContext );
		borderChooser = new BorderChooser( this.editorContext );
		dropShadowEditor = new DropShadowBorderEditor( this.editorContext );
		classPanel = new BorderClassPanel( this.editorContext );
		noBorderPanel = new UnsupportedBorderPanel( this.editorContext );

		allEditors = new BorderHolder[] { bevelEditor, customEditor, dropShadowEditor, emptyEditor, emptyChooser, etchedEditor, lineEditor, matteEditor, compoundEditor, borderChooser, titledEditor };

		// Must run before any addItem call because it creates typeSelector, borderPanel and the
		// preview label.
		initComponents();

		// The default entry is offered only when the value model reports isMovable.
		final boolean allowsDefault = editorContext.getValueModel().isMovable();
		if( allowsDefault )
			typeSelector.addItem( DimensionFormatter.DEFAULT );
		typeSelector.addItem( EditorContext.NONE );
		typeSelector.addItem( classPanel );
		// classPanel is not in allEditors, so its borderChanged listener is registered here on its
		// own.
		classPanel.addPropertyChangeListener( "borderChanged", this::onBorderChanged );

		for( final BorderHolder editor : allEditors ) {
			( (Component) editor ).addPropertyChangeListener( "borderChanged", this::onBorderChanged );
			typeSelector.addItem( editor );
		}

		BorderHolder select = null;
		if( current != null ) {
			final Class<?> borderClass = current.getClass();

			// Exact class comparison: a subclass of a supported border does not match here and
			// falls through to the checks below.
			for( final BorderHolder editor : allEditors )
				if( borderClass == editor.getBorderClass() ) {
					select = editor;
					select.setEditedBorder( current );
					break;
				}

			// Falls back to the titled editor for I18nTitledBorder when no editor's class
			// matched exactly.
			if( select == null && borderClass == I18nTitledBorder.class ) {
				select = titledEditor;
				select.setEditedBorder( current );
			}

			// Borders of any other class go to the generic class panel when its
			// hasPublicEmptyConstructor check accepts them.
			if( select == null && classPanel.hasPublicEmptyConstructor( current ) ) {
				select = classPanel;
				select.setEditedBorder( current );
			}

			// Last resort: noBorderPanel is added to the selector only in this case, so it appears
			// only when no other panel took the value.
			if( select == null ) {
				typeSelector.addItem( noBorderPanel );
				select = noBorderPanel;
				select.setEditedBorder( current );
			}
		}

		// A matched editor always wins; with no current border the choice is NONE if null is
		// supported, else DEFAULT if allowed, else NONE anyway, e.g. null value, null unsupported,
		// movable model gives DEFAULT.
		final Object selItem = select != null
			? select
			: ( editorContext.isNullSupported()
				? EditorContext.NONE
				: ( allowsDefault
					? DimensionFormatter.DEFAULT
					: EditorContext.NONE ) );
		typeSelector.setSelectedItem( selItem );

		// The listener is added after setSelectedItem so the preselection does not dispatch; the
		// call below then shows the first panel without writing back, except that DEFAULT always
		// writes the placeholder.
		typeSelector.addActionListener( e -> updateSelection( true ) );
		updateSelection( false );
	}

	/**
	 * Removes the &lt;None&gt; item.
	 */
	void removeNoneItem() {
		typeSelector.removeItem( EditorContext.NONE );
	}

	/**
	 * Updates the display of the editor panel.
	 *
	 * @param dispatch Whether to send events
	 */
	private void updateSelection( final boolean dispatch ) {

		// remove current content
		borderPanel.removeAll();

		// Stays null for DEFAULT and NONE, which leave borderPanel empty.
		Border value = null;
		final Object sel = typeSelector.getSelectedItem();
		if( sel == DimensionFormatter.DEFAULT ) {
			// Unlike NONE, DEFAULT writes the placeholder even when dispatch is false.
			editorContext.setValue( FormPropertyEditor.placeholderValue );
			updatePreview( null );
		}
		else if( sel == EditorContext.NONE ) {
			if( dispatch )
				editorContext.setValue( null );
			updatePreview( null );
		}
		else if( sel instanceof BorderHolder ) {
			final BorderHolder editor = (BorderHolder) sel;
			borderPanel.add( (Component) editor, BorderLayout.CENTER );
			// A compound editor with neither inner nor outer border yet is seeded with the current
			// value through setInitialBorder, unless that value is already a CompoundBorder.
			if( editor instanceof CompoundBorderEditor &&
				((CompoundBorderEditor) editor).outerBorder == null &&
				((CompoundBorderEditor) editor).innerBorder == null &&
				!( editorContext.getBorderValue() instanceof CompoundBorder ) )
				( (CompoundBorderEditor) editor ).setInitialBorder( editorContext.getBorderValue() );
			value = editor.getBorder2();
			if( dispatch )
				editorContext.setValue( ( value != null ) ? value : FormPropertyEditor.placeholderValue );
			updatePreview( value );
		}

		// update border panel
		borderPanel.revalidate();
		borderPanel.repaint();

		// Runs after every selection change, including the initial one from the constructor.
		ChangeNotifier.notifyChanged( this );
	}

	/**
	 * Handler of border changes.
	 *
	 * @param evt The event data
	 */
	private void onBorderChanged( final PropertyChangeEvent evt ) {

		final Border nb = (Border) evt.getNewValue();
		// Same null-to-placeholder rule as updateSelection, so both paths store identical values
		// for the same border.
		editorContext.setValue( ( nb != null ) ? nb : FormPropertyEditor.placeholderValue );
		updatePreview( nb );
	}

	/**
	 * Called whenever the selected border is changed. Updates the preview
	 * display of border.
	 *
	 * @param border The border
	 */
	private void updatePreview( Border border ) {

		// The unsupported-border panel always gets an empty preview, whatever border it holds.
		if( typeSelector.getSelectedItem() == noBorderPanel )
			border = null;

		// The border is passed through the parent node's component factory, cast to ComponentHost,
		// before display; a SwingBorder result is wrapped in SafeBorder.
		Border realBorder = ( (ComponentHost) editorContext.getValueModel().getParentNode().getComponentFactory() ).updateBorder( border );
		if( realBorder instanceof SwingBorder )
			realBorder = new SafeBorder( realBorder );
		previewLabel.setBorder( realBorder );
	}

	/**
	 * Implementation of DisplayNameProvider interface.
	 *
	 * @return Display name
	 */
	@Override
	public String getDisplayName() {return "ui.property_editors.border";}


	/**
	 * Builds a two-column MigLayout: type label and selector in row 0, properties title in row 1,
	 * borderPanel spanning both columns in row 2, preview title in row 3 and the growing preview
	 * area in row 4.
	 */
	private void initComponents() {
		final MnemonicLabel typeLabel = new MnemonicLabel();
		typeSelector = new ComboBoxBase<>();
		final TitleLabel propertiesTitle = new TitleLabel();
		borderPanel = new JPanel();
		final TitleLabel previewTitle = new TitleLabel();
		previewPanel = new JPanel();
		previewLabel = new ErrorPanel();

		// ======== this ========
		setLayout( new MigLayout( "insets 0",
			// columns
			"[indent+100:n,fill][220:n,grow,fill]",
			// rows
			"[center]para[center][170:n,fill]para[center][75:n,grow,fill]" ) );

		// ---- typeLabel ----
		typeLabel.setTextWithMnemonic( "Border t&ype:" );
		typeLabel.setLabelFor( typeSelector );
		add( typeLabel, "cell 0 0" );
		add( typeSelector, "cell 1 0" );

		// ---- propertiesTitle ----
		propertiesTitle.setText( "Border properties" );
		add( propertiesTitle, "cell 0 1 2 1" );

		// ======== borderPanel ========
		{
			borderPanel.setLayout( new BorderLayout() );
		}
		add( borderPanel, "cell 0 2 2 1,gapx indent" );

		// ---- previewTitle ----
		previewTitle.setText( "Preview" );
		add( previewTitle, "cell 0 3 2 1" );

		// ======== previewPanel ========
		{
			previewPanel.setLayout( new BorderLayout() );
			previewPanel.add( previewLabel, BorderLayout.CENTER );
		}
		add( previewPanel, "cell 0 4 2 1,gapx 6 6,gapy 6 6" );
	}
}
