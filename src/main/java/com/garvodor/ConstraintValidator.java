/*
 * Checks row or column constraint text by parsing it and turns a parse error into a result. While
 * parsing, it registers itself as a global unit converter, so custom units defined in the owner's
 * settings resolve through convertToPixels.
 */
package com.garvodor;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.UnitConverter;
import net.miginfocom.layout.UnitValue;

class ConstraintValidator extends UnitConverter implements Validator2 {

	final MigLayoutSettings owner;
	private final boolean columns;

	ConstraintValidator(MigLayoutSettings owner, boolean columns) {
		this.owner = owner;
		this.columns = columns;
	}

	public ValidationResult parseConstraints(String value) {
		// The cache state is switched for the parse and restored in finally, as the converter is
		// removed there too.
		boolean oldCache = LayoutCache.setEnabled( owner.getCacheState() );
		UnitValue.addGlobalUnitConverter(this);

		try {
			if( columns )
				ConstraintParser.parseColumnConstraints("[" + value + ']');
			else
				ConstraintParser.parseRowConstraints("[" + value + ']');
			// Null means the text parsed without error.
			return null;

		} catch (IllegalArgumentException e) {
			String message = e.getMessage();
			// Newlines become "; " so a multi-line parser message fits on one line.
			message = StringUtils.replace(message, "\n", "; ");
			return new Status(message, e);

		} finally {
			LayoutCache.setEnabled(oldCache);
			UnitValue.removeGlobalUnitConverter(this);
		}
	}

	@Override // UnitConverter
	public int convertToPixels(float value, String unit, boolean horizontal, float refSize, ContainerWrapper parent, ComponentWrapper target) {
		// The first custom unit whose id equals unit is parsed and scaled, e.g. value 2 with a
		// unit of 8 pixels gives 16; with no match the fixed value below is returned.
		if( owner.customUnits.size() > 0 ) {
			for( CustomUnitEntry cu : owner.customUnits ) {
				if( !unit.equals(cu.id) )
					continue;
				UnitValue cuUnit = ConstraintParser.parseUnitValue(cu.value, horizontal);
				int pix = cuUnit.getPixels(refSize, parent, target);
				return Math.round(value * pix);
			}
		}
		return -87654312;
	}

	@Override // Validator2
	public ValidationResult validate(Object value) {
		return parseConstraints((String) value);
	}
}
