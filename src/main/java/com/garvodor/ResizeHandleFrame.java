package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * A frame with resize handles that surrounds a component.
 *
 */
public class ResizeHandleFrame
	extends MenuProvidingComponent
	implements SwingConstants
{
    /** Mask for top middle handle (see getHandle/setHandle) */
    public static final int HANDLE_TOP           = 1 << 0;
    /** Mask for top right handle (see getHandle/setHandle) */
    public static final int HANDLE_TOP_RIGHT      = 1 << 1;
    /** Mask for middle right handle (see getHandle/setHandle) */
    public static final int HANDLE_RIGHT      = 1 << 2;
    /** Mask for bottom right handle (see getHandle/setHandle) */
    public static final int HANDLE_BOTTOM_RIGHT   = 1 << 3;
    /** Mask for bottom middle handle (see getHandle/setHandle) */
    public static final int HANDLE_BOTTOM        = 1 << 4;
    /** Mask for bottom left handle (see getHandle/setHandle) */
    public static final int HANDLE_BOTTOM_LEFT    = 1 << 5;
    /** Mask for middle left handle (see getHandle/setHandle) */
    public static final int HANDLE_LEFT       = 1 << 6;
    /** Mask for top left handle (see getHandle/setHandle) */
    public static final int HANDLE_TOP_LEFT   = 1 << 7;

	/** Mask for the constructor */
	public static final int HANDLES_SOME_CORNERS =
		HANDLE_TOP_LEFT     |
		HANDLE_TOP_RIGHT    |
		HANDLE_BOTTOM_RIGHT;

	/** Mask for the constructor */
	public static final int HANDLES_ALL =
		HANDLE_TOP_LEFT     |
		HANDLE_TOP          |
		HANDLE_TOP_RIGHT    |
		HANDLE_LEFT         |
		HANDLE_RIGHT        |
		HANDLE_BOTTOM_LEFT  |
		HANDLE_BOTTOM       |
		HANDLE_BOTTOM_RIGHT;

	private ActionHandler	designModel;
	private final AbstractEditorBase[] handles;
	private final Figure				overlay;
	private TipPanel					titleLabel;

	//---- constructor --------------------------------------------------------

	public ResizeHandleFrame() {
		// Mask 0 creates no ResizeHandle4 at all, only the four corner placeholders.
		this( 0 );
	}

	public ResizeHandleFrame( int mask ) {
		handles = new AbstractEditorBase[8];

        setSensitive(true);

		// Bit 1<<i of the mask fills handles[i] and gets handle number i+1. Odd indices 1, 3, 5
		// and 7 are the corners. An unselected corner still gets a HandleComponentBase, so
		// layout() can place all four corners without null checks. An unselected middle position
		// stays null.
		for( int m=1, i=0; m <= HANDLE_TOP_LEFT; m <<= 1, i++ ) {
			if( (mask & m) != 0 )
				handles[i] = new ResizeHandle4( this, i+1 );
			else if( (i & 1) == 1 ) {
				// corner positions always get a component
				handles[i] = new HandleComponentBase();
			}
		}

		for( int i=0; i < handles.length; i++ )
			if( handles[i] != null )
				add( handles[i] );

		overlay = new ComponentPanel();
		add( overlay );
	}

	/** also changes color of overlay */
    @Override
	public void setForeground( Color foreground ) {
		overlay.setForeground( foreground );
		super.setForeground( foreground );
	}

	public ActionHandler getDesignModel() {
		return designModel;
	}

	public void setDesignModel( ActionHandler model ) {
		designModel = model;
		for( AbstractEditorBase item : handles ) {
			// Only real resize handles take the drag source. Corner placeholders are skipped.
			if (item != null && item instanceof ResizeHandle4) {
				((ResizeHandle4) item).setDragSource(model);
			}
		}
	}

	@Override
	public MouseAction hitTest( MouseEvent e ) {
		int id = e.getID();
		// Only drag events produce a handler, and only once a design model is set. Every other
		// event returns null.
		if( id == MouseEvent.MOUSE_DRAGGED && designModel != null ) {
			LayerNames layer = getMenuProvider().getLayerNames();
			MenuProvidingComponent[] selectedComponents;
			selectedComponents = getMenuProvider().getSelection().toArray();

			// only the top-level components move, the children go with their container, which
			// also leads when a child of it is dragged
			FormComponent[] components = new FormComponent[selectedComponents.length];
			for( int i = 0; i < components.length; i++ )
				components[i] = (FormComponent) selectedComponents[i].getPayload();
			List<FormComponent> topLevel = Arrays.asList( ComponentDuplicator.topLevelOf( components ) );
			MenuProvidingComponent lead = this;
			for( MenuProvidingComponent c : selectedComponents ) {
				if( topLevel.contains( c.getPayload() ) && ComponentDuplicator.isAncestor( (FormComponent) getPayload(), (FormComponent) c.getPayload() ) )
					lead = c;
			}
			selectedComponents = Arrays.stream( selectedComponents ).filter( c -> topLevel.contains( c.getPayload() ) ).toArray( MenuProvidingComponent[]::new );
			return new MoveDragHandler( designModel, layer, lead, selectedComponents, -1 );
		}

		return null;
	}

	//---- handle management --------------------------------------------------

	public AbstractEditorBase getHandle( int handle ) {
		// Takes a 1-based position from 1 to 8, not a HANDLE_* mask bit. For example, top left is
		// 8, not 128. Anything outside 1..8 throws ArrayIndexOutOfBoundsException.
		return handles[handle-1];
	}

	/** replaces the component at the given handle position */
	public void setHandle( int handle, AbstractEditorBase comp ) {
		if( handles[handle-1] != null )
			removeChild( handles[handle-1] );

		// layout() places positions 2, 4, 6 and 8 without a null check, so those corners must stay
		// non-null.
		handles[handle-1] = comp;
		if ( comp != null)
			add( comp );
	}

	public Figure getOverlay() {
		return overlay;
	}

	public void resetHandleBackground(){
		for( AbstractEditorBase item : handles ) {
			if ( item != null ) {
				item.setBackground(ResizeHandle4.HIGHLIGHT_COLOR);
			}
		}
	}

	public void updateHandleBackgrounds()
	{
		for( AbstractEditorBase handle : handles ) {
			if( handle instanceof ResizeHandle4)
				handle.setBackground( ResizeHandle4.OUTER_BORDER_COLOR );
			else if( handle instanceof HandleComponentBase )
				handle.setBackground( HandleComponentBase.BACKGROUND_COLOR );
		}
	}

	//---- label management ---------------------------------------------------

	public String getLabelText() {
        return (titleLabel != null) ? titleLabel.getTipText() : null;
	}

	public void setLabelText( String title ) {
		if ( title != null) {
			if ( titleLabel == null )
				titleLabel = new TipPanel();
            titleLabel.setTipText(title);
			add( titleLabel );
		} else if ( titleLabel != null ) {
			removeChild( titleLabel );
			titleLabel = null;
		}
	}

	public void setLabelVisible( boolean visible ) {
		if( titleLabel != null )
			titleLabel.setVisible( visible );
	}

	@Override
	public void setBounds( int x, int y, int width, int height ) {
		if( titleLabel != null )
			titleLabel.setVisible( width > 0 && height > 0 );

		// The overlay always covers the whole frame in local coordinates. The label is hidden
		// while either dimension is zero.
		overlay.setBounds( 0, 0, width, height );

		super.setBounds(x, y, width, height);
	}

	@Override
	protected void layout() 
	{
        // move out half the size of the handle
        // to align it with the border.
		int adj = ScaleUtil.scale(7);
        // Handles straddle the border. If scale(7) is 7, outset is 3. For width 100 that gives
        // w=106, x0=-3, x1=-3+99/2=46 and x2=-3+106-7=96, so the right handle spans 96..103.
        int outset = ( adj / 2 );  
		int w, h, x0, x1, x2, y0, y1, y2;

		w = getWidth() + outset * 2;
		h = getHeight() + outset * 2;
		x0 = -outset;
		x1 = x0 + (w - adj)/2;
		x2 = x0 + w - adj;
		y0 = -outset;
		y1 = y0 + (h - adj)/2;
		y2 = y0 + h - adj;

		// top left, top right, bottom right, bottom left
		handles[7].setLocation( x0, y0 );
		handles[1].setLocation( x2, y0 );
		handles[3].setLocation( x2, y2 );
		handles[5].setLocation( x0, y2 );

		// top middle, middle right, bottom middle, middle left
		if( handles[0] != null )
			handles[0].setLocation( x1, y0 );
		if( handles[2] != null )
			handles[2].setLocation( x2, y1 );
		if( handles[4] != null )
			handles[4].setLocation( x1, y2 );
		if( handles[6] != null )
			handles[6].setLocation( x0, y1 );

		// label below the frame
		if( titleLabel != null )
			titleLabel.setLocation( 0, h );
	}
}
