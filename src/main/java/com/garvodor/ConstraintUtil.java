/*
 * Changes the layout manager of a design-time container while keeping its children where it can.
 * `accepts` checks that the container's current layout class is one of the supported names, and
 * `process` then switches on the target class name. Simple targets such as Box, Flow and Grid just
 * get a fresh FormLayoutManager. Grid-based targets first extract a GridLayoutModel from the
 * current layout with `createLayoutModel`, then drop children that the model does not place, and
 * then let the target's handler apply the model. Border, Card, Group and Null targets go straight
 * to their handlers. `convertConstraints` maps one child's constraints into a GridCell by their
 * class.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.TableConstraints;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.VerticalLayout;

/**
 * Layout conversion between different layout managers.
 *
 */
public class ConstraintUtil
    implements FormContainerHandler
{
    /**
     * The constructor is private, so the shared INSTANCE is the only instance.
     */
    private ConstraintUtil() {
    }

    public static final ConstraintUtil INSTANCE = new ConstraintUtil();

    /**
     * A container with no layout, or a layout with no class, is rejected. `process` reads the
     * layout class without null checks and relies on this test.
     */
    @Override
    public boolean accepts(FormContainer formContainer)
    {
        FormLayoutManager layout = formContainer.getLayout();
        if( layout == null )
            return false;

        Class<?> layoutClass = layout.getLayoutClass();
        if( layoutClass == null )
            return false;

        String name = layoutClass.getName();

        // These are the same fourteen class names that `process` and `createLayoutModel` handle. A
        // name added to one switch must be added to the others too, or it will reach the
        // IllegalArgumentException default.
        switch( name ) {
            case "java.awt.BorderLayout":
            case "javax.swing.BoxLayout":
            case "java.awt.CardLayout":
            case "java.awt.FlowLayout":
            case "com.jgoodies.forms.layout.FormLayout":
            case "java.awt.GridBagLayout":
            case "java.awt.GridLayout":
            case "org.jdesktop.layout.GroupLayout":
            case "net.miginfocom.swing.MigLayout":
            case "info.clearthought.layout.TableLayout":
            case "com.intellij.uiDesigner.core.GridLayoutManager":
            case "org.jdesktop.swingx.HorizontalLayout":
            case "org.jdesktop.swingx.VerticalLayout":
            case "com.garvodor.runtime.NullLayout":
                return true;
        }

        return false;
    }

    /**
     * The name is the fully qualified class name of the target layout. It is compared as a string,
     * so the same list works even for layout classes that are not referenced directly here.
     */
    @Override
    public void process(FormContainer formContainer, String name, FormViewAccess view)
    {
        // do nothing if same
        if( formContainer.getLayout().getLayoutClass().getName().equals( name ) )
            return;

        // Each target has its own conversion method. Only the grid-based and free-form targets
        // receive the view, because they need it to read or place components.
        switch( name ) {
            case "java.awt.BorderLayout":
                convertToBorderLayout( formContainer ); break;
            case "javax.swing.BoxLayout":
                convertToBoxLayout( formContainer ); break;
            case "java.awt.CardLayout":
                convertToCardLayout( formContainer ); break;
            case "java.awt.FlowLayout":
                convertToFlowLayout( formContainer ); break;
            case "com.jgoodies.forms.layout.FormLayout":
                convertToFormLayout( formContainer, view ); break;
            case "java.awt.GridBagLayout":
                convertToGridBagLayout( formContainer, view ); break;
            case "java.awt.GridLayout":
                convertToGridLayout( formContainer ); break;
            case "org.jdesktop.layout.GroupLayout":
                convertToGroupLayout( formContainer, view ); break;
            case "net.miginfocom.swing.MigLayout":
                convertToMigLayout( formContainer, view ); break;
            case "info.clearthought.layout.TableLayout":
                convertToTableLayout( formContainer, view ); break;
            case "com.intellij.uiDesigner.core.GridLayoutManager":
                convertToGridLayoutManager( formContainer, view ); break;
            case "org.jdesktop.swingx.HorizontalLayout":
                convertToHorizontalLayout( formContainer ); break;
            case "org.jdesktop.swingx.VerticalLayout":
                convertToVerticalLayout( formContainer ); break;
            case "com.garvodor.runtime.NullLayout":
                convertToNullLayout( formContainer, view ); break;
            default:
                // This is reached when the target name is not in the supported list that `accepts`
                // also uses.
                throw new IllegalArgumentException( LayoutMessages.getString( 256 ) );
        }
    }

    /**
     * BorderLayout has only five regions. For example, a container with six children throws before
     * BorderLayoutHandler is asked to place them.
     */
    private static void convertToBorderLayout(FormContainer formContainer)
    {
        if( formContainer.getComponentCount() > 5 )
            throw new IllegalArgumentException( LayoutMessages.getString( 257 ) );

        BorderLayoutHandler.initLayout( formContainer );
    }

    private static void convertToBoxLayout(FormContainer formContainer)
    {
        // Box, Flow, Grid, Horizontal and Vertical targets replace only the layout. The children
        // stay in their existing order with their old constraints, and no model is built for them.
        FormLayoutManager layout = new FormLayoutManager( BoxLayout.class );
        formContainer.setLayout( layout );
    }

    private static void convertToCardLayout(FormContainer formContainer)
    {
        CardLayoutHandler.initLayout( formContainer );
    }

    private static void convertToFlowLayout(FormContainer formContainer)
    {
        FormLayoutManager layout = new FormLayoutManager( FlowLayout.class );
        formContainer.setLayout( layout );
    }

    /**
     * The steps run in this order: extract a model from the current layout, remove the children
     * the model did not capture, then apply the model. Applying first would leave unplaced
     * children inside the FormLayout.
     */
    private static void convertToFormLayout(FormContainer formContainer, FormViewAccess view)
    {
        GridLayoutModel model = createLayoutModel( formContainer, view );
        removeUnmappedComponents( model, formContainer );

        FormLayoutHandler.applyLayout( model, formContainer, view );
    }

    /**
     * This uses the same extract, prune and apply sequence as the FormLayout conversion.
     * GridBagLayoutHandler.applyLayout does not receive the view.
     */
    private static void convertToGridBagLayout(FormContainer formContainer, FormViewAccess view)
    {
        GridLayoutModel model = createLayoutModel( formContainer, view );
        removeUnmappedComponents( model, formContainer );

        GridBagLayoutHandler.applyLayout( model, formContainer );
    }

    private static void convertToGridLayout(FormContainer formContainer)
    {
        FormLayoutManager layout = new FormLayoutManager( GridLayout.class );
        formContainer.setLayout( layout );
    }

    /**
     * GroupLayout is built directly from the container and view by GroupLayoutBuilder. No
     * intermediate grid model is created or pruned here.
     */
    private static void convertToGroupLayout(FormContainer formContainer, FormViewAccess view)
    {
        GroupLayoutBuilder.apply( formContainer, view );
    }

    /**
     * This uses the same extract, prune and apply sequence as the other grid targets, with
     * MigLayoutHandler building the constraints.
     */
    private static void convertToMigLayout(FormContainer formContainer, FormViewAccess view)
    {
        GridLayoutModel model = createLayoutModel( formContainer, view );
        removeUnmappedComponents( model, formContainer );

        MigLayoutHandler.applyLayout( model, formContainer );
    }

    private static void convertToTableLayout(FormContainer formContainer, FormViewAccess view)
    {
        GridLayoutModel model = createLayoutModel( formContainer, view );
        removeUnmappedComponents( model, formContainer );

        TableLayoutHandler.applyLayout( model, formContainer );
    }

    /**
     * This is the conversion for the IntelliJ grid layout. Only the class name string is used for
     * that layout, so the class itself need not be loaded here.
     */
    private static void convertToGridLayoutManager(FormContainer formContainer, FormViewAccess view)
    {
        GridLayoutModel model = createLayoutModel( formContainer, view );
        removeUnmappedComponents( model, formContainer );

        IntelliJLayoutHandler.applyLayout( model, formContainer );
    }

    private static void convertToHorizontalLayout(FormContainer formContainer)
    {
        FormLayoutManager layout = new FormLayoutManager( HorizontalLayout.class );
        formContainer.setLayout( layout );
    }

    private static void convertToVerticalLayout(FormContainer formContainer)
    {
        FormLayoutManager layout = new FormLayoutManager( VerticalLayout.class );
        formContainer.setLayout( layout );
    }

    /**
     * The source side of a conversion is dispatched on the current layout, not on the target. The
     * result lists the components the model places; `removeUnmappedComponents` uses that list.
     */
    private static GridLayoutModel createLayoutModel(FormContainer formContainer, FormViewAccess view)
    {
        Class<?> layoutClass = formContainer.getLayout().getLayoutClass();
        // A missing layout class cannot be converted from, so this throws with the same message as
        // an unknown layout name.
        if( layoutClass == null )
            throw new IllegalArgumentException( LayoutMessages.getString( 256 ) );

        switch( layoutClass.getName() ) {
            case "java.awt.BorderLayout":
                return BorderLayoutHandler.extractLayout( formContainer );
            case "javax.swing.BoxLayout":
                return BoxLayoutDefinition.createGridModel( formContainer );
            case "java.awt.CardLayout":
                return CardLayoutHandler.extractLayout( formContainer );
            case "java.awt.FlowLayout":
                return FlowLayoutHandler.extractLayout( formContainer );
            case "com.jgoodies.forms.layout.FormLayout":
                return FormLayoutHandler.extractLayout( formContainer, view );
            case "java.awt.GridBagLayout":
                return GridBagLayoutHandler.extractLayout( formContainer );
            case "java.awt.GridLayout":
                return GridLayoutHandler.extractLayout( formContainer );
            case "org.jdesktop.layout.GroupLayout":
                // For a GroupLayout source, the grid model is derived by NullLayoutHandler from
                // the view, the same way as for NullLayout.
                return NullLayoutHandler.extractLayout( formContainer, view );
            case "net.miginfocom.swing.MigLayout":
                return MigLayoutHandler.extractLayout( formContainer, view );
            case "info.clearthought.layout.TableLayout":
                return TableLayoutHandler.extractLayout( formContainer );
            case "com.intellij.uiDesigner.core.GridLayoutManager":
                return IntelliJLayoutHandler.extractLayout( formContainer );
            case "org.jdesktop.swingx.HorizontalLayout":
                return HorizontalLayoutHandler.getLayoutFor( formContainer );
            case "org.jdesktop.swingx.VerticalLayout":
                return VerticalLayoutSupport.getLayoutFor( formContainer );
            case "com.garvodor.runtime.NullLayout":
                return NullLayoutHandler.extractLayout( formContainer, view );
            default:
                throw new IllegalArgumentException( LayoutMessages.getString( 256 ) );
        }
    }

    /**
     * Like GroupLayout, NullLayout is applied directly from the view without a grid model.
     */
    private static void convertToNullLayout(FormContainer formContainer, FormViewAccess view)
    {
        NullLayoutHandler.applyLayout( formContainer, view );
    }

    /**
     * Remove components from container that are not managed by the given model.
     */
    private static void removeUnmappedComponents(GridLayoutModel model, FormContainer formContainer)
    {
        // If the counts match, every child is assumed to be mapped and nothing is removed. The
        // identity check below runs only when the counts differ.
        if( model.components.length == formContainer.getComponentCount() )
            return;

        // Children are compared by reference against the model's components. For example, with 4
        // children and a model of 3, the one child that is not found is removed.
        for( FormComponent component : formContainer.getComponents() ) {
            boolean found = false;
            for( FormComponent modelComp : model.components ) {
                if( component == modelComp ) {
                    found = true;
                    break;
                }
            }

            if( !found )
                formContainer.remove( component );
        }
    }

    /**
     * Returns null for constraint classes other than the five listed, including a null constraints
     * class. Callers must handle that null.
     */
    static GridCell convertConstraints(FormLayoutConstraints constraints)
    {
        Class<?> constraintsClass = constraints.getConstraintsClass();
        if( constraintsClass == CellConstraints.class )
            return FormLayoutHandler.convertConstraints( constraints );
        if( constraintsClass == GridBagConstraintsEx.class )
            return GridBagLayoutHandler.convertConstraints( constraints );
        if( constraintsClass == net.miginfocom.layout.CC.class )
            return MigLayoutHandler.convertConstraints( constraints );
        if( constraintsClass == TableConstraints.class )
            return TableLayoutHandler.convertConstraints( constraints );
        // The IntelliJ constraints are matched by class name, with a null check first, instead of
        // by a class literal.
        if( constraintsClass != null && constraintsClass.getName().equals( "com.intellij.uiDesigner.core.GridConstraints" ) )
            return IntelliJLayoutHandler.convertConstraints( constraints );
        return null;
    }
}
