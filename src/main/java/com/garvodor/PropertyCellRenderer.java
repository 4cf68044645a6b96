/*
 * Renders the cells of a two-column property table. Column 0 shows a property's title with icons,
 * category plus/minus markers and tree lines; column 1 shows its value as a checkbox, as
 * editor-painted content or as text. getTableCellRendererComponent resets the per-cell fields,
 * works out the value, tooltip, colors and font, and may wrap the label in a panel with extra
 * buttons for the hovered row. paintComponent then draws from the fields set there: offset, line
 * kind, icons, painting editor and link ranges. Category rows reach across both columns by
 * shifting the label with cellOffset, and updateUI drops the lazily built children and cached
 * fonts and colors so the next call rebuilds them.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

class PropertyCellRenderer
	extends DefaultTableCellRenderer
{
	private static final int ROW_MARGIN_DEFAULT = 3;
	/**
	 * Indents go through ScaleUtil.scale into cellBorder's extra left margin in column 0:
	 * ICON_INSET when a button icon is shown, NORMAL_INDENT otherwise, and WIDE_INDENT or
	 * WIDER_INDENT (chosen by isWideIndent) for category-kind 3 rows.
	 */
	private static final int ICON_INSET = 3;
	private static final int NORMAL_INDENT = 15;
	private static final int WIDE_INDENT = 25;
	private static final int WIDER_INDENT = 35;
	/**
	 * Scaled, this gap is column 1's extra left margin, the margin before editor-painted values,
	 * and the space between the right icon and the right edge.
	 */
	static final int DEFAULT_GAP = 2;

	/**
	 * Scaled x position of the vertical category line drawn in paintComponent.
	 */
	private static final int LINE_OFFSET = 8;

	/**
	 * Chosen in column 0: LINE_BOTTOM for category kind 2, LINE_TOP (a full-height line) for a
	 * kind 3 row whose next row is also kind 3, and LINE_MIDDLE for the last kind 3 row of a run.
	 */
	private static final int LINE_NONE = 0;
	private static final int LINE_BOTTOM = 1;
	private static final int LINE_TOP = 2;
	private static final int LINE_MIDDLE = 3;

	/**
	 * One border shared by every cell; getTableCellRendererComponent resets its visibility and
	 * extra margins on each call.
	 */
	private final MarginBorder cellBorder;
	private final Icon expandIcon = Icons.loadIcon("com/garvodor/designer/resources/editors/plus.png");
	private final Icon collapseIcon = Icons.loadIcon("com/garvodor/designer/resources/editors/minus.png");
	/**
	 * The plus icon wrapped in EllipsisIcon, shown for category kind 4.
	 */
	private final Icon wrappedExpandIcon;
	/**
	 * Set only for column 0 cells and reset to null on every call; paintComponent draws leftIcon
	 * right-aligned at scaled x 23 and rightIcon at the right edge.
	 */
	private Icon leftIcon;
	private Icon rightIcon;
	/**
	 * Horizontal shift used for category rows: a positive value widens the label to the right, a
	 * negative one moves it left; adjustWidth applies it at paint time.
	 */
	int cellOffset;
	private int lineKind;
	private Color lineColor;
	/**
	 * Set only for paintable column 1 values; paintComponent then lets this editor draw the value
	 * instead of text.
	 */
	private PropertyEditor paintingEditor;
	/**
	 * These children are created on first need, reused for later cells, and nulled in updateUI.
	 */
	private TooltipPanel cellPanel;
	JCheckBox checkBox;
	private JPanel checkBoxPanel;
	private JLabel popupArrowLabel;
	private IntSpinner textPopupButton;
	private EllipsisButton customEditorButton;
	private EllipsisButton iconButton;
	private EllipsisButton actionButton;
	/**
	 * Derived fonts cached after the first derive; paintComponent compares them by identity to
	 * decide on text antialiasing.
	 */
	private Font boldFont;
	private Font italicFont;
	private Font boldItalicFont;
	private boolean selected;
	/**
	 * Filled once by updateColors; a null backgroundColor means the three colors are not computed
	 * yet.
	 */
	private Color backgroundColor;
	private Color foregroundColor;
	private Color disabledForeground;
	/**
	 * Styled ranges of a StyledTextBuilder value, passed to TextPainter so that link parts and
	 * filter matches are drawn styled.
	 */
	private ColorRange[] linkRanges;
	private boolean rendererSelected;

	PropertyCellRenderer() {
		// Margins start at zero; each render call sets the extra left and right sizes it needs.
		cellBorder = new MarginBorder(UIManager.getBorder("Table.focusCellHighlightBorder"),
			null, 0, 0, 0, 0);
		wrappedExpandIcon = new EllipsisIcon(Icons.loadIcon("com/garvodor/designer/resources/editors/plus.png"));

		// Swing's "html.disable" client property stops the label from interpreting text that
		// starts with <html>, so property values show literally.
		putClientProperty( "html.disable", Boolean.TRUE );
	}

	@Override
	public void updateUI() {
		// Clearing all this before super.updateUI makes the next render rebuild the children and
		// recompute fonts and colors from the new look and feel.
		cellPanel = null;
		checkBox = null;
		checkBoxPanel = null;
		popupArrowLabel = null;
		textPopupButton = null;
		customEditorButton = null;
		iconButton = null;
		actionButton = null;
		boldFont = null;
		italicFont = null;
		boldItalicFont = null;
		backgroundColor = null;
		foregroundColor = null;
		disabledForeground = null;

		super.updateUI();
	}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column )
	{
		// One instance renders every cell, so the per-cell state is cleared here; a stale icon,
		// offset or line kind would otherwise show up in the next painted cell.
		selected = isSelected;
		rightIcon = null;
		leftIcon = null;
		cellOffset = 0;
		lineKind = LINE_NONE;
		lineColor = DesignerSettings.getPropCategoryLineColor();
		paintingEditor = null;

		// Both casts need the table to be a SelectionTable and its model a PropertyEditorRegistry;
		// anything else throws ClassCastException.
		SelectionTable selTable = (SelectionTable) table;
		boolean hover = (row == selTable.getHoverRow() &&
			column == selTable.getHoverColumn());

		PropertyEditorRegistry model = (PropertyEditorRegistry) table.getModel();
		boolean isRowCategory = model.isCategoryRow( row );
		// Example with column widths 100 and 200: column 0 gets cellOffset 200 and is painted 300
		// wide, while column 1 gets -100, renders row value of column 0 and is moved 100 left, so
		// both cells draw the same text from the start of column 0.
		if( isRowCategory ) {
			// Category rows span entire table.
			// Move category text to column 0 and paint segments in column 1.
			if( column == 0 ) {
				// add value width of column 1 so that the text in column 0 is not visible
				cellOffset = table.getCellRect( row, 1, false ).width;
			} else {
				// add width of column 0 so that the text of column 0 is visible in column 0
				cellOffset = -table.getCellRect( row, 0, false ).width;

				// make column 0 the current column
				column = 0;
				value = model.getValueAt( row, 0 );
				hasFocus = false;
			}
			// For category rows, hovering any column counts as hovering the row.
			hover = (row == selTable.getHoverRow() && selTable.getHoverColumn() >= 0);
		}

		// Always checks column 1, so column 0's title colors follow the editability of the value.
		boolean editable = model.isCellEditable( row, 1 );

		// The node's title is used as the error message: when it is non-null, column 0 gets a
		// warning overlay and the tooltip gets a Warning section.
		BindingTreeNode pi2 = model.getPropertyInfo(row);
		String errorMessage = pi2.getTitle();
		// Row height without the margin, used to size the action component and the extra buttons.
		int rowHeight = table.getRowHeight(row) - table.getRowMargin();
		String tooltip = null;
		Color foreground = null;
		Color background = pi2.getBackground();
		Icon buttonIcon = null;
		Font font = table.getFont();
		// Starts as this label and may be swapped for checkBoxPanel; cellPanel may wrap it at the
		// end.
		JComponent c = this;
		Component actionComponent = null;
		boolean hasCategoryIcon = false;
		boolean showDropdownArrow = false;
		boolean showTextPopupButton = false;
		boolean showCustomEditorButton = false;
		boolean showIconButton = false;
		Icon iconButtonIcon = null;
		Action[] actions = null;
		FormPropertyEditor fpe = null;

		if( column == 1 ) {
			PropertyEditor editor = model.getPropertyEditor(row);
			fpe = (editor instanceof FormPropertyEditor)
				? (FormPropertyEditor) editor
				: null;

			// get value to be edited
			Object origValue = value;
			// The editor sees null for NULL_VALUE, while origValue keeps the difference between an
			// explicit null and an unset value for the text fallbacks below.
			if( value == FormObject.NULL_VALUE )
				value = null;

			boolean containerSelection = (pi2 instanceof Checkable);
			// An incomplete Checkable node shows message 257 as both text and tooltip, and its
			// editor is not consulted.
			if( containerSelection && !((Checkable)pi2).isComplete() ) {
				value = tooltip = Messages.getString(257);
			} else if( origValue == null &&
				model.getTargetObject(row) instanceof BorderPanelIface )
			{
				// A null value on a BorderPanelIface target shows message 258 instead of editor
				// output.
				value = tooltip = Messages.getString(258);
			} else if( editor != null ) {
				// try/catch everything in renderer
				try {
					Class<?> valueType = pi2.getValueType();
					// A primitive editor cannot take null, so a zero default is used, such as
					// Integer 0 for int.
					if( value == null &&
						valueType != null && valueType.isPrimitive() )
					{
						// primitive types need a non-null value
						value = defaultValueFor(valueType);
					}

					editor.setValue(value);
					if( fpe != null ) {
						// The value model is set before the icon and tooltip are read, because
						// both are then read from this editor.
						fpe.setValueModel( new DelegatingSubProperty( this,
							model.getDesigner().getProject(), model.getDesigner(),
							model.getFormObject(row),
							model.getTargetObject(row),
							pi2.getName(),
							containerSelection, pi2.isModified(), pi2 ) );

						// get icon only if not paintable
						buttonIcon = !editor.isPaintable() ? fpe.getDisabledIcon() : null;

						// get tooltip from FormPropertyEditor
						tooltip = fpe.getToolTipText();
					}
					// Boolean values render as a checkbox; the box and its panel are built once
					// and reused for later rows.
					if( valueType == Boolean.TYPE || valueType == Boolean.class ) {
						// boolean -> checkbox

						if( checkBox == null ) {
							checkBox = new JCheckBox();
							checkBox.setBorderPaintedFlat( true );
							checkBox.setBorder( null );
							checkBox.setOpaque( false );
							if( JavaVersion.IS_MAC_OS_X )
								checkBox.putClientProperty( "JComponent.sizeVariant", "mini" );
							checkBoxPanel = new RendererPanel( this, new BorderLayout() );
							checkBoxPanel.add( checkBox );
						}

						// This local shadows the field of the same name and holds only the
						// checkbox state.
						boolean selected = (value instanceof Boolean && ((Boolean)value).booleanValue());
						// The box looks enabled for editable rows, and also for selected rows so
						// that it does not look disabled on the selection color.
						checkBox.setEnabled( editable || isSelected );
						checkBox.setSelected( selected );

						// Example: a Boolean wrapper property with an unset value (origValue null)
						// shows "(not set)"; an explicit NULL_VALUE shows the editor's text; a set
						// value shows "true" or "false".
						String text = (valueType == Boolean.class && value == null)
							? (origValue == FormObject.NULL_VALUE
								? getEditorText( editor )
								: "(not set)")
							: selected ? "true" : "false";
						checkBox.setText( text );
						tooltip = text;

						// use panel for renderer component
						c = checkBoxPanel;
					} else if( editor.isPaintable() ) {
						// paintable property
						value = null;
						// Label text is cleared so only the editor's painting shows; the text form
						// still serves as the tooltip.
						if( tooltip == null )
							tooltip = editor.getAsText();
						paintingEditor = editor;
					} else {
						// not paintable and not boolean -> show value as text

						boolean found = false;
						// Options come in triples, read as display value at i and stored value at
						// i+1. Example: {"Left", 2, a, "Right", 4, b} with value 4 matches at i=3
						// and shows "Right".
						Object[] options = pi2.getOptions();
						if( options != null ) {
							for( int i = 0; i < options.length; i += 3 ) {
								if( StringUtils.safeEquals( value, options[i+1] )) {
									value = options[i];
									found = true;
									if( value != null )
										value = parseLinkValue( value.toString() );
									break;
								}
							}
						}
						// Fallback order: custom editor output, then choice codes, then choice
						// labels for the hovered row, then getAsText.
						if( !found ) {
							if( fpe != null ) {
								value = fpe.getCustomEditor2();
								if( value == null ) {
									String[] choiceLabels = fpe.getChoiceCodes();
									if( choiceLabels != null ) {
										// One code with tooltips, or an explicit null, shows the
										// first code alone; otherwise labels and codes are
										// formatted together and a choices tooltip is built when
										// none exists.
										if( (choiceLabels.length == 1 && fpe.getChoiceTooltips() != null) ||
											origValue == FormObject.NULL_VALUE )
										{
											value = choiceLabels[0];
										} else {
											value = ChoiceFormatter.format( fpe.getChoiceLabels(), choiceLabels );
											if( tooltip == null )
												tooltip = ColorUtils.buildChoicesTooltip( fpe.getChoiceValues(), choiceLabels );
										}
									}

									// show choice labels in hovered row
									if( hover && value == null ) {
										String[] labels = fpe.getChoiceLabels();
										if( labels != null )
											value = ChoiceFormatter.format( labels, null );
									}

									// fallback to editor text
									if( value == null )
										value = editor.getAsText();
								}
							} else
								value = editor.getAsText();

							// show null text for empty values
							if( origValue == FormObject.NULL_VALUE &&
								(value == null ||
								 (value instanceof String && ((String)value).length() == 0) ||
								 (value instanceof StyledTextBuilder && ((StyledTextBuilder)value).length() == 0)) )
							  value = getEditorText( editor );
						}

						// A match whose display value is null still gets ChoiceFormatter.NULL_TEXT
						// as its tooltip.
						if( tooltip == null ) {
							if( value != null )
								tooltip = value.toString();
							else if( found )
								tooltip = ChoiceFormatter.NULL_TEXT;
						}
					}

					// Extra buttons are computed only for the hovered, editable row.
					if( editable && hover ) {
						showCustomEditorButton = editor.supportsCustomEditor();
						if( fpe != null ) {
							// The arrow shows when choice tooltips exist, or when the value model
							// is modified and choice labels exist.
							showDropdownArrow = (fpe.getChoiceTooltips() != null ||
												  (fpe.getValueModel().isModified() &&
												   fpe.getChoiceLabels() != null));
							showTextPopupButton = fpe.isRequired();
							actionComponent = fpe.createActionComponent( rowHeight, null );
							showIconButton = fpe.isTextEditable();
							if( showIconButton )
								iconButtonIcon = fpe.getIcon();
						}
					}
				} catch( Exception ex ) {
					// Any failure is reported; the cell then shows the exception text, with an
					// error icon.
					model.getDesigner().reportError( null,
						"Exception occurred in renderer of property \"" + pi2.getName() + "\".", ex );

					// show exception message
					value = tooltip = ex.toString();

					// show error icon
					buttonIcon = Icons.loadIcon("com/garvodor/designer/resources/error_ovr.png");
				}
			} else {
				// value is an array
				if( value != null && value.getClass().isArray() )
					value = arrayToString( value );

				// Without an editor, arrays are joined for display, so an int[] {1, 2, 3} shows
				// "1, 2, 3".
				tooltip = (value != null) ? value.toString() : null;
			}

			// show null text if there is no tooltip
			if( (tooltip == null || tooltip.length() == 0) &&
				(origValue == null || origValue == FormObject.NULL_VALUE) )
				tooltip = getEditorText( editor );

			// show focus border
			cellBorder.setBorderVisible( hasFocus || (hover && editable) );
			// The focus border appears on real focus, or on hover over an editable value.
			cellBorder.setExtraLeft( ScaleUtil.scale( DEFAULT_GAP ));
		} else {
			// column 0

			// get title
			AWTEvent event = EventQueue.getCurrentEvent();
			// Holding Alt during the current input event swaps the category tooltip for a table
			// describing the bean property.
			if( event instanceof InputEvent &&
				((InputEvent)event).isAltDown() &&
				pi2 instanceof PropertyDescriptorInfo )
			{
				tooltip = describeProperty( ((PropertyDescriptorInfo)pi2).getDescriptor() );
			} else
				tooltip = pi2.getCategory();

			foreground = pi2.getForeground();
			leftIcon = pi2.getIcon();
			rightIcon = pi2.getSmallIcon();
			if( errorMessage != null ) {
				// show warning icon
				Icon warnIcon = Icons.loadIcon("com/garvodor/designer/resources/warning.png");
				// The warning icon is overlaid on any existing small icon, so both stay visible.
				rightIcon = IconOverlay.overlay( warnIcon, rightIcon );
			}

			// Kind 1 shows the plus icon, kind 2 the minus icon with a short bottom line, kind 4
			// the wrapped plus, and kind 3 gets a tree line.
			int categoryKind = model.getCategoryKind(row);
			if( categoryKind == 1 ) {
				buttonIcon = expandIcon;
				hasCategoryIcon = true;
			} else if( categoryKind == 2 ) {
				buttonIcon = collapseIcon;
				lineKind = LINE_BOTTOM;
				hasCategoryIcon = true;
			} else if( categoryKind == 4 ) {
				buttonIcon = wrappedExpandIcon;
				hasCategoryIcon = true;
			} else if( categoryKind == 3 ) {
				// full line if the next row is also in the segment, otherwise end line
				int nextRow = row + 1;
				// Example: rows 5 to 7 are kind 3 and row 8 is not; rows 5 and 6 get full-height
				// lines and row 7 gets the line that turns right at mid height.
				lineKind = (nextRow < model.getRowCount() &&
					model.getCategoryKind(nextRow) == 3)
					? LINE_TOP
					: LINE_MIDDLE;

				if( model.isSecondaryLine(row))
					lineColor = DesignerSettings.getPropCategoryLine2Color();
			}

			cellBorder.setExtraLeft( ScaleUtil.scale( categoryKind == 3
				? (model.isWideIndent( row ) ? WIDER_INDENT : WIDE_INDENT)
				: (buttonIcon != null ? ICON_INSET : NORMAL_INDENT)) );
			// Reserves room for the right icon, which paintComponent draws over the label's right
			// edge.
			cellBorder.setExtraRight( rightIcon != null ? rightIcon.getIconWidth() : 0 );
			cellBorder.setBorderVisible( hasFocus );

			boolean required = pi2.isRequired();
			boolean modified = model.isModified(row);
			// Required titles are bold, modified ones italic, and both bold italic; each font is
			// derived once from the table font.
			if( required && modified ) {
				font = (boldItalicFont != null)
					? boldItalicFont
					: (boldItalicFont = font.deriveFont( Font.BOLD | Font.ITALIC ));
			} else if( required ) {
				font = (boldFont != null)
					? boldFont
					: (boldFont = font.deriveFont( Font.BOLD ));
			} else if( modified ) {
				font = (italicFont != null)
					? italicFont
					: (italicFont = font.deriveFont( Font.ITALIC ));
			}

			// highlight matches of the current filter
			Matcher2 matcher = model.getMatcher();
			if( matcher != null ) {
				// A null value is matched as empty text; only a match replaces the value with
				// highlighted styled text.
				String text = (value != null) ? value.toString() : "";
				int[] found = matcher.getMatchRanges( text );
				if( found != null ) {
					StyledTextBuilder stb = (value instanceof StyledTextBuilder)
						? new StyledTextBuilder( (StyledTextBuilder) value )
						: new StyledTextBuilder( text );

					FocusUtils.highlightMatches( stb, found, isSelected );
					value = stb;
				}
			}
		}

		// if there is an error message, show it as part of the tooltip
		if( errorMessage != null ) {
			// Example: a tooltip "<html>a</html>" is reduced to "a" and plain tooltips are
			// HTML-escaped; the result is "<html>a<br><br>" plus the Warning section and
			// "</html>".
			StringBuilder tip = new StringBuilder(100);
			tip.append ( "<html>" );

			if( tooltip != null ) {
			        String tooltipText;
				if( tooltip.startsWith( "<html>" )) {
					tooltipText = tooltip.substring( 6 );
					if( tooltipText.endsWith( "</html>" ))
						tooltipText = tooltipText.substring( 0, tooltipText.length() - 7 );
				} else {
				        tooltipText = StringUtils.escapeHtml( tooltip );
				}
				tip.append ( tooltipText );
				tip.append ( "<br><br>" );
			}

			ColorUtils.appendHtmlSection( tip, "Warning", errorMessage );
			tip.append( "</html>" );
			tooltip = tip.toString();
		}

		if( isSelected ) {
			// Selection colors depend on whether the table owns focus, giving the inactive
			// selection colors otherwise.
			boolean tableFocused = table.isFocusOwner();
			c.setForeground( tableFocused
				? table.getSelectionForeground()
				: ColorUtils.getInactiveSelectionForeground() );
			c.setBackground( tableFocused
				? table.getSelectionBackground()
				: ColorUtils.getInactiveSelectionBackground() );
		} else {
			// Foreground order: the property's own color, then the normal color for editable or
			// category-icon rows (foregroundColor in column 1, table foreground in column 0), and
			// otherwise disabledForeground.
			updateColors( table );

			boolean isDefaultColor = pi2.isValueSet();
			c.setForeground( foreground != null
				? foreground
				: (editable || hasCategoryIcon
					? (column == 1 ? foregroundColor : table.getForeground())
					: disabledForeground) );
			// An explicit property background wins; properties that are not set get the shaded
			// background.
			c.setBackground( (background != null)
				? background
				: (isDefaultColor ? table.getBackground() : backgroundColor) );
		}

		// The text always goes on this label, even when c is another component; TextPainter draws
		// the label's text.
		setValue( value );
		c.setToolTipText( tooltip != null && tooltip.length() > 0 ? tooltip : null );
		linkRanges = (value instanceof StyledTextBuilder)
			? ((StyledTextBuilder)value).getRanges()
			: null;
		rendererSelected = isSelected;
		setIconTextGap( ScaleUtil.scale( 3 ) );
		// Icon, border and font are set only when they differ from the current ones.
		if( getIcon() != buttonIcon )
			setIcon( buttonIcon );
		if( c.getBorder() != cellBorder )
			c.setBorder( cellBorder );
		if( c.getFont() != font )
			c.setFont( font );

		// actions of the hovered row
		if( hover && (column == 1 || isRowCategory) ) {
			actions = pi2.getActions();
			if( actions == null &&
				fpe != null )
				actions = fpe.getActions();
		}
		if( showDropdownArrow || showTextPopupButton || actionComponent != null ||
			showIconButton || showCustomEditorButton || actions != null )
		{
			// use a panel to show additional buttons
			if( cellPanel == null )
				cellPanel = new RendererPanel( this, new EditorSource() );
			// The wrapping panel covers the component, so it needs the tooltip too.
			cellPanel.setToolTipText( c.getToolTipText() );

			// The panel is reused, so children left from the previous cell must be removed first.
			cellPanel.removeAll();
			cellPanel.add( c );

			if( showDropdownArrow )
			{
				// show popup arrow
				if( popupArrowLabel == null )
					popupArrowLabel = new JLabel( Icons.loadIcon("com/formdev/toolkit/resources/text_popup_arrow2.png") );
				cellPanel.add( popupArrowLabel );
			}

			if( showTextPopupButton )
			{
				if( textPopupButton == null ) {
					textPopupButton = new IntSpinner();
					textPopupButton.setBorder( null );
					textPopupButton.getEditor().setPreferredSize( new Dimension( 0, 0 ) );
					textPopupButton.setButtonWidth( 20 );
					if( JavaVersion.IS_MAC_OS_X )
						textPopupButton.putClientProperty( "JComponent.sizeVariant", "mini" );
				}
				cellPanel.add( textPopupButton );
			}

			if( actionComponent != null )
				cellPanel.add( actionComponent );

			if( actions != null )
			{
				// one button per action
				if( actionButton == null )
					actionButton = new EllipsisButton( rowHeight );
				for( int i = 0; i < actions.length; i++ ) {
					// The first action reuses the cached button; any further actions get new
					// buttons on each call.
					EllipsisButton button = (i == 0) ? actionButton : new EllipsisButton( rowHeight );
					configureButton( button, actions[i] );
					cellPanel.add( button );
				}
			}

			if( showIconButton )
			{
				if( iconButton == null )
					iconButton = new EllipsisButton( rowHeight );
				iconButton.setEllipsisIcon( iconButtonIcon );
				cellPanel.add( iconButton );
			}

			if( showCustomEditorButton )
			{
				// show custom editor button
				if( customEditorButton == null )
					customEditorButton = new EllipsisButton( rowHeight );
				cellPanel.add( customEditorButton );
			}

			// return panel instead of renderer component
			c = cellPanel;
		}

		return c;
	}

	/**
	 * The tooltip falls back from SHORT_DESCRIPTION to NAME; a MinSizeIcon is unwrapped and an
	 * EmptyIcon counts as no icon.
	 */
	static void configureButton( EllipsisButton button, Action action ) {
		String tooltip = (String) action.getValue( Action.SHORT_DESCRIPTION );
		Icon icon = (Icon) action.getValue( Action.SMALL_ICON );
		if( tooltip == null )
			tooltip = (String) action.getValue( Action.NAME );
		if( icon instanceof MinSizeIcon )
			icon = ((MinSizeIcon)icon).getIcon();
		else if( icon instanceof EmptyIcon )
			icon = null;
		button.setEllipsisIcon( icon );
		button.setToolTipText( tooltip );
	}

	/**
	 * Uses the FormPropertyEditor label text when it has one, else the text of
	 * FormObject.NULL_VALUE.
	 */
	private String getEditorText( PropertyEditor editor ) {
		if( editor instanceof FormPropertyEditor ) {
			String text = ((FormPropertyEditor)editor).getLabelText();
			if( text != null )
				return text;
		}
		return FormObject.NULL_VALUE.toString();
	}

	/** parse model from "STRING (KEY)" */
	static Object parseLinkValue( String value ) {
		ColorRange link = parseLinkRange( value );
		return (link != null)
			? new StyledTextBuilder( value, link )
			: value;
	}

	/**
	 * Example: "Button (btn1)" has its last '(' at 7 and ends with ')', giving a range of start 7
	 * and length 6. A value like "(x)", with p == 0, gets no range.
	 */
	static ColorRange parseLinkRange( String value ) {
		if( value == null )
			return null;

		int p = value.lastIndexOf( '(' );
		return (p > 0 && value.endsWith( ")" ))
			? new ColorRange( p, value.length() - p, StyleSpec.SECONDARY )
			: null;
	}

	/**
	 * Array.get boxes primitive elements, and nested arrays are appended through their toString.
	 */
	private String arrayToString( Object array ) {
		StringBuilder buf = new StringBuilder();
		int len = Array.getLength( array );
		for( int i = 0; i < len; i++ ) {
			if( i > 0 )
				buf.append( ", " );

			buf.append( Array.get( array, i ) );
		}
		return buf.toString();
	}

	/**
	 * Sets component size and translates graphics when component is painted and text is not visible at normal position.
	 */
	static void adjustWidth( Component c, Graphics g, int cellOffset ) {
		// A positive offset only widens the label, so its text runs on into the next column.
		if( cellOffset > 0 ) {
			// increase component size (on the right)
			c.setSize( c.getWidth() + cellOffset, c.getHeight() );
			c.validate();
		} else if( cellOffset < 0 ) {
			// decrease component size (decrease x and increase width)
			//   cellOffset is negative, therefore "x + cellOffset" decreases x and
			//   "width - cellOffset" increases width
			c.setBounds( c.getX() + cellOffset, c.getY(), c.getWidth() - cellOffset, c.getHeight() );
			c.validate();
			// Bounds were moved left by the offset, so the graphics are translated as well;
			// drawing at x=0 then lands at the start of the column to the left.
			g.translate( cellOffset, 0 );
		}
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// enlarge component and translate graphics for category segments
		if( getParent() != cellPanel )
			adjustWidth( this, g, cellOffset );

		// use text antialiasing for italic fonts in unselected rows
		Font font = g.getFont();
		// Antialiasing is enabled only for italic fonts in unselected rows, and the old hint is
		// restored because g is shared with later painting.
		if( (font == italicFont || font == boldItalicFont) && !selected ) {
			Graphics2D g2 = (Graphics2D) g;
			Object oldRenderingHint = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			// paint text
			TextPainter.paintText( this, g, linkRanges, rendererSelected );

			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldRenderingHint);
		} else {
			// paint text
			TextPainter.paintText( this, g, linkRanges, rendererSelected );
		}

		// let editor paint value
		if( paintingEditor != null ) {
			int horizontalMargin = ScaleUtil.scale( DEFAULT_GAP );
			// The editor paints into the cell width minus the gap, moved right by the gap.
			Rectangle r = new Rectangle( 0, 0, getWidth() - horizontalMargin, getHeight() );

			// copy graphics context for painting value
			Graphics gc = g.create();
			try {
				ColorUtils.setupRenderingHints( gc );
				gc.translate( horizontalMargin, 0 );
				paintingEditor.paintValue( gc, r );
			} finally {
				// dispose graphics context
				gc.dispose();
			}
		}

		if( rightIcon != null ) {
			// Selected rows tint the icon with the current foreground so it shows on the selection
			// background.
			Icon icon = selected
				? TintedIcon.tint( rightIcon, getForeground() )
				: rightIcon;

			// paint icon
			icon.paintIcon( this, g,
				getWidth() - icon.getIconWidth() - ScaleUtil.scale( DEFAULT_GAP ),
				(getHeight() - icon.getIconHeight()) / 2 );
		}

		// LINE_BOTTOM covers the last 3 scaled pixels; LINE_MIDDLE runs down to mid height, then 8
		// scaled pixels to the right.
		if( lineKind != LINE_NONE ) {
			// paint category line
			int x = ScaleUtil.scale( LINE_OFFSET );
			int height = getHeight();
			g.setColor( lineColor );

			if( lineKind == LINE_BOTTOM ) {
				// short line at the bottom
				g.drawLine( x, height - ScaleUtil.scale( 3 ), x, height );
			} else if( lineKind == LINE_TOP )
			{
				// line over the full height
				g.drawLine( x, 0, x, height );
			} else if( lineKind == LINE_MIDDLE )
			{
				// line from top to middle and then to the right
				int middle = height / 2;
				g.drawLine( x, 0, x, middle );
				g.drawLine( x, middle, x + ScaleUtil.scale(8), middle );
			}
		}

		if( leftIcon != null ) {
			Icon icon = selected
				? TintedIcon.tint( leftIcon, getForeground() )
				: leftIcon;

			// paint icon
			icon.paintIcon( this, g,
				ScaleUtil.scale( 23 ) - icon.getIconWidth(),
				(getHeight() - icon.getIconHeight()) / 2 );
		}
	}

	private void updateColors( JTable table ) {
		// The colors are computed once per look and feel; updateUI clears them.
		if( backgroundColor != null )
			return; // also initializes foregroundColor and disabledForeground

		Color bg = table.getBackground();

		// Dark backgrounds get a positive shade and foregrounds from the table; light ones get a
		// negative shade and fixed foreground colors.
		if( ColorUtils.isDark( bg )) {
			backgroundColor = ColorUtils.shade( bg, 8f );
			foregroundColor = table.getForeground();
			disabledForeground = ColorUtils.shade( table.getForeground(), -20f );
		} else {
			backgroundColor = ColorUtils.shade( bg, -4f );
			foregroundColor = new Color( 128 );
			disabledForeground = new Color( 8421504 );
		}
	}

	/**
	 * Returns false or a zero of the matching primitive wrapper; any other class, including
	 * void's, throws IllegalArgumentException.
	 */
	static Object defaultValueFor( Class<?> clazz ) {
		if( clazz == Boolean.TYPE )	return Boolean.FALSE;
		if( clazz == Character.TYPE ) return Character.valueOf((char)0);
		if( clazz == Byte.TYPE )		return Byte.valueOf((byte)0);
		if( clazz == Short.TYPE )	return Short.valueOf((short)0);
		if( clazz == Integer.TYPE )	return Integer.valueOf(0);
		if( clazz == Long.TYPE )		return Long.valueOf(0);
		if( clazz == Float.TYPE )	return new Float(0);
		if( clazz == Double.TYPE )	return new Double(0);
		throw new IllegalArgumentException();
	}

	private String describeProperty( PropertyDescriptor pd ) {
		List<NamedValue> props = new ArrayList<NamedValue>();
		StringBuilder buf = new StringBuilder( 200 );
		props.add( new NamedValue( "Name", pd.getName() ) );
		// The identity checks rely on PropertyDescriptor returning the name when no display name
		// is set, and the display name when no short description is set, so rows that only repeat
		// a value are skipped.
		if( pd.getDisplayName() != pd.getName() )
			props.add( new NamedValue( "Display name", pd.getDisplayName() ) );
		if( pd.getShortDescription() != pd.getDisplayName() )
			props.add( new NamedValue( "Short description", pd.getShortDescription() ) );
		if( pd.isBound() )		buf.append( "bound " );
		if( pd.isConstrained() ) 	buf.append( "constrained " );
		if( pd.isExpert() )		buf.append( "expert " );
		if( pd.isHidden() )		buf.append( "hidden " );
		if( pd.isPreferred() )		buf.append( "preferred " );
		// The flags buffer is reused for later rows, so it is cleared after each use.
		props.add( new NamedValue( "Flags", buf.toString() ) );
		buf.setLength( 0 );
		props.add( new NamedValue( "Type", pd.getPropertyType() ) );
		props.add( new NamedValue( "Read method", pd.getReadMethod() ) );
		props.add( new NamedValue( "Write method", pd.getWriteMethod() ) );
		props.add( new NamedValue( "Editor class", pd.getPropertyEditorClass() ) );
		Object[] tags = AlignmentNames.getValues( pd );
		if( tags != null ) {
			// Tags come in triples, each numbered by i / 3; for example six tags give "[0] a, b,
			// c" and "[1] d, e, f" on separate lines.
			for( int i = 0; i < tags.length; i += 3 ) {
				if( i > 0 )
					buf.append( '\n' );
				buf.append( '[' ).append( i / 3 ).append( "] " );
				buf.append( tags[i] ).append( ", " );
				buf.append( tags[i+1] ).append( ", " );
				buf.append( tags[i+2] );
			}
			props.add( new NamedValue( "Enumeration values", buf.toString() ) );
			buf.setLength( 0 );
		}
		props.add( new NamedValue( "Transient", pd.getValue( "transient" ) ) );
		props.add( new NamedValue( "Late setting", pd.getValue( "lateSetting" ) ) );
		props.add( new NamedValue( "Read-only", pd.getValue( "readOnly" ) ) );
		props.add( new NamedValue( "Recreate", pd.getValue( "recreate" ) ) );
		Object value = pd.getValue( "imports" );
		if( value != null ) {
			// A String[] of imports is listed one per line; any other value is appended through
			// its string form.
			if( value instanceof String[] ) {
				String[] imports = (String[]) value;
				for( int i = 0; i < imports.length; i++ ) {
					if( i > 0 )
						buf.append( '\n' );
					buf.append( imports[i] );
				}
			}
			else
				buf.append( value );
			props.add( new NamedValue( "Imports", buf.toString() ) );
			buf.setLength( 0 );
		}

		return ColorUtils.toHtmlTable( props.toArray( new NamedValue[ props.size() ] ));
	}
}
