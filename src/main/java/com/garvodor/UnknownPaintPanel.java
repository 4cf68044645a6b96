/*
 * A panel for a paint no specific panel handles. It keeps the paint and shows its class name in a
 * read-only field, and getPaintClass returns null.
 */
package com.garvodor;

import java.awt.Paint;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class UnknownPaintPanel
    extends JPanel
    implements PaintProvider
{
    private Paint paint;
    private TextField valueField;

    final PaintPropertyEditor2 owner;

    UnknownPaintPanel(PaintPropertyEditor2 owner) {
        super();
        this.owner = owner;

        buildUi();
    }

    @Override
    public Class<?> getPaintClass() {
        return null;
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public void setPaint(Paint paint) {
        this.paint = paint;
        // Expects a non-null paint, because its class name is read immediately.
        valueField.setText(paint.getClass().getName());
    }

    private void buildUi() {
        JLabel label1 = new JLabel();
        valueField = new TextField();

        // No insets; the label column is at least 80 pixels wide, the value column grows and
        // fills, and the single row is vertically centered.
        setLayout(new MigLayout("insets 0", "[80:n][grow,fill]", "[center]"));

        label1.setText("Unknown paint:");
        add(label1, "cell 0 0");

        valueField.setEditable(false);
        valueField.setColumns(10);
        add(valueField, "cell 1 0");
    }
}
