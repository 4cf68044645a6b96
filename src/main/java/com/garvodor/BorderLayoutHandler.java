/*
 * Edits BorderLayout containers in the designer by tracking which child sits in each of nine named
 * slots. Five slots are absolute (Center, North, South, West, East) and four are relative (First,
 * Last, Before, After), and the relative ones are folded onto the five physical positions using
 * the parent container's orientation. Slot labels and enabled state depend on whether any relative
 * slot is filled. When an undo-recorded change moves a child between the absolute and relative
 * naming, onChange rewrites every sibling's constraint into the same naming. The class also
 * describes the gap and constraint properties, produces their code strings, and builds a grid
 * model or a fresh layout from a form container.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * A handler for BorderLayout
 *
 */
public class BorderLayoutHandler extends LayoutEditorBase implements ContainerLayoutHolder {
    /**
     * Indices into DIRECTION_NAMES, where 5 to 8 are the relative slots and 4 is East; subtracting
     * EAST_INDEX from a relative index gives its absolute partner, e.g. Before 7 - 4 = 3 (West).
     */
    private static final int FIRST_INDEX = 5;
    private static final int LAST_INDEX = 6;
    private static final int BEFORE_INDEX = 7;
    private static final int AFTER_INDEX = 8;
    private static final int EAST_INDEX = 4;

    /**
     * Indices 0 to 4 are the absolute positions and 5 to 8 the relative ones in the same order, so
     * index i + 4 is the relative partner of absolute index i.
     */
    final static String[] DIRECTION_NAMES = {
            "Center", "North", "South", "West", "East", "First", "Last", "Before", "After"
    };

    private static final String[] RELATIVE_NAMES_LTR = {
            "Center", "First", "Last", "Before", "After"
    };
    
    /**
     * In the right-to-left table Before and After trade places, so index 3 (West) reads After and
     * index 4 (East) reads Before.
     */
    private static final String[] RELATIVE_NAMES_RTL = {
            "Center", "First", "Last", "After", "Before"
    };
    
    private static final String[] ABSOLUTE_NAMES = {
            "Center", "North", "South", "West", "East"
    };
    
    private final static String[] PAGE_NAMES_LTR = {
            "Center", "PageStart", "PageEnd", "LineStart", "LineEnd"
    };
    
    private final static String[] PAGE_NAMES_RTL = {
            "Center", "PageStart", "PageEnd", "LineEnd", "LineStart"
    };
    
    /**
     * Holds the child for each slot, indexed like DIRECTION_NAMES; components holds the five
     * absolute positions after syncComponents has folded the relative slots onto them.
     */
    final Component[] slotComponents = new Component[DIRECTION_NAMES.length];
    final Component[] components = new Component[5];
    
    @Override
	public Container getContainer() {
		return ComponentUtils2.getContainer(getParentContainer());
	}

	@Override
	public LayoutManager getLayout() {
		return ComponentUtils2.asLayout(getDesignContainer());
	}
	
	@Override
    public Class<?> getLayoutClass() {
        return BorderLayout.class;
	}

    @Override
    public Class<?> getConstraintsClass() {
        return String.class;
    }

    @Override
    public PropertyHolder createLayout(DesignContainer parent, FormLayoutManager formLayout) {
        // Both arguments are ignored; the result wraps a SideBarLayout bound to this handler.
        return ComponentUtils2.wrapValue(new SideBarLayout(this));
	}
	
	@Override
    public boolean isLeftToRight() {
		// The handler itself reports left-to-right, while slot mapping reads the parent
		// container's orientation instead.
		return true;
	}
	
	/**
	 * Map the relative slots onto the five absolute slots, honoring the component orientation
	 */
	final void syncComponents() {
		// Starts from the absolute slots, then lets any filled relative slot override its partner;
		// e.g. with both North and First filled, components[1] is the First child.
		System.arraycopy(slotComponents, 0, components, 0, components.length);
		if (slotComponents[FIRST_INDEX] != null) {
			components[1] = slotComponents[FIRST_INDEX];
		}
		if (slotComponents[LAST_INDEX] != null) {
			components[2] = slotComponents[LAST_INDEX];
		}
		if (slotComponents[BEFORE_INDEX] != null) {
			// Before lands on West (3) in left-to-right and on East (4) in right-to-left; After
			// takes the opposite side.
			components[getParentContainer().isLeftToRight() ? 3 : EAST_INDEX] = slotComponents[BEFORE_INDEX];
		}
		if (slotComponents[AFTER_INDEX] != null) {
			components[getParentContainer().isLeftToRight() ? EAST_INDEX : 3] = slotComponents[AFTER_INDEX];
		}
	}
	
    @Override
	protected FormLayoutConstraints createConstraints(String direction, FormLayoutConstraints currentConstraints) {
		return new FormLayoutConstraints(String.class, direction);
	}

    @Override
	protected String getConstraintValue(FormLayoutConstraints constraints) {
		return constraints.getPropertyString("value");
	}

    @Override
	protected DesignComponent getSlotComponent(int slot) {
		// Reads the folded five-slot array, so the result reflects the slots as of the last
		// syncComponents call.
		return ComponentUtils2.wrapHandle(this.components[slot]);
	}

    @Override
	protected String[] getSlotNames() {
		return DIRECTION_NAMES;
	}

    @Override
	protected String getSlotName(int index) {
		// Only the five absolute indices are valid here. Once any relative slot is filled, they
		// are labelled with relative names in the parent's orientation, e.g. index 3 reads Before
		// in left-to-right and After in right-to-left.
		assert index >= 0 && index <= 4;
        if (usesPageSlots())
            return (getParentContainer().isLeftToRight() ? RELATIVE_NAMES_LTR : RELATIVE_NAMES_RTL)[index];
        
        return DIRECTION_NAMES[index];
	}
    
    @Override
    protected String getSlotAltName(int index) {
        assert index >= 0 && index <= 4;
        // Uses the PageStart/LineStart labels when relative slots are in use, otherwise the plain
        // absolute names.
        if (usesPageSlots())
        	return (getParentContainer().isLeftToRight() ? PAGE_NAMES_LTR : PAGE_NAMES_RTL)[index];
        
        return ABSOLUTE_NAMES[index];
    }

	/**
     * Map a relative slot to its absolute slot, honoring the component orientation
     */
    @Override
	protected int normalizeSlot(int slot) {
		// Indices 0 to 4 and anything above 8 pass through unchanged.
		if (slot < FIRST_INDEX || !isPageSlot(slot))
			return slot;
		// In right-to-left, Before and After swap before the shift, so Before goes 7 to 8 and then
		// to 4 (East), matching syncComponents.
		if (!getParentContainer().isLeftToRight()) {
			if (slot == BEFORE_INDEX) {
				slot = AFTER_INDEX;
			} else if (slot == AFTER_INDEX) {
				slot = BEFORE_INDEX;
			}
		}
		return slot - EAST_INDEX;
	}
	
	// converting
	private boolean converting;

	private String convertName(String name, boolean toPageSlot) {
		return toPageSlot ? toPageName(name) : toAbsoluteName(name);
	}
	
	private String toAbsoluteName(String name) {
		int idx = StringUtils.indexOf(DIRECTION_NAMES, (Object) name);
		// A name missing from DIRECTION_NAMES gives -1 and is returned unchanged, as are Center
		// and the absolute names. Orientation is not considered, so Before always becomes West.
		return !isPageSlot(idx) ? name : DIRECTION_NAMES[idx - 4];
	}

	private String toPageName(String name) {
		int idx = StringUtils.indexOf(DIRECTION_NAMES, (Object) name);
		// Works as the mirror of toAbsoluteName: North, South, West and East become First, Last,
		// Before and After, and any other name passes through.
		return !isAbsoluteSlot(idx) ? name : DIRECTION_NAMES[idx + 4];
	}
	
	private boolean isAbsoluteSlot(int index) {
		return index >= 1 && index <= 4;
	}

	private boolean isPageSlot(int index) {
		return index >= FIRST_INDEX && index <= AFTER_INDEX;
	}

	/**
	 * True when any of the four relative slots holds a child; this one test switches both slot
	 * labels and enabled state.
	 */
	private boolean usesPageSlots() {
		return (slotComponents[FIRST_INDEX] != null || slotComponents[LAST_INDEX] != null ||
        	slotComponents[BEFORE_INDEX] != null || slotComponents[AFTER_INDEX] != null);
	}
    
    @Override
	protected boolean isSlotEnabled(int index) {
		boolean pageLayout = usesPageSlots();
		// True only for the slot group that is not in use. With no relative child, indices 5 to 8
		// are true and 1 to 4 false; with one, the reverse. Center (0) is never true.
		return (!pageLayout && isPageSlot(index)) || (pageLayout && isAbsoluteSlot(index));
	}
	
    @Override
	public Object getComponentValue(DesignComponent component) {
        // Compares by identity with the wrapped component and returns the first matching slot
        // name, or null when the component occupies no slot.
        for (int i = 0; i < slotComponents.length; i++) {
            Component slotComp = slotComponents[i];
            if (slotComp == component.getValue())
            	return DIRECTION_NAMES[i];
        }
        return null;
    }
	
	@Override
    protected Insets computeInsets(DesignContainer cont) {
		// Takes insets from the look and feel configured in the form context rather than the one
		// currently installed.
		return LookAndFeelTheme.getInsetsWithLaf(ComponentUtils2.getContainer(cont), getFormContext().getLookAndFeel());
	}

    @Override
	public LayoutOptions createOptions(FormProject project) {
		return new BorderLayoutOptionsPanel();
	}

    @Override
	public boolean supportsType(Class<?> type) {
		return super.supportsType(type) && BaseLayout.supportsClass(this, type);
	}

    @Override
	public void mousePressed(MouseEvent e) {
		// The shared BaseLayout press handling runs before the default handling.
		BaseLayout.handleMousePress(this, e);
		super.mousePressed(e);
	}

	/**
	 * Handle relative to absolute conversion
	 * @param e
	 */
	@Override
	public void onChange(FormChange e) {
		// Skips events raised by its own rewrites below, and any change that is not recorded for
		// undo.
		if (converting) {
			return;
		}
		if (!e.isUndoRecording()) {
			return;
		}
		converting = true;
		try {
			// Only changes to a child's constraint value (event type 23) are handled.
			if (e.getType() == 23 && e.getPropertyName() == "value") {
				FormComponent child = e.getComponent();
				String oldConv = (String) e.getOldValue();
				String newConv = (String) e.getNewValue();
	
				// Center is listed in RELATIVE_NAMES_LTR, so it counts as relative. A move between
				// the two naming families converts every sibling into the family of the new value.
				boolean oldRelative = StringUtils.contains(RELATIVE_NAMES_LTR, oldConv);
				boolean newRelative = StringUtils.contains(RELATIVE_NAMES_LTR, newConv);
				if (newRelative != oldRelative) {
					String oldAlt = convertName(oldConv, newRelative);
					String newAlt = convertName(newConv, newRelative);
					
		    		FormContainer cont = getFormContainer();
		    		int count = cont.getComponentCount();
		    		for (int i = 0; i < count; i++) {
		    			FormComponent comp = cont.getComponent(i);
		    			if (comp != child) {
		    				FormLayoutConstraints cons = comp.getConstraints();
							if (cons != null) {
		    					String alignment = cons.getPropertyString("value");
		    					if (alignment != null) {
		    						String other = convertName(alignment, newRelative);
		    						// A child moved from North to Last gives oldAlt First and
		    						// newAlt Last. A sibling at South converts to Last, collides
		    						// with the child's new slot, and is sent to First, the child's
		    						// old slot.
		    						if (other.equals(newAlt)) {
		    							other = oldAlt;
		    						}
		    						ComponentDuplicator.setProperty(cons, "value", other);
		    					}
		    				}
		    			}
		    		}
				}
			}
		} finally {
			// Cleared even if a rewrite throws, so later events are handled again.
			converting = false;
		}
	}
	
    /**
     * Holds three entries per slot: the upper-case constant name, the stored constraint string,
     * and the BorderLayout expression. The table is offered as the constraint's enumeration values
     * and is passed on when building constraint code.
     */
    private static final Object[] ENUMERATION_VALUES = {
	    	"CENTER", "Center", "BorderLayout.CENTER",
	    	"NORTH", "North", "BorderLayout.NORTH",
	    	"SOUTH", "South", "BorderLayout.SOUTH",
	    	"EAST", "East", "BorderLayout.EAST",
	    	"WEST", "West", "BorderLayout.WEST",
	    	"PAGE_START", "First", "BorderLayout.PAGE_START",
	    	"PAGE_END", "Last", "BorderLayout.PAGE_END",
	    	"LINE_START", "Before", "BorderLayout.LINE_START",
	    	"LINE_END", "After", "BorderLayout.LINE_END"
    };

    /**
     * Both descriptor arrays are built on the first request and shared by all instances. If
     * introspection fails, an empty array is cached and never retried.
     */
    private static PropertyDescriptor[] gapProperties;
    private static PropertyDescriptor[] constraintProperties;

    /**
     * {@inheritDoc}
     * Describes the "hgap" and "vgap" properties.
     */
    @Override
	public PropertyDescriptor[] getPropertyDescriptors() {
        if (gapProperties != null)
            return gapProperties;

        try {
            FormPropertyDescriptor pd = new FormPropertyDescriptor("hgap", BorderLayout.class); //$NON-NLS-1$
            pd.setDisplayName("horizontal gap");
            pd.setDefaultValue(0);
            FormPropertyDescriptor pd2 = new FormPropertyDescriptor("vgap", BorderLayout.class); //$NON-NLS-1$
            pd2.setDisplayName("vertical gap");
            pd2.setDefaultValue(0);
            gapProperties = new PropertyDescriptor[] { pd, pd2 };
        } catch (IntrospectionException ex) {
            gapProperties = new PropertyDescriptor[] {};
        }

        return gapProperties;
    }
    
	/**
	 * {@inheritDoc}
	 * Describes the "constraints" property.
	 */
	@Override
	public PropertyDescriptor[] getContainerPropertyDescriptors() {
		if (constraintProperties != null)
			return constraintProperties;
		
		try {
			FormPropertyDescriptor pd = new FormPropertyDescriptor("constraints");
            pd.setPropertyType(String.class);
	    	pd.setValue("enumerationValues", ENUMERATION_VALUES);
            pd.setValue("swapConstraints", Boolean.TRUE);
            constraintProperties = new PropertyDescriptor[]{ pd };
		} catch (IntrospectionException ex) {
			constraintProperties = new PropertyDescriptor[] { };
		}
		
		return constraintProperties;
	}
	
	/**
	 * {@inheritDoc}
	 * Returns generated layout code created by this handler.
	 */
	@Override
    public String getLayoutCode(FormLayoutManager layout) {
        // Produces the two gaps as a comma-separated pair, e.g. hgap 5 and vgap 0 give "5, 0".
        int hgap = layout.getPropertyInt("hgap", 0); //$NON-NLS-1$
        int vgap = layout.getPropertyInt("vgap", 0); //$NON-NLS-1$
        return hgap + ", " + vgap;  //$NON-NLS-1$
	}
	
	/**
	 * Create a model for the given container
	 * @param container
	 * @return The newly created model
	 */
	static GridLayoutModel extractLayout(FormContainer container) {
		FormComponent[] components = container.getComponents();
		FormComponent[] grid = new FormComponent[DIRECTION_NAMES.length];
		
		// Places each child at the index of its constraint name. Unknown names are dropped, and a
		// later child with the same name replaces an earlier one.
		for (FormComponent comp : components) {
			String align = comp.getConstraints().getPropertyString("value");
            for (int i = 0; i < DIRECTION_NAMES.length; i++) {
                if (DIRECTION_NAMES[i].equals(align)) {
                    grid[i] = comp;
                    break;
                }
            }
		}

        // A filled relative slot then overwrites its absolute partner, without regard to
        // orientation; e.g. Before at 7 is copied to 3 (West).
        for (int i = FIRST_INDEX; i <= AFTER_INDEX; i++) {
            if (grid[i] != null)
                grid[i - 4] = grid[i];
        }

		GridLayoutModel model = createModel(container, grid);
		
		FormLayoutManager formLayout = container.getLayout();
		int hgap = formLayout.getPropertyInt("hgap", 0); //$NON-NLS-1$
		int vgap = formLayout.getPropertyInt("vgap", 0); //$NON-NLS-1$
		
		model.hGap = hgap;
		model.vGap = vgap;
		
		return model;
	}

	/**
	 * Initialize the layout
	 * @param container The container to initialize the layout for
	 */
	static void initLayout(FormContainer container) {
		FormLayoutManager layout = new FormLayoutManager(BorderLayout.class);
        FormComponent[] components = container.getComponents();
        // Names children by position: the first gets Center, the second North, and so on through
        // After, so only nine children can be given a name.
        for (int i = 0; i < components.length; i++) {
        	FormComponent comp = components[i];
            layout.setConstraints(comp, new FormLayoutConstraints(String.class, DIRECTION_NAMES[i]));
        }
		container.setLayout(layout);
	}
    
    @Override
    public String getLayoutSettingsCode(FormLayoutManager layout, String nl) {
		int hgap = layout.getPropertyInt("hgap", 0); //$NON-NLS-1$
		int vgap = layout.getPropertyInt("vgap", 0); //$NON-NLS-1$
		// Both gaps at zero give null, so no settings text is produced for a default layout;
		// otherwise the result is the same pair as getLayoutCode.
		if (hgap == 0 && vgap == 0) {
			return null;
		}
		return hgap + ", " + vgap; //$NON-NLS-1$
	}

	@Override
	public String getConstraintsCode(FormLayoutConstraints constraints, String nl) {
		String name = constraints.getPropertyString("value");
		name = AlignmentNames.nameOf(name, ENUMERATION_VALUES);
		return name;
    }
}
