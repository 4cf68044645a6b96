package com.garvodor;

import javax.swing.ListModel;

/**
 * A list model whose elements can be added, changed and removed, as those of DefaultListModel.
 */
interface MutableListModel
	extends ListModel<Object>
{
}
