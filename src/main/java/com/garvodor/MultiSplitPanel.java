/*
 * Lays out up to three optional children (first, center, last) along one axis, with two
 * SplitDividerHandle children between them. doLayout does all positioning itself instead of using
 * a layout manager. The first and last parts keep stored lengths (firstSize, lastSize) and the
 * center gets what remains. When space runs short, the side whose size was set most recently gives
 * way first. Changing sizes, orientation or divider width lays the panel out again at once.
 * getMinimumSize reports summed child minimums only after setSizeComputed(true).
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MultiSplitPanel extends JPanel
{
    /**
     * Floor for every visible part's length, and the fixed width and height reported as minimum
     * size while sizes are not computed.
     */
    private static final int MIN_SIZE = 20;
    private int dividerWidth;
    boolean vertical;
    /**
     * Switches getMinimumSize between the sum of child minimums and a fixed MIN_SIZE square.
     */
    private boolean sizeComputed;
    private final SplitDividerHandle firstDivider;
    private final SplitDividerHandle lastDivider;
    JComponent firstComponent;
    JComponent centerComponent;
    JComponent lastComponent;
    int firstSize;
    int lastSize;
    /**
     * Set by setFirstSize and cleared by setLastSize. It selects whether overflow is first taken
     * from the first or the last part.
     */
    private boolean firstSizeFixed;
    boolean collapsible;
    /**
     * When positive, this is the handle's thickness, centered on the divider slot by shifting it
     * back by half the gap. When 0, the handle is exactly dividerWidth thick.
     */
    int dividerGap;

    public MultiSplitPanel()
    {
        this( false );
    }

    public MultiSplitPanel( boolean vertical )
    {
        this( vertical, false );
    }

    public MultiSplitPanel( boolean vertical, boolean thinDividers )
    {
        sizeComputed = false;
        firstSize = 10;
        lastSize = 10;
        firstSizeFixed = true;
        this.vertical = vertical;
        collapsible = false;
        firstDivider = new SplitDividerHandle( this, true );
        lastDivider = new SplitDividerHandle( this, false );
        // Thin dividers take 1 pixel of layout space but get a scaled 4-pixel handle. That handle
        // starts 2 pixels before the slot and overlaps both neighbors.
        dividerWidth = thinDividers ? 1 : ScaleUtil.scale( 7 );
        dividerGap = thinDividers ? ScaleUtil.scale( 4 ) : 0;

        updateDividerColors();

        setOpaque( false );

        // super.add is used for the dividers and children alike; they are tracked through these
        // fields, not by position in the child list.
        super.add( firstDivider );
        super.add( lastDivider );
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // The JPanel constructor calls updateUI before the final fields are assigned. The null
        // check skips coloring during that early call.
        if( firstDivider != null )
            updateDividerColors();
    }

    private void updateDividerColors() {
        // Only the 1-pixel dividers get a background: a SwitchableColor built from the
        // look-and-feel controlShadow color and a fixed alternate value.
        if( dividerWidth == 1 ) {
            SwitchableColor shadowColor = new SwitchableColor(
                    UIManager.getColor( "controlShadow" ).getRGB(),
                    0xff282828 );
            firstDivider.setBackground( shadowColor );
            lastDivider.setBackground( shadowColor );
        }
    }

    public void setCollapsible( boolean collapsible ) {
        this.collapsible = collapsible;
        // Reuses setVertical with the current orientation so both dividers are rebuilt and the
        // panel is laid out again.
        setVertical( vertical );
    }

    public void setDividerGap( int dividerGap ) {
        // Does not relayout; the new gap takes effect on the next doLayout.
        this.dividerGap = dividerGap;
    }

    public boolean isSizeComputed()
    {
        return sizeComputed;
    }

    public void setSizeComputed( boolean sizeComputed )
    {
        this.sizeComputed = sizeComputed;
    }

    @Override
    public boolean isVisible()
    {
        // The panel reports itself hidden when no child is visible, even if it is itself set
        // visible.
        return super.isVisible() && (isFirstVisible() || isCenterVisible() || isLastVisible());
    }

    private boolean isLastVisible() {
        return lastComponent != null && lastComponent.isVisible();
    }

    private boolean isCenterVisible()
    {
        return centerComponent != null && centerComponent.isVisible();
    }

    private boolean isFirstVisible()
    {
        return firstComponent != null && firstComponent.isVisible();
    }

    private int countDividers()
    {
        int count = 0;
        if( isFirstDividerVisible() )
            count++;
        if( isLastDividerVisible() )
            count++;
        return count;
    }

    private boolean isFirstDividerVisible()
    {
        // && binds tighter than ||. The first divider shows between first and center, or between
        // first and last when center is hidden.
        return isFirstVisible() && isCenterVisible() || (isFirstVisible() && isLastVisible()) && !isCenterVisible();
    }

    private boolean isLastDividerVisible()
    {
        // The last divider appears only between a visible center and a visible last part. With
        // center hidden, the first divider alone separates the two outer parts.
        return !isCenterVisible() ? false : isLastVisible();
    }

    @Override
    public Dimension getMinimumSize()
    {
        // Example, vertical: with minimum heights 30, 40 and 50 and both dividers 7 wide, the
        // height is 14 + 120 = 134. The width is the largest child minimum width.
        if( isSizeComputed() )
        {
            int dividerWidth = getDividerWidth();
            Dimension firstMinimum = firstComponent == null ? new Dimension( 0, 0 ) : firstComponent.getMinimumSize();
            Dimension lastMinimum = lastComponent == null ? new Dimension( 0, 0 ) : lastComponent.getMinimumSize();
            Dimension centerMinimum = centerComponent == null ? new Dimension( 0, 0 ) : centerComponent.getMinimumSize();
            if( isVertical() )
            {
                int width = Math.max( firstMinimum.width, Math.max( lastMinimum.width, centerMinimum.width ) );
                int height = (countDividers() * dividerWidth + firstMinimum.height + lastMinimum.height + centerMinimum.height);
                return new Dimension( width, height );
            } else
            {
                int height = Math.max( firstMinimum.height, Math.max( lastMinimum.height, centerMinimum.height ) );
                int width = (countDividers() * dividerWidth + firstMinimum.width + lastMinimum.width + centerMinimum.width);
                return new Dimension( width, height );
            }
        } else
        {
            return new Dimension( MIN_SIZE, MIN_SIZE );
        }
    }

    @Override
    public void doLayout()
    {
        int width = getWidth();
        int height = getHeight();
        // Nothing is placed until the panel has a real size.
        if( width == 0 || height == 0 )
            return;
        int firstLength = 0;
        int centerLength = 0;
        int lastLength = 0;
        Rectangle firstBounds = new Rectangle();
        Rectangle centerBounds = new Rectangle();
        Rectangle lastBounds = new Rectangle();
        Rectangle firstDividerBounds = new Rectangle();
        Rectangle lastDividerBounds = new Rectangle();
        int size = isVertical() ? height : width;
        int dividerWidth = getDividerWidth();
        int dividerCount = countDividers();
        // When the panel cannot even hold the dividers, each visible part gets MIN_SIZE and
        // dividerWidth becomes the whole size. The parts then extend past the panel's edge.
        if( size <= dividerCount * dividerWidth )
        {
            firstLength = isFirstVisible() ? MIN_SIZE : 0;
            lastLength = isLastVisible() ? MIN_SIZE : 0;
            centerLength = isCenterVisible() ? MIN_SIZE : 0;
            dividerWidth = size;
        }
        else
        {
            // Stored sizes are raised to MIN_SIZE. The center is counted at MIN_SIZE when
            // measuring overflow.
            firstLength = isFirstVisible() ? Math.max( firstSize, MIN_SIZE ) : 0;
            lastLength = isLastVisible() ? Math.max( lastSize, MIN_SIZE ) : 0;
            // Example, horizontal: size 200, two dividers 7 wide, firstSize 120, lastSize 80,
            // center visible gives overflow 120+20+80+14-200 = 34. With firstSizeFixed, first
            // drops to 86 and center gets 20: 86+7+20+7+80 = 200.
            int overflow = firstLength + (isCenterVisible() ? MIN_SIZE : 0) + lastLength + (dividerCount * dividerWidth) - size;
            if( overflow > 0 ) {
                if( firstSizeFixed ) {
                    firstLength -= overflow;
                    // If shrinking the first part goes below MIN_SIZE, the shortfall moves to the
                    // last part. Both stored sizes are rewritten, so the reduction persists into
                    // later layouts without any property change.
                    if( firstLength < MIN_SIZE ) {
                        lastLength -= (-firstLength + MIN_SIZE);
                        firstLength = MIN_SIZE;
                        lastSize = lastLength;
                    }
                    firstSize = firstLength;
                } else {
                    lastLength -= overflow;
                    // Mirror case: the last part gives way first, and any shortfall below MIN_SIZE
                    // comes out of the first part.
                    if( lastLength < MIN_SIZE ) {
                        firstLength -= (-lastLength + MIN_SIZE);
                        lastLength = MIN_SIZE;
                        firstSize = firstLength;
                    }
                    lastSize = lastLength;
                }
                centerLength = isCenterVisible() ? MIN_SIZE : 0;
            } else {
                // Without overflow, the center takes every pixel not used by the dividers and the
                // outer parts.
                centerLength = size - (dividerCount * dividerWidth) - firstLength - lastLength;
            }
            // With the center hidden, its leftover share is added to the last part, so the last
            // part reaches the far edge.
            if( !isCenterVisible() ) {
                lastLength += centerLength;
                centerLength = 0;
            }
        }
        // The handle is drawn gap-thick when a gap is set, otherwise dividerWidth-thick. The shift
        // uses the field's half-gap, which is 0 when no gap is set.
        int dividerGap = this.dividerGap > 0 ? this.dividerGap : dividerWidth;
        int dividerOffset = this.dividerGap / 2;
        if( isVertical() )
        {
            int offset = 0;
            firstBounds.setBounds( 0, offset, width, firstLength );
            offset += firstLength;
            if( isFirstDividerVisible() ) {
                firstDividerBounds.setBounds( 0, offset - dividerOffset, width, dividerGap );
                // Offsets advance by dividerWidth, not by the handle thickness, so a wider handle
                // overlaps the neighboring parts.
                offset += dividerWidth;
            }
            centerBounds.setBounds( 0, offset, width, centerLength );
            offset += centerLength;
            if( isLastDividerVisible() ) {
                lastDividerBounds.setBounds( 0, offset - dividerOffset, width, dividerGap );
                offset += dividerWidth;
            }
            lastBounds.setBounds( 0, offset, width, lastLength );
        }
        else
        {
            int offset = 0;
            firstBounds.setBounds( 0, 0, firstLength, height );
            offset += firstLength;
            if( isFirstDividerVisible() ) {
                firstDividerBounds.setBounds( offset - dividerOffset, 0, dividerGap, height );
                offset += dividerWidth;
            }
            centerBounds.setBounds( offset, 0, centerLength, height );
            offset += centerLength;
            if( isLastDividerVisible() ) {
                lastDividerBounds.setBounds( offset - dividerOffset, 0, dividerGap, height );
                offset += dividerWidth;
            }
            lastBounds.setBounds( offset, 0, lastLength, height );
        }
        // A hidden divider keeps the empty rectangle it was given.
        firstDivider.setVisible( isFirstDividerVisible() );
        firstDivider.setBounds( firstDividerBounds );
        firstDivider.doLayout();
        lastDivider.setVisible( isLastDividerVisible() );
        lastDivider.setBounds( lastDividerBounds );
        lastDivider.doLayout();
        // Every non-null child gets bounds, including invisible ones, which were given zero length
        // above.
        if( firstComponent != null ) {
            firstComponent.setBounds( firstBounds );
            firstComponent.revalidate();
        }
        if( centerComponent != null ) {
            centerComponent.setBounds( centerBounds );
            centerComponent.revalidate();
        }
        if( lastComponent != null ) {
            lastComponent.setBounds( lastBounds );
            lastComponent.revalidate();
        }
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public void setDividerWidth( int dividerWidth )
    {
        // The width must be positive; zero or negative values are rejected before any state
        // changes.
        if( dividerWidth <= 0 )
            throw new IllegalArgumentException( "Wrong divider width: " + dividerWidth );
        // Lays out again only when the width actually changes.
        if( this.dividerWidth != dividerWidth ) {
            this.dividerWidth = dividerWidth;
            doLayout();
            validate();
            repaint();
        }
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical( boolean vertical )
    {
        this.vertical = vertical;
        firstDivider.rebuild( vertical );
        lastDivider.rebuild( vertical );
        doLayout();
        validate();
        repaint();
    }

    public JComponent getFirstComponent() {
        return firstComponent;
    }

    public void setFirstComponent( JComponent firstComponent ) {
        // Assigning a different component removes the old one from the panel first. Null leaves
        // the slot empty.
        if( this.firstComponent != firstComponent ) {
            if( this.firstComponent != null )
                remove( this.firstComponent );
            this.firstComponent = firstComponent;
            if( this.firstComponent != null ) {
                super.add( this.firstComponent );
                this.firstComponent.invalidate();
            }
        }
    }

    public JComponent getLastComponent() {
        return lastComponent;
    }

    public void setLastComponent( JComponent lastComponent ) {
        if( this.lastComponent != lastComponent ) {
            if( this.lastComponent != null )
                remove( this.lastComponent );
            this.lastComponent = lastComponent;
            if( this.lastComponent != null ) {
                super.add( this.lastComponent );
                this.lastComponent.invalidate();
            }
        }
    }

    public JComponent getCenterComponent() {
        return centerComponent;
    }

    public void setCenterComponent( JComponent centerComponent ) {
        if( this.centerComponent != centerComponent ) {
            if( this.centerComponent != null )
                remove( this.centerComponent );
            this.centerComponent = centerComponent;
            if( this.centerComponent != null ) {
                super.add( this.centerComponent );
                this.centerComponent.invalidate();
            }
        }
    }

    public void setFirstSize( int firstSize )
    {
        int oldFirstSize = this.firstSize;
        // Marks the first part as the one to shrink first. The event's new value is read after
        // doLayout, which may have clamped it. Equal old and new values fire nothing.
        firstSizeFixed = true;
        this.firstSize = firstSize;
        doLayout();
        validate();
        repaint();
        firePropertyChange( "firstSize", oldFirstSize, this.firstSize );
    }

    public void setLastSize( int lastSize ) {
        int oldLastSize = this.lastSize;
        // Marks the last part as the one to shrink first. As with setFirstSize, the reported value
        // is the post-layout lastSize.
        firstSizeFixed = false;
        this.lastSize = lastSize;
        doLayout();
        validate();
        repaint();
        firePropertyChange( "lastSize", oldLastSize, this.lastSize );
    }

    public int getFirstSize()
    {
        return firstSize;
    }

    public int getLastSize()
    {
        return lastSize;
    }
}
