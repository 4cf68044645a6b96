/*
 * A non-opaque component that lays out an optional close button, an optional title label and one
 * content component under the named constraints "closeButton", "title" and "content", which are
 * handed to TitleBarLayout. It also draws a rounded border whose radius is stored in cornerRadius.
 * The close button is always created, so close listeners can be registered whether or not it is
 * shown. A ButtonClickForwarder is registered as the mouse listener. Title and content can be
 * replaced at any time, while id and userObject are plain holder fields.
 */
package com.garvodor;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ClosableTabPanel extends JComponent {

	/**
	 * Defaults to corner radius 4 and a closable tab.
	 */
	public ClosableTabPanel() {
		this(4);
	}

	public ClosableTabPanel(int i) {
		this(i, true);
	}

	public ClosableTabPanel(int i, boolean closable) {
		setLayout(new TitleBarLayout());
		setBackground(ColorUtils.TAB_BACKGROUND);
		setOpaque(false);

		setCornerRadius(i);

		addMouseListener(new ButtonClickForwarder(this));

		closeButton = new JButton();
		closeButton.setBorder(null);
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.setBorderPainted(false);
		closeButton.setContentAreaFilled(false);
		// This runs after setBackground above, so the button takes the tab background color.
		closeButton.setBackground(getBackground());
		closeButton.setIcon(Icons.loadIcon("com/formdev/toolkit/resources/tab_close.png"));
		closeButton.setRolloverIcon(Icons.loadIcon("com/formdev/toolkit/resources/tab_close_hover.png"));

		// When the tab is not closable, the button still exists but is never added, so listeners
		// attached through addCloseListener have no visible trigger.
		if (closable)
			add(closeButton, "closeButton");
	}

	public String getID() {
		return id;
	}

	public void setID(String s) {
		id = s;
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	public void setCornerRadius(int i) {
		cornerRadius = i;
		setBorder(new RoundedTabBorder(i));
	}

	public String getTitle() {
		return title;
	}

	/**
	 * A null title removes the label. Otherwise the label is created and styled once, then reused
	 * for later non-null titles.
	 */
	public void setTitle(String s) {
		title = s;
		if (s != null) {
			if (titleLabel == null) {
				titleLabel = new JLabel();
				ColorUtils.applyTitleStyle(titleLabel);
				add(titleLabel, "title");
			}
			titleLabel.setText(s);
		} else if (titleLabel != null) {
			remove(titleLabel);
			titleLabel = null;
		}
	}

	public JComponent getContent() {
		return content;
	}

	/**
	 * The previous content is removed first, so at most one component holds the "content"
	 * constraint. The argument must be non-null because setOpaque is called on it, and making it
	 * non-opaque keeps whatever is painted behind it visible.
	 */
	public void setContent(JComponent jcomponent) {
		if (content != null)
			remove(content);
		content = jcomponent;
		content.setOpaque(false);
		add(jcomponent, "content");
	}

	public void addCloseListener(ActionListener actionlistener) {
		closeButton.addActionListener(actionlistener);
	}

	public void removeCloseListener(ActionListener actionlistener) {
		closeButton.removeActionListener(actionlistener);
	}

	private String id;
	private int cornerRadius;
	private String title;
	private JLabel titleLabel;
	private JComponent content;
	final JButton closeButton;
	Object userObject;
}
