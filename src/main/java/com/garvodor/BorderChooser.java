/*
 * Lists the current look and feel's Border defaults for selection and reports the chosen entry,
 * wrapped in a SwingBorder, as a "borderChanged" property change. The choices are loaded once and
 * lazily, when the component is first added to a hierarchy or when a border to edit is set,
 * whichever comes first.
 */
package com.garvodor;

import com.garvodor.model.SwingBorder;

import javax.swing.border.Border;

class BorderChooser
	extends ValuePanel
	implements BorderHolder
{
	final EditorContext	context;
	private boolean initialized;

	BorderChooser( EditorContext context ) {
		super();
		this.context = context;

		// Events fired while the selection is still adjusting are skipped, so a drag produces a
		// single change.
		getList().addListSelectionListener( e -> {
			if( e.getValueIsAdjusting() )
				return;

			notifyBorderChanged();
		}); 
	}

	@Override
	public void addNotify() {
		super.addNotify();
		init();
	}

	private void init() {
		if( initialized )
			return;
		initialized = true;

		setChoices( UIDefaultsEntries.ofType( LookAndFeelTheme.getThemeDefaults( context.getValueModel().getParentNode().getLookAndFeel() ), Border.class ) );
	}

	@Override
	public String toString() {
		return MessageCatalog.getMessage( 1288 );
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return SwingBorder.class;
	}

	@Override
	public Border getBorder2() {
		NamedValue selectedBorder = (NamedValue) getList().getSelectedValue();
		return (selectedBorder != null)
			? new SwingBorder( selectedBorder.name, (Border) selectedBorder.value )
			: null;
	}

	@Override
	public void setEditedBorder( Border border ) {
		init();

		// A border of any type other than SwingBorder throws a ClassCastException here.
		setSelectedKey( ((SwingBorder)border).getKey() );
	}

	private void notifyBorderChanged() {
		// No event fires while the component is not showing, so setting the selection from
		// setEditedBorder before display notifies no one.
		if( isShowing() )
			firePropertyChange( "borderChanged", null, getBorder2() );
	}
}
