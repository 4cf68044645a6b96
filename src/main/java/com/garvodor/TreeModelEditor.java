/*
 * Editor panel for a TreeModel written as text. Each non-empty line is one node, and its number of
 * leading tabs is its depth. The preview tree is rebuilt by parseText once typing pauses, and the
 * parsed model is written to the property editor when the text area loses focus. When Enter is
 * pressed after a line that starts with tabs, the new line gets the same tabs, and the polling
 * timer stops when the panel is removed.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import net.miginfocom.swing.MigLayout;

class TreeModelEditor
	extends JPanel
	implements DisplayNameProvider, FocusListener, DocumentListener
{
	/**
	 * Used both as the timer period and as the quiet time required after the last edit.
	 */
	private static final int DEBOUNCE_MS = 200;

	final TreeModelPropertyEditor editor;

	private final Timer debounceTimer;
	/**
	 * Time of the last document change in milliseconds; 0 means no preview refresh is pending.
	 */
	private long lastEditTime;

	private MnemonicLabel previewLabel;
	private JScrollPane textScroll;
	private ValidatingTextArea textArea;
	private JScrollPane previewScroll;
	private ScaledTree previewTree;
	private JLabel hintLabel;

	TreeModelEditor(TreeModelPropertyEditor editor) {
		this.editor = editor;

		initComponents();

		// set model
		TreeModel model = editor.getTreeModel();
		// Without a model, the preview is built from the empty text area, so parseText returns
		// null.
		if(model != null)
			loadTree(model);
		else
			refreshPreview();

		// Listeners are attached after loading, so filling the text neither sets an edit time nor
		// triggers auto-indent.
		textArea.addFocusListener(this);
		textArea.getDocument().addDocumentListener(this);

		// create debounce timer (updates preview when text changes and pauses)
		debounceTimer = new Timer(DEBOUNCE_MS, (e) -> {
			// Example: with the last edit at 1000 ms, a tick at 1150 does nothing, and the first
			// tick at 1200 or later refreshes and clears the pending time.
			if(lastEditTime != 0 && System.currentTimeMillis() >= (lastEditTime + DEBOUNCE_MS)) {
				lastEditTime = 0;
				refreshPreview();
			}
		});
		debounceTimer.start();
	}

	private void loadTree(TreeModel model) {
		StringBuilder buf = new StringBuilder();
		// The model's root must be a TreeNode, or this cast throws.
		appendNode( buf, (TreeNode) model.getRoot(), 0 );

		// remove trailing newline
		if(buf.charAt( buf.length() - 1 ) == '\n')
			buf.deleteCharAt( buf.length() - 1 );

		// The text is built without its final newline, so the text area does not end with an empty
		// line.
		textArea.setText( buf.toString() );

		// select beginning
		textArea.select( 0, 0 );

		refreshPreview();
		// Clears any pending refresh, since the preview was just rebuilt.
		lastEditTime = 0;
	}

	/**
	 * Writes nodes in pre-order, one line each: level tabs followed by the node's toString.
	 * Example: root "A" with child "B" gives "A\n\tB\n".
	 */
	private void appendNode(StringBuilder buf, TreeNode node, int level) {
		// tab
		for(int i = 0; i < level; i++)
			buf.append( '\t' );

		// node text
		buf.append( node ).append( '\n' );

		// append children recursively
		int childCount = node.getChildCount();
		for(int i = 0; i < childCount; i++)
			appendNode( buf, node.getChildAt( i ), level + 1 );
	}

	/**
	 * Builds a tree from the text using a stack. The stack holds the path from a synthetic root to
	 * the last node added, so a child of the top node has level stack.size()-1. Blank lines, and
	 * lines made only of tabs, are skipped.
	 */
	private TreeModel parseText() {
		String str = textArea.getText();

		StringTokenizer tok = new StringTokenizer( str, "\n" );

		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode( "(root)" );
		ArrayList<DefaultMutableTreeNode> stack = new ArrayList<>();
		stack.add( rootNode );

		while(tok.hasMoreTokens()) {
			String t = tok.nextToken();
			int level = 0;
			while(level < t.length() && t.charAt( level ) == '\t')
				level++;
			t = t.substring( level );
			if(t.length() == 0)
				continue;

			DefaultMutableTreeNode node = new DefaultMutableTreeNode( t );
			// Example: after "A" the stack is [root,A] and parentLevel is 1. A line "\t\t\tB" has
			// level 3, so two "(empty)" fillers are inserted, giving A > (empty) > (empty) > B. A
			// following level-0 line pops back to [root].
			int parentLevel = stack.size() - 1;

			if(level < parentLevel) {
				for(int i = stack.size() - 1; i > level; i--)
					stack.remove( i );
			} else if(level > parentLevel) {
				// automatically create parent nodes if necessary
				for(int i = level - parentLevel; i > 0; i--) {
					DefaultMutableTreeNode fillBetween = new DefaultMutableTreeNode( "(empty)" );
					stack.get( stack.size() - 1 ).add( fillBetween );
					stack.add( fillBetween );
				}
			}

			stack.get( stack.size() - 1 ).add( node );
			stack.add( node );
		}

		// Text with no nodes yields a null model.
		if(rootNode.getChildCount() == 0)
			return null;

		// A single top-level line becomes the root itself; several top-level lines hang under the
		// synthetic "(root)" node.
		return new DefaultTreeModel( (rootNode.getChildCount() == 1) ? (TreeNode) rootNode.getChildAt( 0 ) : rootNode );
	}

	private void refreshPreview() {
		TreeModel model = parseText();
		// The expand loop below reads getRowCount on every pass, so rows revealed by earlier
		// expansions are also visited and the whole tree ends up expanded.
		previewTree.setModel( model );

		// expand all tree nodes
		for( int i = 0; i < previewTree.getRowCount(); i++ )
			previewTree.expandRow( i );
	}

//---- interface FocusListener --------------------------------------------

	@Override
	public void focusGained(FocusEvent e) {
	}

	// when text area looses focus, parse text and update model
	@Override
	public void focusLost(FocusEvent e) {
		// Empty text stores FormPropertyEditor.placeholderValue instead of null.
		TreeModel model = parseText();
		editor.setValue( (model != null) ? model : FormPropertyEditor.placeholderValue );
	}

//---- interface DocumentListener -----------------------------------------

	@Override
	public void changedUpdate(DocumentEvent e) {}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Every insertion restarts the debounce wait.
		lastEditTime = System.currentTimeMillis();

		try {
			final Document doc = e.getDocument();
			final int offset = e.getOffset();
			final int length = e.getLength();

			// Auto indent text area //

			// only if a single char was inserted
			if(length != 1)
				return;

			// only if new char is a newline
			if(!doc.getText( e.getOffset(), e.getLength() ).equals( "\n" ))
				return;

			// get start of current paragraph
			Element paragraph = ((PlainDocument)doc).getParagraphElement( e.getOffset() );
			int paraOffs = paragraph.getStartOffset();
			int paraLen = paragraph.getEndOffset() - paraOffs;

			// remember indentation
			String paraStr = doc.getText( paraOffs, paraLen );
			int indEnd = 0;
			while(indEnd < paraStr.length() && paraStr.charAt( indEnd ) == '\t')
				indEnd++;
			// A line without leading tabs needs no indentation.
			if(indEnd == 0)
				return;
			final String indentStr = paraStr.substring( 0, indEnd );

			// insert indentation
			EventQueue.invokeLater( () -> {
				try {
					// Deferred with invokeLater because a Swing document cannot be modified during
					// its own listener notification. offset + length is the start of the new line.
					// Example: Enter after "\t\tB" starts the next line with two tabs.
					doc.insertString( offset + length, indentStr, null );
				} catch( BadLocationException ex ) {}
			});
		} catch( BadLocationException ex ) {}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		// Deletions also restart the debounce wait.
		lastEditTime = System.currentTimeMillis();
	}

//----

	@Override
	public String getDisplayName() {
		return "ui.property_editors.treemodel";
	}

	@Override
	public void removeNotify() {
		// Stops the periodic checks. The timer is started only in the constructor.
		super.removeNotify();

		// stop timer
		debounceTimer.stop();
	}

	/**
	 * The text area sits in the left column and the preview in the right column, which has a
	 * minimum width of 120. The two explanatory labels below them span both columns.
	 */
	private void initComponents() {
		MnemonicLabel textLabel = new MnemonicLabel();
		previewLabel = new MnemonicLabel();
		textScroll = new JScrollPane();
		textArea = new ValidatingTextArea();
		previewScroll = new JScrollPane();
		previewTree = new ScaledTree();
		JLabel descLabel = new JLabel();
		hintLabel = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[grow,fill]unrel[120:n,grow,fill]",
			"[center][grow,fill][center]0[center]"));

		//---- textLabel ----
		textLabel.setTextWithMnemonic("&Tree model items:");
		textLabel.setLabelFor(textArea);
		add(textLabel, "cell 0 0");

		//---- previewLabel ----
		previewLabel.setTextWithMnemonic("&Preview:");
		previewLabel.setLabelFor(previewTree);
		add(previewLabel, "cell 1 0");

		//======== textScroll ========
		{

			//---- textArea ----
			textArea.setColumns(30);
			textArea.setRows(15);
			// Only changes how wide each tab is drawn; parsing counts tab characters.
			textArea.setTabSize(4);
			textScroll.setViewportView(textArea);
		}
		add(textScroll, "cell 0 1");

		//======== previewScroll ========
		{
			previewScroll.setViewportView(previewTree);
		}
		add(previewScroll, "cell 1 1");

		//---- descLabel ----
		descLabel.setText("Each line in the above text field represents a node in the model.");
		add(descLabel, "cell 0 2 2 1");

		//---- hintLabel ----
		hintLabel.setText("Use tabs to indent a line to deeper levels.");
		add(hintLabel, "cell 0 3 2 1");
	}
}
