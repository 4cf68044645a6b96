/*
 * Edits a paint property with a type combo offering default (when the value model allows it),
 * null, a solid-colour editor and a gradient editor, plus an extra entry when the current paint is
 * of another class. The selected editor is shown below, with a preview at the bottom. Choosing a
 * type writes that editor's paint to the property, and edits made in the preview go to both the
 * selected editor and the property. The panel listens to the property until it is removed from its
 * container.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class PaintPropertyEditor
	extends JPanel
	implements DisplayNameProvider, PropertyChangeListener
{
	private final SolidPaintPanel solidEditor;
	private final GradientPaintPanel gradientEditor;
	private final UnknownPaintPanel imageEditor;
	/**
	 * Only the solid and gradient editors are matched by class; imageEditor joins the combo only
	 * for a paint neither one matches.
	 */
	private final PaintProvider[] editors;
	private ComboBoxBase<Object> typeCombo;
	private JPanel detailPanel;
	private GradientPreviewPanel previewPanel;
	final PaintPropertyEditor2 property;

	PaintPropertyEditor(PaintPropertyEditor2 paintProperty) {
		super();
		this.property = paintProperty;

		this.solidEditor = new SolidPaintPanel(paintProperty);
		this.gradientEditor = new GradientPaintPanel(paintProperty);
		this.imageEditor = new UnknownPaintPanel(paintProperty);
		this.editors = new PaintProvider[] { solidEditor, gradientEditor };

		initComponents();

		previewPanel.addPropertyChangeListener( "paint", this );
		paintProperty.addPropertyChangeListener( this );

		// The value model's isMovable decides whether a default entry is offered.
		boolean defaultSupported = paintProperty.getValueModel().isMovable();
		if( defaultSupported )
			typeCombo.addItem( DimensionFormatter.DEFAULT );
		typeCombo.addItem( PaintPropertyEditor2.NULL_TEXT );
		for( PaintProvider p : editors )
			typeCombo.addItem( p );

		Paint paint = paintProperty.getPaint();
		PaintProvider provider = null;
		if( paint != null ) {
			// Any Color subclass maps to Color so the solid editor takes it; other paints need an
			// exact class match.
			Class<?> cls = (paint instanceof Color) ? Color.class : paint.getClass();
			for( PaintProvider p : editors ) {
				if( cls == p.getPaintClass() ) {
					provider = p;
					p.setPaint( paint );
					break;
				}
			}
			if( provider == null ) {
				typeCombo.addItem( imageEditor );
				provider = imageEditor;
				provider.setPaint( paint );
			}
		}

		// With no paint, null wins if the property supports it, else default if offered, else null
		// anyway; for example, null unsupported and default offered selects DEFAULT.
		Object selectedItem = (provider != null) ? provider
					: paintProperty.isNullSupported() ? PaintPropertyEditor2.NULL_TEXT
					: (defaultSupported) ? DimensionFormatter.DEFAULT
					: PaintPropertyEditor2.NULL_TEXT;
		typeCombo.setSelectedItem( selectedItem );

		// Registered after the initial selection so that setting the selection does not write the
		// value back.
		typeCombo.addActionListener( (e) -> refreshEditor( true ) );

		// Passing false keeps the property unchanged, except that the DEFAULT branch stores the
		// placeholder regardless of storeValue.
		refreshEditor( false );
	}

	@Override
	public void removeNotify() {
		// Unregistering on removal means a detached panel no longer receives the property's change
		// events.
		property.removePropertyChangeListener( this );
		super.removeNotify();
	}

	private void refreshEditor( boolean storeValue ) {
		// Cleared first so at most one editor panel is shown.
		detailPanel.removeAll();

		Object selectedItem = typeCombo.getSelectedItem();
		if( selectedItem == DimensionFormatter.DEFAULT ) {
			property.setValue( FormPropertyEditor.placeholderValue );
			setPreviewPaint( null );
		} else if( selectedItem == PaintPropertyEditor2.NULL_TEXT ) {
			if( storeValue )
				property.setValue( null );
			setPreviewPaint( null );
		} else if( selectedItem instanceof PaintProvider ) {
			PaintProvider provider = (PaintProvider) selectedItem;
			detailPanel.add( (Component)provider, BorderLayout.CENTER );
			Paint paint = provider.getPaint();
			if( storeValue )
				property.setValue( paint );
			setPreviewPaint( paint );
		}
		detailPanel.revalidate();
		detailPanel.repaint();

		// notify that something changed
		ChangeNotifier.notifyChanged( this );
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Only preview edits change the value; events from the property just refresh the preview
		// from the stored paint.
		if (e.getSource() == previewPanel) {
			Paint paint = (Paint) e.getNewValue();
			PaintProvider provider = (PaintProvider) typeCombo.getSelectedItem();
			provider.setPaint( paint );
			property.setValue( paint );
		}
		setPreviewPaint( property.getPaint() );
	}

	private void setPreviewPaint( Paint paint ) {
		previewPanel.setPaint( paint );
	}

	@Override
	public String getDisplayName() {
		return "ui.property_editors.paint";
	}

	private void initComponents() {
		MnemonicLabel l1 = new MnemonicLabel();
		typeCombo = new ComboBoxBase<>();
		TitleLabel l2 = new TitleLabel();
		detailPanel = new JPanel();
		TitleLabel l3 = new TitleLabel();
		previewPanel = new GradientPreviewPanel();

		// Columns: an indented label column at least 80 wide, the combo at least 100, then a
		// growing filler; the editor row is at least 210 high.
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[indent+80:n,fill]" +
			"[100:n,fill]" +
			"[40:n,grow,fill]",
			// rows
			"[center]para" +
			"[center]" +
			"[210:n,fill]para" +
			"[center]" +
			"[grow,fill]"));

		//---- l1 ----
		l1.setTextWithMnemonic("&Paint type:");
		l1.setLabelFor(typeCombo);
		add(l1, "cell 0 0");
		add(typeCombo, "cell 1 0");

		//---- l2 ----
		l2.setText("Paint properties");
		add(l2, "cell 0 1 3 1");

		//======== detailPanel ========
		{
			detailPanel.setLayout(new BorderLayout());
		}
		add(detailPanel, "cell 0 2 3 1,gapx indent");

		//---- l3 ----
		l3.setText("Preview");
		add(l3, "cell 0 3 3 1");
		add(previewPanel, "cell 0 4 3 1,width 100,height 100,gapx indent");
	}
}
