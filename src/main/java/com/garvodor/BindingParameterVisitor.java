package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;
import com.garvodor.model.FormComponent;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;

/**
 * Converts special binding parameters into target path suffixes.
 *
 */
class BindingParameterVisitor
	implements FormBindingVisitor
{
	final BindingReader parent;

	BindingParameterVisitor(BindingReader parent)
	{
		this.parent = parent;
	}


	/**
	 * Turns the $textChangeStrategy and $ignoreAdjusting pseudo-properties into target path
	 * suffixes. Both blocks read the original target path, so when both produce a suffix the
	 * second one wins; suffixes never combine.
	 */
	@Override
	public boolean visit(FormBinding binding)
	{
		// adapt the target path for known constants

		String adjustedTargetPath = null;

		// does the binding have a text change strategy?
		Element textChangeStrategyParam = (Element) binding.getProperty("$textChangeStrategy" );
		// Both spellings of each strategy constant are accepted. The pseudo-property is removed
		// even after a warning, so it never stays in the model.
		if( textChangeStrategyParam!=null ) {
			String name = parent.getAttribute(textChangeStrategyParam, "name");
			String value = parent.getAttribute(textChangeStrategyParam, "value");

			if (!isTargetOfClass(binding, JTextComponent.class))
				parent.reportWarning("Binding parameter \"" + name + "\" only allowed for targets of instance JTextComponent. Ignored.", textChangeStrategyParam);
			else {

				String targetPath = binding.getTargetPath();
				// The on-type strategy is the default and leaves the target path unchanged.
				if ("javax.swing.binding.TextChangeStrategy.ON_TYPE".equals(value)
						|| "javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_TYPE".equals(value)) {
					// default target path
					adjustedTargetPath = null;
				} else if ("javax.swing.binding.TextChangeStrategy.ON_FOCUS_LOST".equals(value)
						|| "javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_FOCUS_LOST".equals(value)) {
					adjustedTargetPath = targetPath.concat("_ON_FOCUS_LOST");
				} else if ("javax.swing.binding.TextChangeStrategy.ON_ACTION_OR_FOCUS_LOST".equals(value)
						|| "javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_ACTION_OR_FOCUS_LOST".equals(value)) {
					adjustedTargetPath = targetPath.concat("_ON_ACTION_OR_FOCUS_LOST");
				} else
					parent.reportWarning("Unknown binding parameter value \"" + value + "\" for \"" + name + "\". Ignored.", textChangeStrategyParam);

			}

			// remove property $textChangeStrategy
			binding.setProperty("$textChangeStrategy", null);
		}

		// does the binding have an ignoreAdjusting parameter?
		Element ignoreAdjustingParam = (Element) binding.getProperty("$ignoreAdjusting");
		// selectedElement and selectedElements are allowed only on combo boxes, lists and tables;
		// value only on sliders. Only "Y" adds the suffix, and any other value leaves the path as
		// it is.
		if( ignoreAdjustingParam!=null ) {
			String name = parent.getAttribute(ignoreAdjustingParam, "name");
			String value = parent.getAttribute(ignoreAdjustingParam, "value");

			String targetPath = binding.getTargetPath();
			if ("selectedElement".equals(targetPath) || "selectedElements".equals(targetPath)) {
				// check, that this property is only used with JComboBox, JTable or JList
				if( !isTargetOfClass( binding, JComboBox.class) && !isTargetOfClass( binding, JList.class) && !isTargetOfClass( binding, JTable.class) )
					parent.reportWarning( "Binding parameter \"" + name + "\" only allowed for targets of instance JComboBox, JList or JTable. Ignored." , ignoreAdjustingParam );
				else {
					if ("Y".equals(value))
						adjustedTargetPath = targetPath.concat("_IGNORE_ADJUSTING");
				}
			} else if ("value".equals(targetPath)) {
				// check, that this property is only used with JSlider
				if( !isTargetOfClass( binding, JSlider.class) )
					parent.reportWarning( "Binding parameter \"" + name + "\" only allowed for targets of instance JSlider. Ignored." , ignoreAdjustingParam );
				else {
					if ("Y".equals(value))
						adjustedTargetPath = targetPath.concat("_IGNORE_ADJUSTING");
				}
			} else {
				parent.reportWarning( "Binding parameter \"" + name + "\" not supported for target path \""+ targetPath + "\". Ignored." , ignoreAdjustingParam );
			}

			// remove property $ignoreAdjusting
			binding.setProperty("$ignoreAdjusting", null);
		}

		// adjust the target path for known constants
		if( adjustedTargetPath!=null )
			binding.setProperty("targetPath", adjustedTargetPath );

		// Returns true for every binding.
		return true;
	}

	/**
	 * Checks the classname of a given binding target for the given type.
	 * @param binding
	 * @param baseClass
	 * @return true if the classname matches the class or subclass by name.
	 */
	private boolean isTargetOfClass( FormBinding binding, Class<?> baseClass ) {
		// The target is looked up by name in the form model; a missing target counts as a mismatch
		// and causes a warning.
		FormComponent target = binding.getBindingGroup().getRoot().getModel().getFormComponent( binding.getTarget());
		if( target==null )
			return false;

		return parent.isInstanceOf( target.getClassName(), baseClass);
	}
}
