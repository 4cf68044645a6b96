/*
 * Records refactoring edits as RefactoringChange entries instead of applying them, so a preview
 * can be built before the live form is touched. On first request buildPreview saves the live
 * model, loads a separate copy from those bytes, remaps each recorded change onto the copy's
 * components and events, applies them and saves again, caching both texts. getModelForGeneration
 * and getSettings hand that changed copy to the generation code. applyChanges applies a given list
 * to its real targets on the event dispatch thread while the model's refactoring flag is set.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

//
// Refactoring service which shows a preview of the resulting change and allows the change to be applied.
//
public class RefactoringPreview
           extends AbstractFormRefactorer {
    public final FormContextHolder designer;
    /**
     * Filled by the apply* overrides; entries point at the live model's objects until remapChanges
     * copies them onto the preview model.
     */
    public final ArrayList<RefactoringChange> changes = new ArrayList<>();
    /**
     * Set before the build starts, so a failed build is not retried and fields it had not reached
     * stay null.
     */
    private boolean previewBuilt;
    private String originalSource, previewSource;
    private FormModel previewModel;
    private GeneratorSettings previewLayoutInfo;

    RefactoringPreview(FormContextHolder designer) {
        this.designer = designer;
    }

    @Override
    public FormProject getContext() {
        return designer.getContext().getProject();
    }

    @Override
    public FileResource getFormFile() {
        return designer.getContext().getFormFile();
    }

    @Override
    protected FormModel getModel3() {
        return designer.getContext().getModel();
    }

    @Override
    protected FormModel getModelForGeneration() {
        buildPreview();
        return previewModel;
    }

    @Override
    protected GeneratorSettings getSettings() {
        buildPreview();
        return previewLayoutInfo;
    }

    @Override
    protected void applyName(FormComponent comp, String name) {
        // Each entry carries one target, a component, an event or a model, and remapChanges picks
        // its mapping by which one is set.
        changes.add(new RefactoringChange(ReferenceType.NAME, null, comp, null, name, null));
    }

    @Override
    protected void applyClassName(FormComponent comp, String name) {
        changes.add(new RefactoringChange(ReferenceType.CLASS_NAME, null, comp, null, name, null));
    }

    @Override
    protected void applyProperty(FormComponent comp, String name, Object value) {
        changes.add(new RefactoringChange(ReferenceType.PROPERTY_VALUE, null, comp, null, name, value));
    }

    @Override
    protected void applyAuxiliaryProperty(FormComponent comp, String name, Object value) {
        changes.add(new RefactoringChange(ReferenceType.AUX_PROPERTY_VALUE, null, comp, null, name, value));
    }

    @Override
    protected void applyEventHandler(FormEvent evt, String method) {
        changes.add(new RefactoringChange(ReferenceType.EVENT_HANDLER, null, null, evt, method, null));
    }

    @Override
    protected void applyModelName(FormModel model, String name) {
        // Only bundle changes keep the designer, so applyChangeItems can route the name through
        // the designer's message service instead of MessageUtil.
        RefactoringChange change = new RefactoringChange(ReferenceType.BUNDLE, model, null, null, name, null);
        change.designer = designer;
        changes.add(change);
    }

    //--- Changes -----------------------------------------------------------------------------

    // Applies the refactoring changes.
    public static void applyChanges(List<RefactoringChange> changes) {
        assert EventQueue.isDispatchThread();
        // An empty list returns here, before get(0) would throw.
        if (changes.isEmpty())
            return;

        // mark the model as being refactored while the changes are applied
        FormModel model = changes.get(0).getModel();
        // The previous flag value is restored in finally, so a nested call leaves an outer
        // refactoring flag in effect.
        boolean wasRefactoring = model.setRefactoring(true);
        try {
            applyChangeItems(changes);
        } finally {
            model.setRefactoring(wasRefactoring);
        }
    }

    // Applies each change to its target.
    private static void applyChangeItems(List<RefactoringChange> changes) {
        for (RefactoringChange change : changes) {
            // NAME, CLASS_NAME and both property kinds need a component, EVENT_HANDLER needs an
            // event, and BUNDLE needs a designer or a model.
            switch (change.kind) {
                case NAME:
                    change.component.setName(change.name);
                    break;
                case CLASS_NAME:
                    change.component.setClassName(change.name);
                    break;
                case PROPERTY_VALUE:
                    change.component.setProperty(change.name, change.value);
                    break;
                case AUX_PROPERTY_VALUE:
                    // Auxiliary values go to the component's auxiliary property set, not its
                    // regular properties.
                    change.component.auxiliary().setProperty(change.name, change.value);
                    break;
                case EVENT_HANDLER:
                    change.event.setHandler(change.name);
                    break;
                case BUNDLE:
                    if (change.designer != null)
                        change.designer.getContext().getMessageService().setBundleName(change.name);
                    else
                        MessageUtil.setBundle(change.model, change.name);
                    break;
            }
        }
    }

    // Registers a listener on the document that is given the consumer.
    public static void observeChanges(DesignerDocument document, Consumer<Object> finishRefactoring) {
        assert EventQueue.isDispatchThread();
        document.addUndoListener(new UndoListener(document, finishRefactoring));
    }

    //--- Preview -----------------------------------------------------------------------------

    // Before change
    public String getOriginalSource() {
        buildPreview();
        return originalSource;
    }

    // After change
    public String getPreviewSource() {
        // Both getters trigger the lazy build, so either may be called first.
        buildPreview();
        return previewSource;
    }

    private void buildPreview() {
        if (previewBuilt)
            return;
        previewBuilt = true;
        try {
            FormModel source = designer.getContext().getModel();

            // Generate source before change.
            FormByteStream writer = new FormByteStream(20480);
            FormSaver.save(source, writer);
            originalSource = writer.toString("UTF-8");

            // Load a copy of the form for the preview.
            ClassLoader classLoader = new ByteArrayClassLoader(source.getClassLoader());
            // The copy is loaded from the saved bytes through a new ByteArrayClassLoader over the
            // live model's loader, giving it its own component objects.
            FormModel model = FormLoader.load(writer.toInputStream(), classLoader);

            // Apply changes to preview model.
            List<RefactoringChange> modelChanges = remapChanges(changes, model);
            // Settings are collected from the copy before any change is applied to it.
            previewLayoutInfo = collectSettings(model);
            applyChangeItems(modelChanges);
            previewModel = model;

            // Generate source after change.
            writer.reset();
            FormSaver.save(model, writer);
            previewSource = writer.toString("UTF-8");
        } catch (Exception ex) {
            // Failures are only logged; the getters then return null for anything not built.
            Logger2.log("refactoring preview", ex);
        }
    }

    private List<RefactoringChange> remapChanges(List<RefactoringChange> changes, FormModel model) {
        List<RefactoringChange> result = new ArrayList<>();
        for (RefactoringChange change : changes) {
            if (change.component != null) {
                // Map changes that modify components.
                FormComponent comp = model.getFormComponent(change.component.getName());
                if (comp == null)
                    continue;
                result.add(new RefactoringChange(change.kind, null, comp, null, change.name, change.value));
            } else if (change.event != null) {
                // Map changes that modify component event handlers.
                FormComponent srcComp = change.event.getComponent();
                FormComponent comp = model.getFormComponent(srcComp.getName());
                if (comp == null)
                    continue;
                // Events are matched by position: the third event of a live component maps to the
                // third event of its namesake in the copy, and an index outside the copy's event
                // list drops the change.
                int index = StringUtils.indexOf(srcComp.getEvents(), change.event);
                if (index < 0 || index >= comp.getEventCount())
                    continue;
                FormEvent event = comp.getEvent(index);
                result.add(new RefactoringChange(change.kind, null, null, event, change.name, null));
            } else if (change.model != null) {
                // Map changes that modify i18n bundle information.
                result.add(new RefactoringChange(change.kind, model, null, null, change.name, null));
            }
        }
        return result;
    }
}
