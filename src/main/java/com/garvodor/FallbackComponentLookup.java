package com.garvodor;

import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.HashMap;

import javax.swing.GroupLayout;

/**
 * Implementation of {@link LayoutApplier}, which looks up components
 * for form components.
 * If no component could be found, then a fallback component is created
 * and its id is selected at the designer after layout was applied.
 */
class FallbackComponentLookup
	extends LayoutApplier
{
	/**
	 * Created only when the first fallback is needed. It stays null if every id resolved, which
	 * lets applyLayout skip the designer update.
	 */
	private HashMap<String,Component> fallbackComponents;
	final ChangeRecorder layoutData;
	final FormModel formModel;
	final GroupLayoutSupport designer;

	FallbackComponentLookup( GroupLayoutSupport designer,
		EditContext context, Container rootContainer, String rootName,
		ChangeRecorder layoutData, FormModel formModel )
	{
		super( context, rootContainer, rootName );
		this.designer = designer;
		this.layoutData = layoutData;
		this.formModel = formModel;
	}

	@Override
	protected Component getComponent( String id ) {
		// get component of form component
		Component comp = layoutData.componentOf( formModel.getFormComponent( id ) );
		comp = ComponentUtils2.findComponent( comp );
		if( comp == null ) {
			// create fallback component
			if( fallbackComponents == null )
				fallbackComponents = new HashMap<>();

			// One fallback per id, so repeated lookups of the same id return the same component
			// and log the warning only once.
			comp = fallbackComponents.get( id );
			if( comp == null ) {
				// log warning
				designer.getContext().getDesignContext().addWarning( designer.getFormContainer().getName(),
						Accelerators.getFormattedString( 1, id ),
						null, null );

				// create fallback component
				comp = (Component) designer.getContext().getDesignContext().getComponentFactory().getResource( id );
				fallbackComponents.put( id, comp );
			}
		}
		return comp;
	}

	@Override
	public void applyLayout( GroupLayout layout ) {
		super.applyLayout( layout );

		if( fallbackComponents != null ) {
			// update designer later in the event dispatch thread
			EventQueue.invokeLater( () -> {
				designer.groupHelper.groupEditor.reset();

				// select ids of fallback components
				for( String id : fallbackComponents.keySet() )
					designer.groupHelper.groupEditor.select( id, true );
				designer.syncContainer();
			} );
		}
	}
}
