/*
 * Generates Java source text that rebuilds a JGoodies FormLayout: the column and row specs, the
 * column and row groups, the cell constraints of each component and, if builder code is enabled, a
 * PanelBuilder block that adds every component. initialize must run first, because it sets the
 * context, settings, spec decoder and format version that every other method reads. The format
 * version then picks between older and newer code shapes. Specs are emitted either as encoded
 * strings, joined with repeat shorthand, or as explicit ColumnSpec/RowSpec constructor calls.
 * builderCode ties the parts together by calling layoutSpecsCode, groupIdsCode and constraintsCode
 * in that order.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.BoundedSize;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.PrototypeSize;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Size;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JPanel;

/**
 * Code generator for FormLayout containers; the String results are Java fragments that the caller
 * inserts into generated source, and a null result means nothing is emitted for that part.
 */
class FormLayoutCodeGenerator
		extends AbstractCodeGenerator
{
	/**
	 * Flat table of triples: the shared FormSpecs constant, its short encoded name (index + 1,
	 * used by specReference), and the factory expression (index + 2, used by specConstructor). The
	 * lookups compare by identity, so only these exact constant instances match.
	 */
	private static final Object[] columnSpecNames = {
		FormSpecs.MIN_COLSPEC, "min", "FormFactory.MIN_COLSPEC",
		FormSpecs.PREF_COLSPEC, "pref", "FormFactory.PREF_COLSPEC",
		FormSpecs.DEFAULT_COLSPEC, "default", "FormFactory.DEFAULT_COLSPEC",
		FormSpecs.GLUE_COLSPEC, "$glue", "FormFactory.GLUE_COLSPEC",
		FormSpecs.RELATED_GAP_COLSPEC, "$rgap", "FormFactory.RELATED_GAP_COLSPEC",
		FormSpecs.UNRELATED_GAP_COLSPEC, "$ugap", "FormFactory.UNRELATED_GAP_COLSPEC",
		FormSpecs.LABEL_COMPONENT_GAP_COLSPEC,"$lcgap","FormFactory.LABEL_COMPONENT_GAP_COLSPEC",
		FormSpecs.BUTTON_COLSPEC, "$button", "FormFactory.BUTTON_COLSPEC",
		FormSpecs.GROWING_BUTTON_COLSPEC, "${growing-button}", "FormFactory.GROWING_BUTTON_COLSPEC",
	};

	/**
	 * Row counterpart of columnSpecNames with the same triple layout; it adds the line and
	 * paragraph gap constants, which have no column form.
	 */
	private static final Object[] rowSpecNames = {
		FormSpecs.MIN_ROWSPEC, "min", "FormFactory.MIN_ROWSPEC",
		FormSpecs.PREF_ROWSPEC, "pref", "FormFactory.PREF_ROWSPEC",
		FormSpecs.DEFAULT_ROWSPEC, "default", "FormFactory.DEFAULT_ROWSPEC",
		FormSpecs.GLUE_ROWSPEC, "$glue", "FormFactory.GLUE_ROWSPEC",
		FormSpecs.RELATED_GAP_ROWSPEC, "$rgap", "FormFactory.RELATED_GAP_ROWSPEC",
		FormSpecs.UNRELATED_GAP_ROWSPEC, "$ugap", "FormFactory.UNRELATED_GAP_ROWSPEC",
		FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC,"$lcgap","FormFactory.LABEL_COMPONENT_GAP_ROWSPEC",
		FormSpecs.NARROW_LINE_GAP_ROWSPEC, "$nlgap", "FormFactory.NARROW_LINE_GAP_ROWSPEC",
		FormSpecs.LINE_GAP_ROWSPEC, "$lgap", "FormFactory.LINE_GAP_ROWSPEC",
		FormSpecs.PARAGRAPH_GAP_ROWSPEC, "$pgap", "FormFactory.PARAGRAPH_GAP_ROWSPEC",
	};

	/**
	 * These four fields are null or zero until initialize runs; loadVersion may later replace
	 * formatVersion.
	 */
	private CodeGenContext context;
	private BuilderSettings options;
	private SpecDecoder specDecoder;
	private int formatVersion;

	/**
	 * Returns the token for one spec inside an encoded spec string, trying three sources in order:
	 * a registered spec id wrapped as "${id}", then a predefined short name such as "$rgap", then
	 * FormSpecCoder's encoding relative to the axis default alignment.
	 */
	private String specReference( FormSpec spec, Object[] specNames ) {
		ComponentLayoutRegistry registry = context.getSpecNameRegistry();
		String name = registry.getSpecId(spec);
		if (name != null)
			return "${" + name + '}';

		// If we have a predefined name use it.
		for( int i = 0; i < specNames.length; i += 3 ) {
			// Identity comparison: a spec equal in value to a predefined constant but not that
			// same instance falls through to encoding.
			if( spec == specNames[i] )
				return (String) specNames[i + 1];
		}

		// Encode the spec relative to the default alignment.
		if (spec instanceof ColumnSpec)
			return FormSpecCoder.encodeFormSpec(spec, ColumnSpec.DEFAULT, true);
		else
			return FormSpecCoder.encodeFormSpec(spec, RowSpec.DEFAULT, true);
	}

	/**
	 * Returns a constructor string for the given FormSpec.
	 */
	private String specConstructor( FormSpec spec, Object[] specNames, String factory ) {
		// Use a registered expression for the spec, if any.
		String exp = context.getSpecNameRegistry().getSpecLayoutName( spec );
		// A registered expression takes precedence over the predefined table and over a built
		// constructor.
		if (exp != null)
			return exp;

		// check if we have a predefined name
		for( int i = 0; i < specNames.length; i += 3 ) {
			// When a predefined constant is found, the factory expression at index + 2 is used,
			// except for the two label-component gaps below.
			if( spec == specNames[i] ) {
				// older format versions emit an explicit label component gap
				if( formatVersion < 10003 && spec == FormSpecs.LABEL_COMPONENT_GAP_COLSPEC )
					return "new ColumnSpec(Sizes.DLUX3)";
				// Below version 10003 the column gap is written as an explicit 3-DLU ColumnSpec,
				// and below 10400 the row gap as a 2-DLU RowSpec, in place of the factory
				// constant.
				if( formatVersion < 10400 && spec == FormSpecs.LABEL_COMPONENT_GAP_ROWSPEC )
					return "new RowSpec(Sizes.DLUY2)";

				return (String) specNames[i + 2];
			}
		}

		// The alignment, size and weight read here feed the constructor arguments built below; the
		// default alignment is the one for the spec's own axis.
		FormSpec.DefaultAlignment alignment = spec.getDefaultAlignment();
		Size size = spec.getSize();
		double resizeWeight = spec.getResizeWeight();
		boolean isCol = (spec instanceof ColumnSpec);
		FormSpec.DefaultAlignment defaultAlignment = isCol ? ColumnSpec.DEFAULT : RowSpec.DEFAULT;

		StringBuilder buf = new StringBuilder( 50 );

		// Result has the shape "new <factory>(...)", with factory being "ColumnSpec" or "RowSpec"
		// as the caller passes it.
		buf.append( "new " ).append( factory ).append( '(' );

		// Sizes that sizeCode can print as constants, namely the three component sizes, a bounded
		// size with both bounds set, or a dialog-unit constant, are emitted as (alignment, size,
		// weight) arguments; any other size falls back to a quoted encoded spec string.
		boolean forceDefaultDecoding =
			(size == Sizes.MINIMUM || size == Sizes.PREFERRED || size == Sizes.DEFAULT ||
				(size instanceof BoundedSize &&
					((BoundedSize)size).getLowerBound() != null &&
					((BoundedSize)size).getUpperBound() != null ));
		if( !forceDefaultDecoding && size instanceof ConstantSize) {
			ConstantSize.Unit unit = ((ConstantSize)size).getUnit();
			forceDefaultDecoding = (unit == ConstantSize.DIALOG_UNITS_X || unit == ConstantSize.DIALOG_UNITS_Y);
		}

		if( forceDefaultDecoding ) {
			// Alignment and weight are written only when either differs from the defaults, so a
			// plain spec becomes e.g. "new ColumnSpec(Sizes.DLUX5)".
			if( alignment != defaultAlignment || resizeWeight != 0.0 ) {
				Object[] alignNames = isCol ? FormLayoutAdapter.columnAlignTable : FormLayoutAdapter.rowAlignTable;
				// Finds the alignment in the adapter table by identity at index + 1 and writes the
				// name at index + 2; if nothing matches, no alignment argument is added.
				for( int i = 0; i < alignNames.length; i += 3 ) {
					if( alignment == alignNames[i + 1] ) {
						buf.append( alignNames[i + 2] ).append( ", " );
						break;
					}
				}
			}

			buf.append( sizeCode( size, isCol ) );
			if( alignment != defaultAlignment || resizeWeight != 0.0 ) {
				buf.append( ", " );
				// From version 10003 the weights 0.0 and 1.0 become FormSpec.NO_GROW and
				// FormSpec.DEFAULT_GROW, while other weights such as 0.5 are printed as the double
				// literal. Example: FILL alignment, 5 DLUX and weight 1.0 gives "new
				// ColumnSpec(<fill name>, Sizes.DLUX5, FormSpec.DEFAULT_GROW)".
				if( formatVersion >= 10003 ) {
					if( resizeWeight == 0.0 )
						buf.append( "FormSpec.NO_GROW" );
					else if( resizeWeight == 1.0 )
						buf.append( "FormSpec.DEFAULT_GROW" );
					else
						buf.append( resizeWeight );
				} else
					buf.append( resizeWeight );
			}
		} else {
			// Fallback for other sizes, such as pixel or prototype sizes: the whole spec is
			// encoded as a string and passed quoted to the constructor.
			if( spec instanceof ColumnSpec )
				buf.append( CodeStrings.quote( FormSpecCoder.encodeColumnSpec( (ColumnSpec) spec ) ) );
			else
				buf.append( CodeStrings.quote( FormSpecCoder.encodeRowSpec( (RowSpec) spec ) ) );
		}

		buf.append( ')' );

		return buf.toString();
	}

	/**
	 * Turns a Size into a Java expression, calling itself for the basis and the two bounds of a
	 * BoundedSize, where a missing bound becomes "null". Types that are not handled yield "???".
	 */
	private String sizeCode( Size size, boolean isCol ) {
		if( size == null )
			return "null";
		if( size == Sizes.MINIMUM )
			return "Sizes.MINIMUM";
		if( size == Sizes.PREFERRED )
			return "Sizes.PREFERRED";
		if( size == Sizes.DEFAULT )
			return "Sizes.DEFAULT";

		if( size instanceof ConstantSize ) {
			ConstantSize cSize = (ConstantSize) size;
			// The value is truncated to int, so a fractional constant such as 2.5 dialog units
			// becomes 2.
			int value = (int)cSize.getValue();
			ConstantSize.Unit unit = cSize.getUnit();
			if( unit == ConstantSize.DIALOG_UNITS_X )
				return dluCode( value, true );
			if( unit == ConstantSize.DIALOG_UNITS_Y )
				return dluCode( value, false );
			if( unit == ConstantSize.PIXEL )
				return "Sizes.pixel(" + value + ")";

			// other units are passed as encoded string
			return "Sizes.constant(\"" + FormSpecCoder.encodeSize( cSize ) + "\", " + isCol + ")";
		}
		if( size instanceof PrototypeSize ) {
			PrototypeSize pSize = (PrototypeSize) size;
			return "new PrototypeSize(" + CodeStrings.quote( pSize.getPrototype() ) + ')';
		}
		if( size instanceof BoundedSize ) {
			BoundedSize bSize = (BoundedSize) size;
			return "Sizes.bounded(" +
				sizeCode( bSize.getBasis(), isCol ) + ", " +
				sizeCode( bSize.getLowerBound(), isCol ) + ", " +
				sizeCode( bSize.getUpperBound(), isCol ) + ')';
		}

		return "???";
	}

	/**
	 * Chooses between a Sizes constant such as "Sizes.DLUX5" and a factory call such as
	 * "Sizes.dluX(5)". Which values count as predefined depends on the format version and the
	 * axis.
	 */
	private String dluCode( int value, boolean isCol ) {
		String dlu = isCol ? "X" : "Y";

		// check for predefined DLU constants
		boolean predefined;
		// From version 10003 every value from 1 to 9 is predefined. Older versions allow only 1–4,
		// 7 and 9 for columns, and additionally 6 for rows, so 5 on an old column gives
		// "Sizes.dluX(5)".
		if(formatVersion >= 10003)
			predefined = (value >= 1 && value <= 9);
		else {
			predefined = isCol
					? ((value >= 1 && value <= 4) || value == 7 || value == 9)
					: ((value >= 1 && value <= 4) || value == 6 || value == 7 || value == 9);
		}
		// The values 11 and 14 count as predefined in every version.
		if( value == 11 || value == 14 )
			predefined = true;

		if( predefined )
			return "Sizes.DLU" + dlu + value;
		else
			return "Sizes.dlu" + dlu + "(" + value + ")";
	}

	/**
	 * Joins spec tokens with ", " and compresses runs. A repeating pair is checked before a
	 * repeating single. Example: [a, b, a, b, c] gives "2*(a, b), c", and [x, x, x] gives "3*(x)".
	 */
	private static String joinSpecs( String[] specs ) {
		StringBuilder buf = new StringBuilder( 100 );
		for( int i = 0; i < specs.length; ) {
			if( i > 0 )
				buf.append( ", " );

			int repeatPairCount = repeatPairRun( specs, i );
			if( repeatPairCount > 1 ) {
				buf.append( repeatPairCount ).append( "*(" )
					.append( specs[i] ).append( ", " )
					.append( specs[i + 1] ).append( ')' );
				// The index advances past every element the run consumed, so the next iteration
				// starts at the first token after the run.
				i += repeatPairCount * 2;
				continue;
			}

			int repeatCount = repeatRun( specs, i );
			if( repeatCount > 1 ) {
				buf.append( repeatCount ).append( "*(" )
					.append( specs[i] ).append( ')' );
				i += repeatCount;
				continue;
			}

			buf.append( specs[i] );
			i++;
		}
		return buf.toString();
	}

	/**
	 * Counts repeating identical strings starting at index i.
	 */
	private static int repeatRun( String[] specs, int i ) {
		// Always returns at least 1, counting the element at i itself.
		String pattern = specs[i];
		for( int j = i + 1; j < specs.length; j++ ) {
			if( !pattern.equals( specs[j] ) )
				return j - i;
		}
		return specs.length - i;
	}

	/**
	 * Counts repeating identical pairs of strings starting at index i.
	 */
	private static int repeatPairRun( String[] specs, int i ) {
		// A pair run needs at least four elements starting at i, meaning two full pairs, so
		// shorter tails return 0.
		if( i + 3 >= specs.length )
			return 0;

		String pattern1 = specs[i];
		String pattern2 = specs[i + 1];
		// A pair of two equal tokens is left to repeatRun, so [x, x, x, x] gives "4*(x)" instead
		// of "2*(x, x)".
		if( pattern1.equals( pattern2 ) )
			return 0;

		// Counts only complete matching pairs. With [a, b, a, b, a] from index 0 the loop stops
		// when no full pair remains and returns (5 - 0) / 2 = 2, so the odd trailing "a" is left
		// for the next step.
		for( int j = i + 2; j + 1 < specs.length; j += 2 ) {
			if( !pattern1.equals( specs[j] ) ||
				!pattern2.equals( specs[j + 1] ) )
			  return (j - i) / 2;
		}
		return (specs.length - i) / 2;
	}

	/**
	 * Must run before any other method, since it fills all four fields; the caller supplies the
	 * project.
	 */
	@Override
	public void initialize(FormProject project) {
		super.initialize(project);

		context = CodeGenContext.of(project);
		options = BuilderSettings.getInstance(project);
		specDecoder = context.getSpecDecoder();
		formatVersion = context.getFormatVersion();
	}

	/**
	 * Re-reads the format version from the bean info provider. It relies on the context set by
	 * initialize.
	 */
	@Override
	public void loadVersion( BeanInfoProvider beanInfoProvider ) {
		super.loadVersion( beanInfoProvider );

		// determine format version
		formatVersion = context.readFormatVersion(beanInfoProvider);
	}

	/**
	 * Builds the two constructor arguments for FormLayout from the stored spec strings, and a
	 * missing property is read as an empty string. From version 10200 the arguments are encoded
	 * strings; older versions use the legacy code path.
	 */
	@Override
	public String layoutSpecsCode( FormLayoutManager layout, String containerName ) {
		String columnSpecs = layout.getPropertyString( "$columnSpecs", "" );
		String rowSpecs = layout.getPropertyString( "$rowSpecs", "" );

		if( formatVersion >= 10200 )
			return buildSpecArrays( formatVersion, columnSpecs, rowSpecs );
		else
			return buildLegacySpecSource( formatVersion, columnSpecs, rowSpecs );
	}

	/**
	 * Decodes the stored specs, maps each to its specReference token, compresses the tokens with
	 * joinSpecs and quotes the result. The text starts with a newline and tab so that each
	 * argument sits on its own line.
	 */
	private String buildSpecArrays(int formatVersion, String columnSpecs, String rowSpecs) {
		ColumnSpec[] colSpecs = specDecoder.decodeColumnSpecs(columnSpecs);
		RowSpec[] rowSpecsA = specDecoder.decodeRowSpecs(rowSpecs);

		String[] colSpecJavaCodes = new String[colSpecs.length];
		String[] rowSpecJavaCodes = new String[rowSpecsA.length];

		for(int i = 0; i < colSpecs.length; i++)
			colSpecJavaCodes[i] = specReference(colSpecs[i], columnSpecNames);
		for(int i = 0; i < rowSpecsA.length; i++)
			rowSpecJavaCodes[i] = specReference(rowSpecsA[i], rowSpecNames);

		StringBuilder code = new StringBuilder(200);
		code.append("\n\t");
		code.append(CodeStrings.quote(joinSpecs(colSpecJavaCodes)));
		code.append(",\n\t");
		code.append(CodeStrings.quote(joinSpecs(rowSpecJavaCodes)));
		return code.toString();
	}

	/**
	 * A stored spec string can be emitted directly only if ColumnSpec/RowSpec.decodeSpecs accepts
	 * it and it holds no '<'. A decode exception leaves the flag false instead of failing.
	 */
	private String buildLegacySpecSource(int formatVersion, String columnSpecs, String rowSpecs) {
		boolean hasColStringSpecs = false;
		boolean hasRowStringSpecs = false;
		try {
			ColumnSpec.decodeSpecs(columnSpecs);
			hasColStringSpecs = (columnSpecs.indexOf('<') < 0);
		} catch (Exception e) {
			// ignore
		}
		try {
			RowSpec.decodeSpecs(rowSpecs);
			hasRowStringSpecs = (rowSpecs.indexOf('<') < 0);
		} catch (Exception e) {
			// ignore
		}

		// If both axes qualify, the two stored strings are emitted as quoted literals, with
		// nothing re-encoded.
		if (hasColStringSpecs && hasRowStringSpecs)
			return "\n\t" + CodeStrings.quote(columnSpecs) + ",\n\t" + CodeStrings.quote(rowSpecs);

		StringBuilder buf = new StringBuilder(200);

		// column specs
		if (hasColStringSpecs && formatVersion >= 10003) {
			buf.append("\n\tColumnSpec.decodeSpecs(").append(CodeStrings.quote(columnSpecs)).append("),");
		} else {
			ColumnSpec[] colSpecs = specDecoder.decodeColumnSpecs(columnSpecs);
			buf.append("\n\tnew ColumnSpec[] {\n\t\t");
			for (int i = 0; i < colSpecs.length; i++) {
				if (i > 0)
					buf.append(",\n\t\t");
				buf.append(specConstructor(colSpecs[i], columnSpecNames, "ColumnSpec"));
			}
			buf.append("\n\t},");
		}

		// row specs
		if (hasRowStringSpecs && formatVersion >= 10003) {
			buf.append("\n\tRowSpec.decodeSpecs(").append(CodeStrings.quote(rowSpecs)).append(')');
		} else {
			RowSpec[] rowSpecs2 = specDecoder.decodeRowSpecs(rowSpecs);
			buf.append("\n\tnew RowSpec[] {\n\t\t");
			for (int i = 0; i < rowSpecs2.length; i++) {
				if (i > 0)
					buf.append(",\n\t\t");
				buf.append(specConstructor(rowSpecs2[i], rowSpecNames, "RowSpec"));
			}
			buf.append("\n\t}");
		}

		return buf.toString();
	}

	/**
	 * Returns setColumnGroups and/or setRowGroups statements, or null when neither property is set
	 * or neither decodes to groups. If both exist, they are joined by a newline.
	 */
	@Override
	public String groupIdsCode( FormLayoutManager layout, String containerName ) {
		String columnIds = layout.getPropertyString( "$columnGroupIds", null );
		String rowIds = layout.getPropertyString( "$rowGroupIds", null );
		if( columnIds == null && rowIds == null )
			return null;

		int[][] colGroups = FormSpecCoder.decodeGroupIndices( columnIds );
		int[][] rowGroups = FormSpecCoder.decodeGroupIndices( rowIds );
		if( colGroups == null && rowGroups == null )
			return null;

		String colGroupCode = null;
		String rowGroupCode = null;
		if( colGroups != null )
			colGroupCode = groupCall( containerName, "setColumnGroups", colGroups );
		if( rowGroups != null )
			rowGroupCode = groupCall( containerName, "setRowGroups", rowGroups );

		if( colGroupCode == null )
			return rowGroupCode;
		if( rowGroupCode == null )
			return colGroupCode;

		return colGroupCode + '\n' + rowGroupCode;
	}

	/**
	 * Example: container "panel" and groups {{1, 3}, {2, 4}} give
	 * "((FormLayout)panel.getLayout()).setColumnGroups(new int[][] {{1, 3}, {2, 4}});". For "this"
	 * the getLayout() call has no qualifier.
	 */
	private String groupCall( String containerName, String methodName, int[][] groups ) {
		StringBuilder buf = new StringBuilder( 100 );
		buf.append( "((FormLayout)" );
		if( !containerName.equals( "this" ) )
			buf.append( containerName ).append( '.' );
		buf.append( "getLayout())." )
			.append( methodName ).append( "(new int[][] {" );
		for( int i = 0; i < groups.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( '{' );
			for( int j = 0; j < groups[i].length; j++ ) {
				if( j > 0 )
					buf.append( ", "  );
				buf.append( groups[i][j] );
			}
			buf.append( '}' );
		}
		buf.append( "});" );
		return buf.toString();
	}

	/**
	 * From version 10300 the generated code uses the static CC factory, so no shared
	 * CellConstraints variable is needed and null is returned; both this method and the
	 * declaration below follow that rule.
	 */
	@Override
	public String getCellConstraintsVar() {
		if (formatVersion >= 10300)
			return null;
		return "cc";
	}

	@Override
	public String cellConstraintsDeclaration( String cellConstraintsVar ) {
		if (formatVersion >= 10300)
			return null;
		return "CellConstraints " + cellConstraintsVar + " = new CellConstraints();";
	}

	/**
	 * Builds one constraints expression. Example: gridX 2, gridY 3 with default size and alignment
	 * gives "cc.xy(2, 3)", or "CC.xy(2, 3)" from version 10300. Any span other than 1x1 switches
	 * to xywh with four numbers.
	 */
	@Override
	public String constraintsCode( FormLayoutConstraints constraints, String cellConstraintsVar ) {
		int gridX = constraints.getPropertyInt( "gridX", 1 );
		int gridY = constraints.getPropertyInt( "gridY", 1 );
		int gridWidth = constraints.getPropertyInt( "gridWidth", 1 );
		int gridHeight = constraints.getPropertyInt( "gridHeight", 1 );
		Object hAlign = constraints.getProperty( "hAlign", CellConstraints.DEFAULT );
		Object vAlign = constraints.getProperty( "vAlign", CellConstraints.DEFAULT );
		Insets insets = (Insets) constraints.getProperty( "insets" );
		// Insets count only if at least one side is non-zero; all-zero insets are treated as
		// absent.
		boolean hasInsets = (insets != null && (insets.top != 0 || insets.bottom != 0 ||
												insets.left != 0 || insets.right != 0));
		boolean size1x1 = (gridWidth == 1 && gridHeight == 1);

		String args;

		// Non-zero insets force the four-number form even for a 1x1 cell, because the
		// CellConstraints constructor with insets needs the width and height.
		if( size1x1 && !hasInsets )
			args = gridX + ", " + gridY;
		else
			args = gridX + ", " + gridY + ", " + gridWidth + ", " + gridHeight;

		// Alignment names are added whenever either alignment is not DEFAULT or insets are
		// present; in the second case both names are written, even if they are DEFAULT.
		if( hAlign != CellConstraints.DEFAULT || vAlign != CellConstraints.DEFAULT || hasInsets ) {
			String hAlignCode = AlignmentNames.nameOf( hAlign, FormLayoutAdapter.hAlignNames );
			String vAlignCode = AlignmentNames.nameOf( vAlign, FormLayoutAdapter.vAlignNames );
			if( formatVersion >= 10300 ) {
				// change class name from "CellConstraints" to "CC"
				hAlignCode = StringUtils.replace(hAlignCode, "CellConstraints.", "CC.");
				vAlignCode = StringUtils.replace(vAlignCode, "CellConstraints.", "CC.");
			}
			args += ", " + hAlignCode + ", " + vAlignCode;

			// Only this case returns a "new CellConstraints(...)" expression; builderCode detects
			// that prefix and leaves the expression unaligned.
			if( hasInsets ) {
				return "new CellConstraints(" + args + ", new Insets(" +
						CodeStrings.formatInsets(insets) + "))";
			}
		}

		return (formatVersion >= 10300 ? "CC" : cellConstraintsVar) + (size1x1 ? ".xy(" : ".xywh(") + args + ')';
	}

	@Override
	public boolean usesPlainLayout() {
		return !options.isGenerateBuilderCode();
	}

	@Override
	public boolean usesPanelBuilder() {
		return options.isGenerateBuilderCode();
	}

	/**
	 * Builds the PanelBuilder block: the builder declaration, panel attachment, group statements,
	 * then one add call per component. The names array holds the variable name of each component
	 * and must be at least as long as the components array.
	 */
	@Override
	public String builderCode(FormLayoutManager layout, String containerName, Class<?> containerClass,
							  FormComponent[] components, String[] names) {
		if( !options.isGenerateBuilderCode() )
			return null;

		boolean containerIsJPanel = (containerClass != null && JPanel.class.isAssignableFrom(containerClass));

		// Builder name is "builder" for "this", else the container name plus "Builder";
		// "this.panel" gives "panelBuilder" after the "this." prefix is removed.
		String builderName = containerName.equals("this") ? "builder" : containerName + "Builder";
		if( builderName.startsWith( "this." ) )
			builderName = builderName.substring( 5 );

		StringBuilder code = new StringBuilder( 500 );

		code.append("PanelBuilder ").append(builderName)
			.append(" = new PanelBuilder(new FormLayout(").append(layoutSpecsCode(layout, containerName)).append(')');
		// A JPanel container is handed to the PanelBuilder constructor. Any other container gets
		// the builder's own panel added in the CENTER of a BorderLayout.
		if(containerIsJPanel)
			code.append(", ").append(containerName);
		code.append(");\n");

		if(!containerIsJPanel) {
			// make the builder panel transparent if configured
			if( options.isTransparentBuilderPanel() )
				code.append(builderName).append(".getPanel().setOpaque(false);\n");

			code.append(containerName).append(".setLayout(new BorderLayout());\n")
				.append(containerName).append(".add(").append(builderName).append(".getPanel(), BorderLayout.CENTER);\n");
		}

		String depCode = groupIdsCode( layout, containerName );
		if( depCode != null )
			code.append( depCode ).append( '\n' );

		code.append( '\n' );

		// build constraints strings
		String cellConstraintsVar = getCellConstraintsVar();
		// First pass: build each constraints string and split the factory-style ones on
		// parentheses and commas into parts, while tracking the longest name and the largest part
		// count for column alignment.
		String[] constraintsCodes = new String[components.length];
		String[][] constraintsParts = new String[components.length][];
		int maxNameWidth = 0;
		int maxParts = 0;
		for( int i = 0; i < components.length; i++ ) {
			String constraintsCode = constraintsCode( components[i].getConstraints(), cellConstraintsVar );
			constraintsCodes[i] = constraintsCode;
			maxNameWidth = Math.max( names[i].length(), maxNameWidth );
			if( !constraintsCode.startsWith( "new " ) ) {
				constraintsParts[i] = StringUtils.tokenize( constraintsCode, "(,)" );
				maxParts = Math.max( constraintsParts[i].length, maxParts );
			}
		}

		// find max lengths for each part of the constraints strings
		int[] maxPartWidths = new int[maxParts];
		// The widest text is found for each part position, across all components that have parts.
		for( int i = 0; i < components.length; i++ ) {
			String[] parts = constraintsParts[i];
			if( parts == null )
				continue;
			for( int j = 0; j < parts.length; j++ )
				maxPartWidths[j] = Math.max( parts[j].length(), maxPartWidths[j] );
		}
		int maxPartsWidth = 0;
		for( int w : maxPartWidths )
			maxPartsWidth = Math.max( w, maxPartsWidth );

		// spaces used for padding
		char[] spaces = new char[Math.max( maxNameWidth, maxPartsWidth )];
		Arrays.fill( spaces, ' ' );

		// add components to the builder
		for( int i = 0; i < components.length; i++ ) {
			code.append(builderName).append(".add(").append(names[i]).append(", ")
				.append( spaces, 0, maxNameWidth - names[i].length() );

			String[] parts = constraintsParts[i];
			if( parts != null ) {
				// The method part (e.g. "CC.xy") is padded up to the widest method name before '('
				// so the opening parentheses line up.
				code.append( parts[0]).append( spaces, 0, maxPartWidths[0] - parts[0].length()).append('(');

				for( int j = 1; j < parts.length; j++ ) {
					if( j > 1 )
						code.append( ',' );
					// Parts 1–4, the grid numbers, get padding before the text so that they
					// right-align; parts 5 and later, the alignments, get it after, so they
					// left-align.
					if( j >= 5 )
						code.append( parts[j] ); // do not align horizontal/vertical alignment
					code.append( spaces, 0, maxPartWidths[j] - parts[j].length() );
					if( j < 5 )
						code.append( parts[j] );
				}

				code.append( ')' );
			} else
				code.append( constraintsCodes[i] );

			code.append( ");\n" );
		}

		return code.toString();
	}

	/**
	 * Returns the fully qualified imports needed for this layout; a null entry marks an import as
	 * not needed. The CellConstraints import is needed only when the container has components.
	 */
	@Override
	public String[] importNames( FormLayoutManager layout ) {
		boolean hasComponents = (layout.getContainer().getComponentCount() > 0);
		boolean hasInsets = hasInsets(layout);

		String formLayoutImport = FormLayout.class.getName();
		String ccImport = hasComponents ? CellConstraints.class.getName() : null;
		String cImport = (formatVersion >= 10300 && hasComponents) ? CC.class.getName() : null;
		String insetsImport = hasInsets ? Insets.class.getName() : null;
		String builderImport = options.isGenerateBuilderCode() ? PanelBuilder.class.getName() : null;

		// From version 10300 without insets the CC factory covers every constraint, so the
		// CellConstraints import is dropped.
		if( formatVersion >= 10200 ) {
			if( formatVersion >= 10300 && !hasInsets )
				ccImport = null;
			return new String[] {
				formLayoutImport, ccImport, cImport, insetsImport, builderImport,
			};
		}

		String columnSpecs = layout.getPropertyString( "$columnSpecs", "" );
		String rowSpecs = layout.getPropertyString( "$rowSpecs", "" );
		// Legacy string specs that decode without error need no spec class imports, since the
		// specs stay inside quoted strings.
		boolean hasStringSpecs = (columnSpecs.indexOf( '<' ) < 0 && rowSpecs.indexOf( '<' ) < 0);
		if( hasStringSpecs ) {
			try {
				ColumnSpec.decodeSpecs( columnSpecs );
				RowSpec.decodeSpecs( rowSpecs );
				return new String[] {
					formLayoutImport, ccImport, insetsImport, builderImport,
				};
			} catch( Exception ex ) {
				// ignore
			}
		}

		// mark imports as not available that are not used in the FormSpec constructors
		String colSpecImport = ColumnSpec.class.getName();
		String rowSpecImport = RowSpec.class.getName();
		String formSpecImport = formatVersion >= 10003 ? FormSpec.class.getName() : null;
		String factoryImport = "com.jgoodies.forms.factories.FormFactory";
		String sizesImport = Sizes.class.getName();
		// With explicit imports enabled, spec code is generated with a placeholder container name
		// and each import is kept only if its class name appears in that code.
		if (ClassMetadata.load(getProject()).isExplicitImports()) {
			String layoutSpecsCode = layoutSpecsCode( layout, "dummy" );
			if( !layoutSpecsCode.contains( "ColumnSpec" ) )
				colSpecImport = null;
			if( !layoutSpecsCode.contains( "RowSpec" ) )
				rowSpecImport = null;
			if( !layoutSpecsCode.contains( "FormSpec" ) )
				formSpecImport = null;
			if( !layoutSpecsCode.contains( "FormFactory" ) )
				factoryImport = null;
			if( !layoutSpecsCode.contains( "Sizes" ) )
				sizesImport = null;
		}

		return new String[] {
			formLayoutImport, colSpecImport, rowSpecImport, formSpecImport, factoryImport, sizesImport,
			ccImport, insetsImport, builderImport,
		};
	}

	/**
	 * Returns true as soon as any component has a non-null insets property, even insets with every
	 * side zero.
	 */
	private boolean hasInsets( FormLayoutManager layout ) {
		for( FormComponent c : layout.getContainer().getComponents() ) {
			FormLayoutConstraints constraints = c.getConstraints();
			if( constraints != null && constraints.getProperty( "insets" ) != null )
				return true;
		}
		return false;
	}
}
