/*
 * Contract a form context offers: access to its project, bean info model and selection, a dirty
 * flag, and generation of code text for layouts, constraints, components, containers and imports,
 * each create method taking an indent string.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

public interface FormContext
{
   public FormProject getFile();

   public void setFile(FormProject file);

   /**
    * Named getModel2 while its setter is setModel; both carry a BeanInfoProvider.
    */
   public BeanInfoProvider getModel2();

   public void setModel(BeanInfoProvider model);

   // selection
   public FormSelection getSelection();

   public void setSelection(FormSelection selection);

   public boolean isDirty();

   // Code generation

   public String createLayoutCode(FormLayoutManager layout, String indent);

   public String createLayoutInit(FormLayoutManager layout, String indent);

   public String createLayoutImports(FormLayoutManager layout, String indent);

   public String createLayoutCodeFor(FormLayoutManager layout, String indent, boolean needParentName);

   public String getHeader();

   public String escape(String string);

   public String createConstraintsCode(FormLayoutConstraints constraints, String indent);

   public String createConstraintsInit(FormLayoutConstraints constraints, String indent);

   public boolean isSupported(FormComponent component);

   public boolean needsImports();

   public String createComponentCode(FormComponent component, String indent);

   /**
    * Declared without public, which every interface method has anyway, so it is as visible as the
    * others.
    */
   String createContainerCode(FormLayoutManager layout, String indent, Class<?> containerClass, FormComponent[] components, String[] componentVars);

   public String createComponentAdd(FormComponent component, String indent, String var);

   public String createComponentInit(FormComponent component, String indent, String var);

   /**
    * Returns the import names as an array, unlike createLayoutImports, which returns text.
    */
   public String[] getImports(FormLayoutManager layout);
}
