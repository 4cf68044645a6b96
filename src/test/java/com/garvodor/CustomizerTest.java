/*
 * Opens a bean's customizer through the designer's customize action and checks that the property
 * change it fires lands in the form model and can be undone. Dial's bean info is found by the
 * java.beans naming rule, Dial plus BeanInfo, and it names DialCustomizer. The customizer fires
 * its change as soon as it is added to the dialog. It then clicks the dialog's default button from
 * a timer, so the modal dialog closes without the test thread.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.BeanDescriptor;
import java.beans.Customizer;
import java.beans.SimpleBeanInfo;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Customize: the changes that a bean's customizer reports go into the form after OK, as an
 * undoable edit.
 */
class CustomizerTest
{
	@TempDir
	Path dir;

	/** A bean whose bean info names {@link DialCustomizer}. */
	public static class Dial
		extends JButton
	{
	}

	public static class DialBeanInfo
		extends SimpleBeanInfo
	{
		@Override
		public BeanDescriptor getBeanDescriptor() {
			// The second argument is the customizer class that the designer opens for Dial.
			return new BeanDescriptor( Dial.class, DialCustomizer.class );
		}
	}

	/** Once shown, changes the text and presses OK when the dialog has made it the default button. */
	public static class DialCustomizer
		extends JPanel
		implements Customizer
	{
		@Override
		public void setObject( Object bean ) {
		}

		@Override
		public void addNotify() {
			super.addNotify();
			// Fired once the panel is in a displayable hierarchy, as a change from the old text
			// dial to customized.
			firePropertyChange( "text", "dial", "customized" );
			Timer timer = new Timer( 50, null );
			timer.addActionListener( e -> {
				// The timer polls every 50 ms until the dialog has set its default button, which
				// is then clicked once.
				JButton ok = SwingUtilities.getRootPane( this ).getDefaultButton();
				if( ok != null ) {
					timer.stop();
					ok.doClick();
				}
			} );
			timer.start();
		}
	}

	@Test
	void customizerChangesLandInTheModelAndUndo() throws Exception {
		String userHome = System.getProperty( "user.home" );
		System.setProperty( "user.home", dir.toString() );
		DesignerRegistry.setDesigner( new DesignerEnvironment() );
		FormProject project = DesignerRegistry.getDesigner().getProjectContext( new Project( dir.resolve( "p.jfdproj" ).toFile() ) );

		FormRoot root = new FormRoot();
		FormComponent dial = new FormComponent( Dial.class.getName() );
		dial.setName( "dial" );
		dial.setProperty( "text", "dial" );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setProperty( "location", new Point( 20, 20 ) );
		constraints.setProperty( "size", new Dimension( 80, 30 ) );
		root.add( dial, constraints );
		FormModel model = new FormModel();
		model.setRoot( root );

		FormContext2[] designer = new FormContext2[1];
		JFrame frame = new JFrame();
		try {
			EventQueue.invokeAndWait( () -> {
				designer[0] = new FormContext2( project );
				designer[0].setModelHolder( new DesignerDocument( project, null, model ) );
				frame.add( designer[0] );
				frame.setSize( 300, 200 );
				frame.setVisible( true );
				designer[0].validate();
				designer[0].selectComponents( new FormComponent[] { dial }, false );
			} );
			// This call returns only after the timer's click has closed the modal dialog.
			EventQueue.invokeAndWait( () -> designer[0].getAction( "customize" )
				.actionPerformed( new ActionEvent( designer[0], ActionEvent.ACTION_PERFORMED, null ) ) );
			// the changes are applied after the dialog has closed
			EventQueue.invokeAndWait( () -> {} );
			assertEquals( "customized", dial.getProperty( "text" ) );

			// One undo restores the old text, so the change was recorded as a single edit.
			EventQueue.invokeAndWait( () -> designer[0].getUndoManager().undo() );
			assertEquals( "dial", dial.getProperty( "text" ) );
		} finally {
			EventQueue.invokeAndWait( () -> {
				designer[0].dispose();
				frame.dispose();
			} );
			// user.home and the registry are put back even if an assertion failed.
			System.setProperty( "user.home", userHome );
			DesignerRegistry.reset();
		}
	}
}
