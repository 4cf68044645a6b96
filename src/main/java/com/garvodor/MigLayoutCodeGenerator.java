/*
 * Turns MigLayout layout, column, row and component constraint strings into Java source
 * expressions, either as chained MigLayout API calls or as quoted string literals. useMigApi picks
 * the form from an auxiliary property on the model root, with the project setting loaded in
 * initialize as the default. Whenever the API form is chosen but Mig's parser throws, the string
 * form is emitted instead. importNames lists the classes the API form needs.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.util.ArrayList;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;

/**
 * Java code generator for MigLayout.
 */
public class MigLayoutCodeGenerator
	extends AbstractCodeGenerator
{
	/**
	 * Supplies the project-wide default for useMigApi; initialize must run before any other method here.
	 */
	private MigLayoutSettings2 settings;

	@Override
	public void initialize( FormProject project ) {
		super.initialize( project );

		settings = MigLayoutSettings2.getInstance( project );
	}

	@Override
	public String layoutSpecsCode( FormLayoutManager layout, String containerVarName ) {
		String layoutConstraints = layout.getPropertyString( "$layoutConstraints" );
		String columnConstraints = layout.getPropertyString( "$columnConstraints" );
		String rowConstraints = layout.getPropertyString( "$rowConstraints" );

		// On a parse failure the catch falls through to the string form below; if all three
		// constraints are null, neither form returns and the method ends with null.
		if( useMigApi( layout ) ) {
			try {
				// parse layout constraints
				LC lc = ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( layoutConstraints ) );
				AC columnAC = ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( columnConstraints ) );
				AC rowAC = ConstraintParser.parseRowConstraints( ConstraintParser.prepare( rowConstraints ) );

				// With column or row constraints, each argument goes on its own tab-indented line
				// with a comment; with only layout constraints a single expression is returned.
				if( columnConstraints != null || rowConstraints != null ) {
					// use long format
					return "\n\tnew LC()" + IDEUtil.getConstraintString( lc, true ) + ",\n" +
						"\t// columns\n\tnew AC()\n\t\t" + formatAC( columnAC, true, "\t\t" ) + ",\n" +
						"\t// rows\n\tnew AC()\n\t\t" + formatAC( rowAC, false, "\t\t" );
				} else if( layoutConstraints != null ) {
					// use compact format
					return "new LC()" + IDEUtil.getConstraintString( lc, true );
				}
			} catch( RuntimeException ex ) {
				// constraints not parsable by Mig
			}
		}

		if( columnConstraints != null || rowConstraints != null ) {
			// use long format
			return "\n\t" + CodeStrings.quote( layoutConstraints ) + ",\n" +
				"\t// columns\n\t" + formatConstraints( columnConstraints, "\t" ) + ",\n" +
				"\t// rows\n\t" + formatConstraints( rowConstraints, "\t" );
		} else if( layoutConstraints != null ) {
			// use compact format
			return CodeStrings.quote( layoutConstraints );
		}

		return null;
	}

	protected String formatConstraints( String from, String indent ) {
		if( from == null )
			return "null";
		// Only strings containing a bracket or pipe are split; an empty string or any other string
		// stays one literal.
		if( !from.isEmpty() && ( from.contains( "[" ) || from.contains( "|" ) ) ) {
			ArrayList<String> split;
			try {
				split = MigConstraintUtils.getRowColAndGapsTrimmed( from );
			} catch( IllegalArgumentException ex ) {
				// constraints not parsable by Mig
				return CodeStrings.quote( from );
			}

			StringBuilder buf = new StringBuilder();
			// The split list alternates gap and content: for [g0, c1, g1, c2, g2] the first
			// literal is g0[c1]g1, and the loop adds [c2]g2 on a new indented line joined with +,
			// so each row or column gets its own line.
			buf.append( CodeStrings.quote( split.get( 0 ) + '[' + split.get( 1 ) + ']' + split.get( 2 ) ) );
			for( int i = 3; i < split.size(); i += 2 ) {
				buf.append( " +\n" ).append( indent );
				buf.append( CodeStrings.quote( '[' + split.get( i ) + ']' + split.get( i + 1 ) ) );
			}

			// Joining the literals back must give the quoted original; this is only asserted when
			// Version.isTrial() is true and assertions are enabled.
			String result = buf.toString();

			// verify that parsing matches
			if( Version.isTrial() )
				assert StringUtils.replace( result, "\" +\n" + indent + "\"", "" ).equals( CodeStrings.quote( from ) );

			return result;
		} else {
			// use single string
			return CodeStrings.quote( from );
		}
	}

	protected String formatAC( AC ac, boolean forColumns, String indent ) {
		String acStr = IDEUtil.getConstraintString( ac, true, forColumns );
		// Indents every continuation line of Mig's multi-line output so it lines up under the
		// surrounding code.
		acStr = StringUtils.replace( acStr, "\n", "\n" + indent );
		return acStr;
	}

	@Override
	public String constraintsCode( FormLayoutConstraints layoutConstraints, String containerVarName ) {
		String constraints = layoutConstraints.getPropertyString( "value" );
		if( constraints == null )
			return null;
		else if( !useMigApi( layoutConstraints.getLayout() ) )
			return CodeStrings.quote( constraints );
		try {
			CC cc = ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( constraints ) );
			return "new CC()" + IDEUtil.getConstraintString( cc, true );
		} catch( RuntimeException ex ) {
			// constraints not parsable by Mig
			return CodeStrings.quote( constraints );
		}
	}

	@Override
	public String[] importNames( FormLayoutManager layout ) {
		if( !useMigApi( layout ) )
			return null;

		// An empty container without constraints yields no imports at all.
		if( layout.getContainer().getComponentCount() == 0 &&
			layout.getPropertyString( "$layoutConstraints" ) == null &&
			layout.getPropertyString( "$columnConstraints" ) == null &&
			layout.getPropertyString( "$rowConstraints" ) == null )
			return null;

		String layoutConstraints = layout.getPropertyString( "$layoutConstraints" );
		String columnConstraints = layout.getPropertyString( "$columnConstraints" );
		String rowConstraints = layout.getPropertyString( "$rowConstraints" );
		// CC is always listed; LC only when any of the three constraints is set and AC only when
		// column or row constraints are set, with null entries in place of the others.
		return new String[] {
			(layoutConstraints != null || columnConstraints != null || rowConstraints != null) ? LC.class.getName() : null,
			(columnConstraints != null || rowConstraints != null) ? AC.class.getName() : null,
			CC.class.getName()
		};
	}

	protected boolean useMigApi( FormLayoutManager layout ) {
		return layout.getContainer().getModel().getRoot()
			.getAuxiliaryPropertyBoolean( "JavaCodeGenerator.migAPIConstraintsDesc", settings.isGenerateApiConstraints() );
	}
}
