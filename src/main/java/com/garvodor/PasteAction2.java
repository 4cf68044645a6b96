/*
 * Pastes the form held by ValueHolder into the current form, and is enabled only while the holder
 * contains a FormRoot. actionPerformed checks the toolkit, emptiness and modifiability, then
 * clones the clipboard root and resolves classes when the class loaders differ. It merges the
 * clone and its i18n strings into the target model, then splits the top-level components. Visual
 * ones go into a container chosen from the selection, through that container's ComponentHandler;
 * non-visual and window components go onto the form root and are selected. Container transactions
 * opened along the way are ended last.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.MultiException;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashSet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PasteAction2
	extends CommandAction
	implements ChangeListener
{
	PasteAction2( FormContext2 context ) {
		super( context, "paste-from-clipboard" );

		ActionStrings.applyStrings( this, 8704 );
		Designer controller = DesignerRegistry.getDesigner();
		if( controller.showMenuIcons() ) {
			putValue( "SmallIcon", TreeIcons.getNodeIcon( 102 ) );
			putValue( "SmallDisabledIcon", TreeIcons.getCustomIcon( 102 ) );
		}

		ValueHolder valueHolder = ValueHolder.getInstance();
		// stateChanged recomputes the enabled state whenever the holder's content changes.
		valueHolder.addChangeListener( new WeakChangeListener( this ) );
		setEnabled( valueHolder.getObject() instanceof FormRoot );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		setEnabled( ValueHolder.getInstance().getObject() instanceof FormRoot );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The cast relies on the enabled state, which is true only while the holder contains a
		// FormRoot.
		FormRoot clipboardRoot = (FormRoot) ValueHolder.getInstance().getObject();

		// verify toolkit for clipboard model
		ClassContext clipboardToolkit = (ClassContext) clipboardRoot.getProperty( "toolkit" );
		// Compared by identity; content copied under another class context is refused with a
		// warning naming both.
		if( clipboardToolkit != designer.getClassContext() ) {
			MessageDialog.showWarning( designer,
				ActionStrings.getText( 8710 ),
				ActionStrings.getText( 8712 ),
				clipboardToolkit.getName(), designer.getClassContext().getName() );
			return;
		}

		// verify that clip board is not empty
		if( clipboardRoot.getComponentCount() == 0 )
			return;

		// check whether pasting is possible
		if (!designer.canModify())
			return;

		// if the class loaders differ, then classes need to be resolved
		ClassLoader clipboardClassLoader = (ClassLoader) clipboardRoot.getProperty( "modelClassLoader" );
		ClassLoader targetClassLoader = designer.getClassLoader();

		// Work continues on a clone whose clipboard-only properties are cleared, so they are not
		// carried into the target model.
		FormRoot tempRoot = (FormRoot) clipboardRoot.clone();
		tempRoot.setProperty( "toolkit", null );
		tempRoot.setProperty( "modelClassLoader", null );
		tempRoot.setProperty( "i18n.strings", null );

		// For differing loaders, the clone is wrapped in a temporary model tied to the clipboard
		// loader so its classes can be re-resolved against the target loader; a null result keeps
		// the clone as is.
		if( clipboardClassLoader != targetClassLoader ) {
			FormModel tempModel = new FormModel();
			tempModel.setContentType( designer.getClassContext().getContentType() );
			tempModel.set_ClassLoader( clipboardClassLoader );
			tempModel.setRoot( tempRoot );
			try {
				FormModel resolvedModel = ComponentDuplicator.resolveClasses( tempModel, targetClassLoader );
				if( resolvedModel != null )
					tempRoot = resolvedModel.getRoot();
			} catch( MultiException ex ) {
				designer.reportException( ex );
				MessageDialog.showWarning( designer,
					ActionStrings.getText( 8710 ),
					ActionStrings.getText( 8711 ) );
				return;
			}
		}

		// paste into the target model
		ComponentDuplicator.pasteInto( designer.getModel(), tempRoot, designer.getClassContext() );


		// set i18n strings
		MessageService messageService = designer.getMessageService();
		// With i18n enabled, the clipboard's own bundles are used; otherwise strings go to the
		// target's bundle with its prefix.
		if( clipboardRoot.getPropertyBoolean( "i18n.enabled" ) ) {
			HashMap<String,Object> clipboardBundles = (HashMap<String,Object>) clipboardRoot.getProperty( "i18n.strings" );
			messageService.pasteTranslated( tempRoot, clipboardBundles );
		} else
			messageService.paste( tempRoot, MessageUtil.DEFAULT_STRINGS,
				designer.getBundleName(), designer.getStringsPrefix() );

		// get layout constraints and bounds from temp root
		Rectangle[] origBounds = (Rectangle[]) clipboardRoot.getProperty( "origBounds" );
		FormComponent[] components = tempRoot.getComponents();
		FormLayoutConstraints[] layoutConstraints = new FormLayoutConstraints[ components.length ];
		for( int i = 0; i < components.length; i++ )
			layoutConstraints[ i ] = components[ i ].getConstraints();

		// Detaches the pasted components from the temporary root so they can be added to their new
		// parents.
		tempRoot.removeAll();

		// separate FormNonVisual and FormWindow components
		int nonVisuals = 0;
		for( FormComponent c : components )
			if( c instanceof FormNonVisual || c instanceof FormWindow )
				nonVisuals++;
		FormComponent[] nonVisualComponents = null;
		FormLayoutConstraints[] nonVisualConstraints = null;
		// Order is kept within each group; for example [button, timer, dialog, label] gives
		// non-visuals [timer, dialog] and others [button, label], each with its own constraints
		// and bounds.
		if( nonVisuals > 0 ) {
			nonVisualComponents = new FormComponent[ nonVisuals ];
			nonVisualConstraints = new FormLayoutConstraints[ nonVisuals ];
			FormComponent[] otherComponents = new FormComponent[ components.length - nonVisuals ];
			FormLayoutConstraints[] otherConstraints = new FormLayoutConstraints[ otherComponents.length ];
			Rectangle[] otherBounds = new Rectangle[ otherComponents.length ];
			int i = 0, j = 0;
			for( int k = 0; k < components.length; k++ ) {
				if( components[k] instanceof FormNonVisual || components[k] instanceof FormWindow ) {
					nonVisualComponents[ i ] = components[k];
					nonVisualConstraints[ i ] = layoutConstraints[k];
					i++;
				} else {
					otherComponents[ j ] = components[k];
					otherConstraints[ j ] = layoutConstraints[k];
					otherBounds[ j ] = origBounds[k];
					j++;
				}
			}
			components = otherComponents;
			layoutConstraints = otherConstraints;
			origBounds = otherBounds;
		}

		// if there are components that were not FormNonVisual types then add them to a container
		LinkedHashSet<ComponentHandler> transactions = new LinkedHashSet<>();
		if( components.length > 0 ) {
			FormContainer container = null;
			// Nothing changes indexLP from -1, so visual components are always appended at the end
			// of the container.
			int indexLP = -1;
			FormComponent[] selectedComponents = designer.getSelectedComponents();
			if( selectedComponents.length > 0 ) {
				// verify that selected component is unchanged
				WeakReference<FormComponent> origSelectionRef = (WeakReference<FormComponent>) clipboardRoot.getProperty( "origSelection0" );
				// If the selection is still the component that was copied, the paste goes beside
				// it in its parent; otherwise it goes into a selected container, or beside a
				// selected non-container.
				if( origSelectionRef.get() == selectedComponents[0] ) {
					// use parent container of selected component
					container = selectedComponents[0].getParent();
				} else {
					// otherwise use selected component if it is a container else paste into same
					// container as selected component
					if( selectedComponents[0] instanceof FormContainer )
						container = (FormContainer) selectedComponents[0];
					else
						container = selectedComponents[0].getParent();
				}
			}
			// No selection, or a selection without a parent, falls back to the form root.
			if( container == null )
				container = designer.getModel().getRoot();
			if( indexLP < 0 )
				indexLP = container.getComponentCount();

			ComponentHandler containerHandler = designer.getComponentHandler().handlerFor( container );
			// Without a handler for the container, the visual components are not added.
			if( containerHandler != null ) {
				// restrict pasted components to components that the container accepts
				for( int i = components.length - 1; i >= 0; i-- ) {
					if( !containerHandler.isContainerOf( components[i] ) ) {
						components = StringUtils.removeAt( components, i );
						layoutConstraints = StringUtils.removeAt( layoutConstraints, i );
						origBounds = StringUtils.removeAt( origBounds, i );
					}
				}

				if( components.length > 0 ) {
					// The set makes beginTransaction run once per handler, and its insertion order
					// fixes the order of the later endTransaction calls.
					if( transactions.add( containerHandler ) )
						containerHandler.beginTransaction();

					// let the container handler map each component before adding
					for( int k = 0; k < components.length; k++ )
						components[k] = containerHandler.getParentComponent( components[k] );
					containerHandler.moveComponents( components, layoutConstraints, origBounds, indexLP );
				}
			}
		}

		// if there are nonVisualComponents then add them to form root
		if( nonVisualComponents != null ) {
			FormRoot formRoot = designer.getModel().getRoot();

			for( int i = 0; i < nonVisualComponents.length; i++ ) {
				FormLayoutConstraints constraints;
				// Window copies keep their constraints without a location; other non-visual
				// components get empty constraints.
				if( nonVisualComponents[i] instanceof FormWindow && nonVisualConstraints[i] != null ) {
					constraints = (FormLayoutConstraints) nonVisualConstraints[i].clone();
					constraints.setProperty( "location", null );
				} else
					constraints = new FormLayoutConstraints( null );
				formRoot.add( nonVisualComponents[i], constraints );
			}
			// The two-argument form with true is used only when no visual components were pasted.
			if( components.length > 0 )
				designer.selectComponents( nonVisualComponents );
			else
				designer.selectComponents( nonVisualComponents, true );
		}

		// Transactions end only after all additions, including the non-visual components added to
		// the root.
		for( ComponentHandler h : transactions )
			h.endTransaction();
	}
}
