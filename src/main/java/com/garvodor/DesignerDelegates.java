/*
 * Routes designer requests to a BindingEditorFactory created through the context's class context,
 * with a fallback when no factory is available. Each method asks for a new factory through
 * getDelegate, so nothing is kept between calls. When the factory is null, methods return null,
 * false, an empty array or a fresh NoOpFormListener, or do nothing.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import java.beans.PropertyDescriptor;

/**
 * This class isolates interaction with the binding delegate, so that
 * callers need not deal with it directly.
 *
 */
public class DesignerDelegates {

  public static BindingEditorFactory getDelegate(FormContext2 dcon) {
    // The result may be null, and every caller here checks for that before use.
    return dcon.getClassContext().newInstance(BindingEditorFactory.class);
  }
  public static void initializeDelegate(FormContext2 dcon) {
    BindingEditorFactory delegate = getDelegate(dcon);
    if(delegate != null) {
      delegate.initialize();
    }
  }

  public static FormModelListener getComponentModel(FormContext2 dcon) {
    BindingEditorFactory delegate = getDelegate(dcon);
    return delegate != null ? delegate.createDesignerPanel(dcon) : null;
  }

  public static NoOpFormListener getBindingSettings(FormContext2 dcon) {
    BindingEditorFactory delegate = getDelegate(dcon);
    // A factory that returns null still leads to a NoOpFormListener, so this method never returns
    // null.
    NoOpFormListener ret = delegate != null ? delegate.createStructurePanel(dcon) : null;
    return ret != null ? ret : new NoOpFormListener();
  }

  public static BindingTreeNode[] getBindings(FormContext2 dcon, FormBindingGroup b) {
    BindingEditorFactory delegate = getDelegate(dcon);
    // An empty array rather than null lets callers iterate without a check.
    return delegate != null ? delegate.createBindingEditors(dcon, b) : new BindingTreeNode[0];
  }

  public static BindingTreeNode[] getBindingsForGroups(FormContext2 context, FormBindingGroup[] groups) {
    BindingEditorFactory delegate = getDelegate(context);
    return delegate != null ? delegate.createBindingEditors(context, groups) : new BindingTreeNode[0];
  }

  public static PropertyDescriptor[] getBeanProperties(FormContext2 dcon) {
    BindingEditorFactory delegate = getDelegate(dcon);
    return delegate != null ? delegate.getPropertyDescriptors(dcon.getBeanInfo()) : null;
  }

  public static ActionList createBindingSet(FormContext2 dcon, BindingTreeNode[] pi2) {
    BindingEditorFactory delegate = getDelegate(dcon);
    return delegate != null ? delegate.buildBindingGroup(pi2) : null;
  }
  
  public static boolean isComponentAllowed(ClassContext cc, FormComponent c) {
    // This method takes a ClassContext rather than a FormContext2, so it creates the factory
    // itself instead of using getDelegate. Without a factory the component counts as not allowed.
    BindingEditorFactory delegate = cc.newInstance(BindingEditorFactory.class);
    return delegate != null ? delegate.hasBindings(c) : false;
  }

  /** Tell the delegate that the given component is
   * being removed from the model.
   */
  public static void notifyComponentRemoved(FormContext2 dcon, FormComponent c) {
    BindingEditorFactory delegate = getDelegate(dcon);
    if(delegate != null) {
      delegate.removeComponent(c);
    }
  }
}
