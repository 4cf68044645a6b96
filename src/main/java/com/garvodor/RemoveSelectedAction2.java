/*
 * Asks for confirmation, then calls refreshTemplate once for each selected template name in the
 * list.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveSelectedAction2
        extends AbstractAction
{
    final CodeTemplatesPanel owner;

    RemoveSelectedAction2( CodeTemplatesPanel owner ) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        // ask user
        if( !MessageDialog.showQuestion( owner, null, Messages5.getMessage( 260 ) ) )
            return;

        ArrayListModel model = (ArrayListModel) owner.templateList.getModel();
        int[] indices = owner.templateList.getSelectedIndices();
        // Goes from the last selected index down, so if a call drops its entry from the model, the
        // lower indices still point at the same items.
        for( int i = indices.length - 1; i >= 0; i-- )
            owner.refreshTemplate( (String) model.get( indices[i] ) );
    }
}
