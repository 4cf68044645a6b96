/*
 * Prints a Swing text document with text wrap. It lays the document out in a new JEditorPane at
 * the page's imageable width, then paints on each page only the leaf views that fit the clip. A
 * load method must run before print, which the PrinterJob calls back once per page. pageOffset,
 * pageBottom and lastPageIndex carry the previous page's end between calls, and they are reset
 * when the pages run out or printing fails.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

/**
 * Print an HTML or plain text document with text wrap.
 */
public class DocumentPrinter
	implements Printable
{
	/**
	 * A repeated call for the same page index reuses the current offsets instead of advancing
	 * them.
	 */
	protected int				lastPageIndex = -1;
	protected JEditorPane		editorPane;
	/**
	 * Starts as the clip height; paintView lowers it to the top of a leaf that would cross the
	 * page bottom.
	 */
	protected double			pageBottom = 0.0;
	protected double			pageOffset = 0.0;
	protected boolean			fitToWidth = true;
	protected PageFormat		pageFormat = new PageFormat();
	protected PrinterJob		printerJob = PrinterJob.getPrinterJob();

	public Document getDocument() {
		return (editorPane != null) ? editorPane.getDocument() : null;
	}

	public boolean isFitToWidth() {
		return fitToWidth;
	}

	public void showPageDialog() {
		pageFormat = printerJob.pageDialog( pageFormat );
	}

	public int print( Graphics g, PageFormat pageFormat2, int pageIndex )  {
		double			scale = 1.0;
		Graphics2D		g2 = (Graphics2D) g;

		editorPane.setSize( (int) pageFormat2.getImageableWidth(), Integer.MAX_VALUE );
		editorPane.validate();
		View rootView = editorPane.getUI().getRootView( editorPane );

		// Example: a minimum width of 800 and an imageable width of 400 give scale 0.5. The clip
		// is divided by the scale, so it still covers the imageable area in scaled units.
		if( fitToWidth && editorPane.getMinimumSize().getWidth() > pageFormat2.getImageableWidth() ) {
			scale = pageFormat2.getImageableWidth() / editorPane.getMinimumSize().getWidth();
			g2.scale( scale, scale );
		}

		g2.setClip( (int) (pageFormat2.getImageableX() / scale), (int) (pageFormat2.getImageableY() / scale), (int) (pageFormat2.getImageableWidth() / scale), (int) (pageFormat2.getImageableHeight() / scale) );

		// Example: if page 0 fits 700 units, then on page 1 pageOffset becomes 700 and pageBottom
		// resets to the clip height.
		if( pageIndex > lastPageIndex ) {
			lastPageIndex = pageIndex;
			pageOffset += pageBottom;
			pageBottom = g2.getClipBounds().getHeight();
		}

		g2.translate( g2.getClipBounds().getX(), g2.getClipBounds().getY() );

		// The root allocation is shifted up by pageOffset. A false result means no leaf reaches
		// this page.
		if( !paintView( g2, new Rectangle( 0, (int) -pageOffset, (int) editorPane.getMinimumSize().getWidth(), (int) editorPane.getPreferredSize().getHeight() ), rootView ) ) {
			pageOffset = 0.0;
			pageBottom = 0.0;
			lastPageIndex = -1;
			return NO_SUCH_PAGE;
		}
		return PAGE_EXISTS;
	}

	public void printHtmlDocument( HTMLDocument htmlDoc ) {
		loadHtml(htmlDoc);

		// Open print dialog
		startPrintJob();
	}

	public void printEditorPane( JEditorPane editorPane ) {
		loadPane(editorPane);

		// Open print dialog
		startPrintJob();
	}

	public void printPlainDocument( PlainDocument textDoc ) {
		loadPlain(textDoc);

		// Open print dialog
		startPrintJob();
	}

	/**
	 * Start a print job for the document
 	 */
	protected void startPrintJob() {
		if( printerJob.printDialog() ) {
			printerJob.setPrintable( this, pageFormat );

			try {
				printerJob.print();
			} catch( PrinterException ex ) {
				// reset 
				pageOffset = 0.0;
				pageBottom = 0.0;
				lastPageIndex = -1;

				MessageDialog.showError( null, null, "Error Printing Document" );
			}
		}
	}

	/**
	 * Leaves that end above the clip top belong to earlier pages. A leaf taller than the page is
	 * painted if it intersects the clip; otherwise only leaves fully inside the clip are painted.
	 * A leaf that crosses the bottom moves pageBottom to its top, so it starts the next page.
	 */
	protected boolean paintView( Graphics2D g2, Shape a, View view ) {
		boolean painted = false;
		Rectangle clipBounds = g2.getClipBounds();

		if( view.getViewCount() > 0 ) {
			for( int i=0;  i < view.getViewCount();  i++ ) {
				Shape allocation = view.getChildAllocation( i, a );
				if( allocation != null ) {
					if( paintView( g2, allocation, view.getView( i ) ) ) {
						painted = true;
					}
				}
			}
		} else {
			if( a.getBounds().getMaxY() >= clipBounds.getY() ) {
				painted = true;
				if( a.getBounds().getHeight() > clipBounds.getHeight() && a.intersects( clipBounds ) ) {
					view.paint( g2, a );
				} else {
					if( a.getBounds().getY() >= clipBounds.getY() ) {
						if( a.getBounds().getMaxY() <= clipBounds.getMaxY() ) {
							view.paint( g2, a );
						} else if( a.getBounds().getY() < pageBottom ) {
							pageBottom = a.getBounds().getY();
						}
					}
				}
			}
		}
		return painted;
	}

	/**
	 * Set the content type of the document
	 */
	protected void setContentType( String type ) {
		editorPane.setContentType( type );
	}

	/**
	 * Set the html document to print
	 */
	public void loadHtml( HTMLDocument htmlDoc ) {
		editorPane = new JEditorPane();
		setDocumentContent( "text/html", htmlDoc );
		}

	/**
	 * The resize done at print time then applies to a new pane, not to the caller's pane.
	 */
	public void loadPane( JEditorPane editorPane ) {
		this.editorPane = new JEditorPane();
		setDocumentContent( editorPane.getContentType(), editorPane.getDocument() );
	}

	public void loadPlain( PlainDocument textDoc ) {
		this.editorPane = new JEditorPane();
		setDocumentContent( "text/plain", textDoc );
	}

	protected void setDocumentContent( String type, Document document ) {
		// The type is set first because setContentType installs an editor kit, which replaces the
		// pane's document.
		setContentType( type );
		editorPane.setDocument( document );
	}

	/**
	 * Sets whether or not the document is fitted to the width of the page
	 */
	public void setFitToWidth( boolean fitToWidth ) {
		this.fitToWidth = fitToWidth;
	}

}
