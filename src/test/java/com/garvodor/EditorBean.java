/*
 * Holds five bean properties, each a field read and written by a getter and setter pair that
 * stores the given reference as it is, null included, with no checks. The cursor pair is
 * overridden only to delegate to the panel's own accessors.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * A panel with properties of the types that Swing's beans lack: a string array, a paint, a point,
 * a rectangle and a class; and its cursor, which the introspection of Swing's beans leaves out.
 */
public class EditorBean
	extends JPanel
{
	private String[] items;
	private Paint paint;
	private Point point;
	private Rectangle area;
	private Class<?> valueClass;

	public String[] getItems() { return items; }
	public void setItems( String[] items ) { this.items = items; }
	public Paint getPaint() { return paint; }
	public void setPaint( Paint paint ) { this.paint = paint; }
	public Point getPoint() { return point; }
	public void setPoint( Point point ) { this.point = point; }
	public Rectangle getArea() { return area; }
	public void setArea( Rectangle area ) { this.area = area; }
	/**
	 * Overriding both cursor accessors declares the cursor property on this class itself, which
	 * the class comment says the introspection of Swing's beans leaves out.
	 */
	@Override
	public Cursor getCursor() { return super.getCursor(); }
	@Override
	public void setCursor( Cursor cursor ) { super.setCursor( cursor ); }
	public Class<?> getValueClass() { return valueClass; }
	public void setValueClass( Class<?> valueClass ) { this.valueClass = valueClass; }
}
