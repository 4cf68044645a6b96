/*
 * A DefaultListModel of plain Objects that also fulfills MutableListModel.
 */
package com.garvodor;

import javax.swing.DefaultListModel;

class ObjectListModel
	extends DefaultListModel<Object>
	implements MutableListModel {}
