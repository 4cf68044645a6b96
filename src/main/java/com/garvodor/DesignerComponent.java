/*
 * A bare Swing component that keeps its designer panel for later use.
 */
package com.garvodor;

import javax.swing.JComponent;

class DesignerComponent extends JComponent {

	final DesignerPanel designer;

	DesignerComponent(DesignerPanel designer) {
		this.designer = designer;
	}

}
