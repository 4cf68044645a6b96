/*
 * Normalizes MigLayout constraint strings across a form by parsing each one with MigLayout's
 * ConstraintParser and writing back the string rebuilt from the parsed result. Containers whose
 * layout class is the Swing MigLayout or MigPane get their layout, column and row constraints
 * rewritten; any component with CC constraints gets its "value" rewritten. Each write happens only
 * when the text changed and then sets the shared modified flag on the ChangeGuardHost.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormObject;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;

final class MigConstraintsVisitor
	implements FormComponentVisitor
{
	final ChangeGuardHost formModelState;

	MigConstraintsVisitor( ChangeGuardHost formModelState ) {
		this.formModelState = formModelState;
	}

	@Override
	public boolean visit( FormComponent formComponent ) {
		if( formComponent instanceof FormContainer ) {
			FormContainer container = (FormContainer) formComponent;

			FormLayoutManager layoutManager = container.getLayout();
			if( layoutManager != null &&
				layoutManager.getLayoutClass() != null &&
				(layoutManager.getLayoutClass().getName().equals( "net.miginfocom.swing.MigLayout" ) ||
					layoutManager.getLayoutClass().getName().equals( "org.tbee.javafx.scene.layout.fxml.MigPane" )) )
			{
				// Layout constraints are read without a default, while the column and row strings
				// below default to empty.
				String layoutConstraints = layoutManager.getPropertyString( "$layoutConstraints" );
				updateProperty( layoutManager, "$layoutConstraints", IDEUtil.getConstraintString(
					ConstraintParser.parseLayoutConstraint( ConstraintParser.prepare( layoutConstraints ) ),
					false ), layoutConstraints );

				String columnConstraints = layoutManager.getPropertyString( "$columnConstraints", "" );
				updateProperty( layoutManager, "$columnConstraints", MigConstraintUtils.constraintsToString(
					ConstraintParser.parseColumnConstraints( ConstraintParser.prepare( columnConstraints ) ).getConstaints(),
					true ), columnConstraints );

				String rowConstraints = layoutManager.getPropertyString( "$rowConstraints", "" );
				updateProperty( layoutManager, "$rowConstraints", MigConstraintUtils.constraintsToString(
					ConstraintParser.parseRowConstraints( ConstraintParser.prepare( rowConstraints ) ).getConstaints(),
					false ), rowConstraints );
			}
		}

		FormLayoutConstraints layoutConstraints = formComponent.getConstraints();
		if( layoutConstraints != null && layoutConstraints.getConstraintsClass() == net.miginfocom.layout.CC.class ) {
			String constraintString = layoutConstraints.getPropertyString( "value" );
			// trimToNull is applied to the rebuilt string before the comparison, so a component
			// whose constraints normalize to blank is compared and stored in that trimmed form.
			updateProperty( layoutConstraints, "value", StringUtils.trimToNull( IDEUtil.getConstraintString(
				ConstraintParser.parseComponentConstraint( ConstraintParser.prepare( constraintString ) ),
				false ) ), constraintString );
		}

		return true;
	}

	private void updateProperty( FormObject formObject, String name, String newValue, String oldValue ) {
		// Comparing first keeps an already normalized form from being marked modified.
		if( !StringUtils.safeEquals( newValue, oldValue ) ) {
			formObject.setPropertyString( name, newValue );
			formModelState.modified = true;
		}
	}
}
