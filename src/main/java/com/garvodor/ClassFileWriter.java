/*
 * Collects the parts of a class through visit calls and turns them into class-file bytes. Names
 * and types become indices in one shared ConstantPool. Fields, methods, record components and
 * custom attributes are kept as linked lists, and the small attributes as pre-encoded byte
 * buffers. toByteArray makes two passes in the same attribute order: the first adds up sizes and
 * registers attribute names, and the second writes the bytes. If any method reports
 * hasAsmInstructions, the finished bytes are read back into this writer and built again. The add*
 * helpers give callers direct access to the same pool.
 */
package com.garvodor;

public class ClassFileWriter extends ClassVisitorApi {
    /**
     * Bit flags for the constructor's flags argument; when both are set, COMPUTE_FRAMES decides
     * the mode, because the constructor tests it first.
     */
    public static final int COMPUTE_MAXS = 1;
    public static final int COMPUTE_FRAMES = 2;

    private int version;
    /**
     * Shared by every member writer created here, so each index they store points into the one
     * pool that toByteArray writes.
     */
    private final ConstantPool symbolTable;

    private int access;

    private int nameIndex;
    private int superNameIndex;

    private int interfaceCount;
    /**
     * Holds interfaceCount class indices; it stays null when visit gets no interfaces, and the
     * count then stays 0, so the write loop never reads it.
     */
    private int[] interfaceIndices;

    /**
     * Fields form a singly linked list chained through delegate and kept in visit order by
     * appending at lastField; methods below are chained through next in the same way.
     */
    private FieldEntry firstField;
    private FieldEntry lastField;

    private MethodEntry firstMethod;
    private MethodEntry lastMethod;

    /**
     * Counts the entries written into innerClasses; each entry is four 2-byte values, so the
     * buffer grows by 8 bytes per new inner class.
     */
    private int numberOfInnerClasses;
    private ByteArrayWriter innerClasses;

    /**
     * Zero means visitOuterClass was never called, and toByteArray then writes no EnclosingMethod
     * attribute; enclosingMethodIndex can stay 0 even when the owner is set.
     */
    private int enclosingMethodOwner;
    private int enclosingMethodIndex;

    private int signatureIndex;
    private int sourceFileIndex;
    private ByteArrayWriter sourceDebugExtension;

    private AnnotationList visibleAnnotations;
    private AnnotationList invisibleAnnotations;
    private AnnotationList visibleTypeAnnotations;
    private AnnotationList invisibleTypeAnnotations;

    private ModuleAttributeWriter moduleWriter;

    private int nestHostIndex;

    private int numberOfNestMembers;
    private ByteArrayWriter nestMembers;

    private int numberOfPermittedSubtypes;
    private ByteArrayWriter permittedSubtypes;

    private FieldWriter firstRecordComponent;
    private FieldWriter lastRecordComponent;

    /**
     * Head of the custom attributes, linked through next with the newest first, because
     * visitAttribute pushes onto the front.
     */
    private Attribute firstAttribute;

    /**
     * Mode handed to each MethodEntry; it is set from the constructor flags, may be raised in
     * visit and is replaced in rewriteClass.
     */
    private int computeMode;

    public ClassFileWriter(int flags) {
        this(null, flags);
    }

    /**
     * COMPUTE_FRAMES is checked before COMPUTE_MAXS, so flags 3 (both bits) yields mode 4, flags 1
     * yields 1 and flags 0 yields 0.
     */
    public ClassFileWriter(ClassFileReader reader, int flags) {
        super(524288);
        symbolTable = (reader == null) ? new ConstantPool(this) : new ConstantPool(this, reader);
        if ((flags & COMPUTE_FRAMES) != 0) {
            computeMode = 4;
        } else if ((flags & COMPUTE_MAXS) != 0) {
            computeMode = 1;
        } else {
            computeMode = 0;
        }
    }

    @Override
    public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
        this.version = version;
        this.access = access;
        // Only the low 16 bits of version serve as the major version; the returned index is
        // written as this class in toByteArray.
        nameIndex = symbolTable.setMajorVersionAndClassName(version & 0xFFFF, name);
        if (signature != null) {
            signatureIndex = symbolTable.addConstantUtf8(signature);
        }
        // A null superName is stored as index 0.
        superNameIndex = superName == null ? 0 : symbolTable.addConstantClass(superName).index;
        if (interfaces != null && interfaces.length > 0) {
            interfaceCount = interfaces.length;
            interfaceIndices = new int[interfaceCount];
            for (int i = 0; i < interfaceCount; ++i) {
                interfaceIndices[i] = symbolTable.addConstantClass(interfaces[i]).index;
            }
        }
        // Raises mode 1 to 2 when the low 16 bits of version are 51 or more: COMPUTE_MAXS with
        // version 52 makes later visitMethod calls pass 2. This works only because visit runs
        // before the methods that capture the mode.
        if (computeMode == COMPUTE_MAXS && (version & 0xFFFF) >= 51) {
            computeMode = COMPUTE_FRAMES;
        }
    }

    @Override
    public final void visitSource(String file, String debug) {
        if (file != null) {
            sourceFileIndex = symbolTable.addConstantUtf8(file);
        }
        if (debug != null) {
            // The debug text goes into its own buffer, not the constant pool, and toByteArray
            // copies it verbatim as the attribute body.
            sourceDebugExtension = new ByteArrayWriter().writeUTFPart(debug, 0, Integer.MAX_VALUE);
        }
    }

    @Override
    public final ModuleVisitor visitModule(String name, int access, String version) {
        // The returned writer is kept so that toByteArray can ask it for an attribute count and
        // length; a null version becomes index 0, and a second call replaces the earlier writer.
        return moduleWriter = new ModuleAttributeWriter(symbolTable, symbolTable.addConstantModule(name).index, access, version == null ? 0 : symbolTable.addConstantUtf8(version));
    }

    @Override
    public final void visitNestHost(String nestHost) {
        nestHostIndex = symbolTable.addConstantClass(nestHost).index;
    }

    @Override
    public final void visitOuterClass(String owner, String name, String descriptor) {
        enclosingMethodOwner = symbolTable.addConstantClass(owner).index;
        // Name and descriptor are optional; when either is null the method index stays 0 and is
        // written as 0.
        if (name != null && descriptor != null) {
            enclosingMethodIndex = symbolTable.addConstantNameAndType(name, descriptor);
        }
    }

    @Override
    public final ApiVisitor visitAnnotation(String descriptor, boolean visible) {
        // The current list head is passed to the new entry, which becomes the new head; the caller
        // then fills that annotation's values through the returned visitor.
        if (visible) {
            return visibleAnnotations = AnnotationList.create(symbolTable, descriptor, visibleAnnotations);
        }
        return invisibleAnnotations = AnnotationList.create(symbolTable, descriptor, invisibleAnnotations);
    }

    @Override
    public final ApiVisitor visitTypeAnnotation(int typeRef, ParseContext typePath, String descriptor, boolean visible) {
        if (visible) {
            return visibleTypeAnnotations = AnnotationList.createTypeAnnotation(symbolTable, typeRef, typePath, descriptor, visibleTypeAnnotations);
        }
        return invisibleTypeAnnotations = AnnotationList.createTypeAnnotation(symbolTable, typeRef, typePath, descriptor, invisibleTypeAnnotations);
    }

    @Override
    public final void visitAttribute(Attribute attribute) {
        attribute.next = firstAttribute;
        firstAttribute = attribute;
    }

    @Override
    public final void visitNestMember(String nestMember) {
        // The buffer is created only on the first call, so a class with no nest members writes no
        // NestMembers attribute; each call adds one 2-byte class index.
        if (nestMembers == null) {
            nestMembers = new ByteArrayWriter();
        }
        ++numberOfNestMembers;
        nestMembers.writeShort(symbolTable.addConstantClass(nestMember).index);
    }

    @Override
    @Deprecated
    public final void visitPermittedSubclass(String permittedSubclass) {
        // Same scheme as the nest members, feeding the PermittedSubtypes attribute.
        if (permittedSubtypes == null) {
            permittedSubtypes = new ByteArrayWriter();
        }
        ++numberOfPermittedSubtypes;
        permittedSubtypes.writeShort(symbolTable.addConstantClass(permittedSubclass).index);
    }

    @Override
    public final void visitInnerClass(String name, String outerName, String innerName, int access) {
        if (innerClasses == null) {
            innerClasses = new ByteArrayWriter();
        }
        // The class entry's mark doubles as a seen flag: 0 means not yet listed, so repeated calls
        // for the same name add only one entry, and the mark then holds its 1-based position.
        TreeNodeBase entry = symbolTable.addConstantClass(name);
        if (entry.mark == 0) {
            ++numberOfInnerClasses;
            innerClasses.writeShort(entry.index);
            // A missing outer name or simple name is written as index 0.
            innerClasses.writeShort(outerName == null ? 0 : symbolTable.addConstantClass(outerName).index);
            innerClasses.writeShort(innerName == null ? 0 : symbolTable.addConstantUtf8(innerName));
            innerClasses.writeShort(access);
            entry.mark = numberOfInnerClasses;
        }
    }

    @Override
    public final FieldVisitorBase visitRecordComponent(String name, String descriptor, String signature) {
        // Record components are appended to their own list through next, in visit order.
        FieldWriter recordComponent = new FieldWriter(symbolTable, name, descriptor, signature);
        if (firstRecordComponent == null) {
            firstRecordComponent = recordComponent;
        } else {
            lastRecordComponent.next = recordComponent;
        }
        return lastRecordComponent = recordComponent;
    }

    @Override
    public final DelegatingVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
        FieldEntry field = new FieldEntry(symbolTable, access, name, descriptor, signature, value);
        if (firstField == null) {
            firstField = field;
        } else {
            lastField.delegate = field;
        }
        return lastField = field;
    }

    @Override
    public final CodeBuilder visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        // The current computeMode is captured per method, so it has to be settled by visit before
        // any method is visited.
        MethodEntry method = new MethodEntry(symbolTable, access, name, descriptor, signature, exceptions, computeMode);
        if (firstMethod == null) {
            firstMethod = method;
        } else {
            lastMethod.next = method;
        }
        return lastMethod = method;
    }

    /**
     * Nothing is finished here; all output is built on demand by toByteArray.
     */
    @Override
    public final void visitEnd() {
    }

    /**
     * The first pass registers every attribute name before the pool length is read and the pool is
     * written. The addConstantUtf8 calls in the second pass therefore only look up entries that
     * are already present, because a name first added after putConstantPool would not be in the
     * pool already written.
     */
    public byte[] toByteArray() {
        // 24 covers the fixed header: the two leading ints, the 2-byte access, class and
        // superclass indices, and the counts; each interface adds one 2-byte index.
        int size = 24 + 2 * interfaceCount;
        int fieldsCount = 0;
        for (FieldEntry field = firstField; field != null; field = (FieldEntry) field.delegate) {
            ++fieldsCount;
            size += field.computeFieldInfoSize();
        }
        int methodsCount = 0;
        for (MethodEntry method = firstMethod; method != null; method = (MethodEntry) method.next) {
            ++methodsCount;
            size += method.computeMethodInfoSize();
        }
        int attributesCount = 0;
        if (innerClasses != null) {
            ++attributesCount;
            // The attribute header (a 2-byte name index and a 4-byte length) plus the 2-byte count
            // makes 8, then 8 bytes per inner class; for example, 3 inner classes give 8 + 24 =
            // 32.
            size += 8 + innerClasses.length;
            symbolTable.addConstantUtf8("InnerClasses");
        }
        if (enclosingMethodOwner != 0) {
            ++attributesCount;
            // 6 bytes of header plus two 2-byte indices.
            size += 10;
            symbolTable.addConstantUtf8("EnclosingMethod");
        }
        // Only for versions below 49 does the 0x1000 access bit become a 6-byte attribute with an
        // empty body; the write pass also strips that bit from access.
        if ((access & 0x1000) != 0 && (version & 0xFFFF) < 49) {
            ++attributesCount;
            size += 6;
            symbolTable.addConstantUtf8("Synthetic");
        }
        if (signatureIndex != 0) {
            ++attributesCount;
            // The Signature and SourceFile bodies are one 2-byte index each, so each takes 6 + 2
            // bytes.
            size += 8;
            symbolTable.addConstantUtf8("Signature");
        }
        if (sourceFileIndex != 0) {
            ++attributesCount;
            size += 8;
            symbolTable.addConstantUtf8("SourceFile");
        }
        if (sourceDebugExtension != null) {
            ++attributesCount;
            // This attribute has no count field, so only the 6-byte header is added to the raw
            // text length.
            size += 6 + sourceDebugExtension.length;
            symbolTable.addConstantUtf8("SourceDebugExtension");
        }
        if ((access & 0x20000) != 0) {
            ++attributesCount;
            size += 6;
            symbolTable.addConstantUtf8("Deprecated");
        }
        if (visibleAnnotations != null) {
            ++attributesCount;
            size += visibleAnnotations.computeAnnotationsSize("RuntimeVisibleAnnotations");
        }
        if (invisibleAnnotations != null) {
            ++attributesCount;
            size += invisibleAnnotations.computeAnnotationsSize("RuntimeInvisibleAnnotations");
        }
        if (visibleTypeAnnotations != null) {
            ++attributesCount;
            size += visibleTypeAnnotations.computeAnnotationsSize("RuntimeVisibleTypeAnnotations");
        }
        if (invisibleTypeAnnotations != null) {
            ++attributesCount;
            size += invisibleTypeAnnotations.computeAnnotationsSize("RuntimeInvisibleTypeAnnotations");
        }
        // Computed twice; the attribute exists only when the pool reports a nonzero size.
        if (symbolTable.computeBootstrapMethodsSize() > 0) {
            ++attributesCount;
            size += symbolTable.computeBootstrapMethodsSize();
        }
        if (moduleWriter != null) {
            // The module writer can contribute more than one attribute, so its count is added
            // rather than incremented.
            attributesCount += moduleWriter.getAttributeCount();
            size += moduleWriter.getAttributeLength();
        }
        if (nestHostIndex != 0) {
            ++attributesCount;
            size += 8;
            symbolTable.addConstantUtf8("NestHost");
        }
        if (nestMembers != null) {
            ++attributesCount;
            size += 8 + nestMembers.length;
            symbolTable.addConstantUtf8("NestMembers");
        }
        if (permittedSubtypes != null) {
            ++attributesCount;
            size += 8 + permittedSubtypes.length;
            symbolTable.addConstantUtf8("PermittedSubtypes");
        }
        int recordComponentsCount = 0;
        int recordComponentsSize = 0;
        // Written when access has the 0x10000 bit or any component was visited, so a record with
        // no components still gets an attribute with count 0 and 8 bytes.
        if ((access & 0x10000) != 0 || firstRecordComponent != null) {
            for (FieldWriter recordComponent = firstRecordComponent; recordComponent != null; recordComponent = (FieldWriter) recordComponent.next) {
                ++recordComponentsCount;
                recordComponentsSize += recordComponent.getSize();
            }
            ++attributesCount;
            size += 8 + recordComponentsSize;
            symbolTable.addConstantUtf8("Record");
        }
        if (firstAttribute != null) {
            // The custom chain reports its own count and total size; computeAttributesSize
            // receives the pool as well.
            attributesCount += firstAttribute.getAttributeCount();
            size += firstAttribute.computeAttributesSize(symbolTable);
        }
        // Read only after every attribute name above is in the pool, so the length and the count
        // include them.
        size += symbolTable.getConstantPoolLength();
        int constantPoolSize = symbolTable.getConstantPoolCount();
        // A count above 65535 does not fit the 2-byte count field, so the build fails with the
        // class name and the count.
        if (constantPoolSize > 65535) {
            throw new ClassTooLargeException(symbolTable.getClassName(), constantPoolSize);
        }
        // The buffer starts at the computed size and out.buf is returned whole, so the size pass
        // and the writes below must agree.
        ByteArrayWriter out = new ByteArrayWriter(size);
        out.writeInt(-889275714).writeInt(version);
        symbolTable.putConstantPool(out);
        // 4096 is the same bit tested as 0x1000 above; for versions below 49 it is cleared from
        // access because it is written as the Synthetic attribute instead.
        int oldSyntheticMask = (version & 0xFFFF) < 49 ? 4096 : 0;
        out.writeShort(access & ~oldSyntheticMask).writeShort(nameIndex).writeShort(superNameIndex);
        out.writeShort(interfaceCount);
        for (int i = 0; i < interfaceCount; ++i) {
            out.writeShort(interfaceIndices[i]);
        }
        out.writeShort(fieldsCount);
        for (FieldEntry field = firstField; field != null; field = (FieldEntry) field.delegate) {
            field.putFieldInfo(out);
        }
        out.writeShort(methodsCount);
        // Records whether any method has frames and whether any needs the rewrite pass; both flags
        // are decided only after every method has been written.
        boolean expandFrames = false;
        boolean needsRewrite = false;
        for (MethodEntry method = firstMethod; method != null; method = (MethodEntry) method.next) {
            expandFrames |= method.hasFrames();
            needsRewrite |= method.hasAsmInstructions();
            method.putMethodInfo(out);
        }
        // Each attribute below is written under the same condition used to count it, which keeps
        // attributesCount and size consistent.
        out.writeShort(attributesCount);
        if (innerClasses != null) {
            // The length is the buffer plus the 2-byte count.
            out.writeShort(symbolTable.addConstantUtf8("InnerClasses")).writeInt(innerClasses.length + 2).writeShort(numberOfInnerClasses).writeBytes(innerClasses.buf, 0, innerClasses.length);
        }
        if (enclosingMethodOwner != 0) {
            out.writeShort(symbolTable.addConstantUtf8("EnclosingMethod")).writeInt(4).writeShort(enclosingMethodOwner).writeShort(enclosingMethodIndex);
        }
        if ((access & 0x1000) != 0 && (version & 0xFFFF) < 49) {
            out.writeShort(symbolTable.addConstantUtf8("Synthetic")).writeInt(0);
        }
        if (signatureIndex != 0) {
            out.writeShort(symbolTable.addConstantUtf8("Signature")).writeInt(2).writeShort(signatureIndex);
        }
        if (sourceFileIndex != 0) {
            out.writeShort(symbolTable.addConstantUtf8("SourceFile")).writeInt(2).writeShort(sourceFileIndex);
        }
        if (sourceDebugExtension != null) {
            int length = sourceDebugExtension.length;
            out.writeShort(symbolTable.addConstantUtf8("SourceDebugExtension")).writeInt(length).writeBytes(sourceDebugExtension.buf, 0, length);
        }
        if ((access & 0x20000) != 0) {
            out.writeShort(symbolTable.addConstantUtf8("Deprecated")).writeInt(0);
        }
        // Receives all four annotation lists; the size pass counted one attribute for each list
        // that is non-null.
        AnnotationList.putAnnotations(symbolTable, visibleAnnotations, invisibleAnnotations, visibleTypeAnnotations, invisibleTypeAnnotations, out);
        symbolTable.putBootstrapMethods(out);
        if (moduleWriter != null) {
            moduleWriter.writeAttributes(out);
        }
        if (nestHostIndex != 0) {
            out.writeShort(symbolTable.addConstantUtf8("NestHost")).writeInt(2).writeShort(nestHostIndex);
        }
        if (nestMembers != null) {
            out.writeShort(symbolTable.addConstantUtf8("NestMembers")).writeInt(nestMembers.length + 2).writeShort(numberOfNestMembers).writeBytes(nestMembers.buf, 0, nestMembers.length);
        }
        if (permittedSubtypes != null) {
            out.writeShort(symbolTable.addConstantUtf8("PermittedSubtypes")).writeInt(permittedSubtypes.length + 2).writeShort(numberOfPermittedSubtypes).writeBytes(permittedSubtypes.buf, 0, permittedSubtypes.length);
        }
        if ((access & 0x10000) != 0 || firstRecordComponent != null) {
            out.writeShort(symbolTable.addConstantUtf8("Record")).writeInt(recordComponentsSize + 2).writeShort(recordComponentsCount);
            for (FieldWriter recordComponent = firstRecordComponent; recordComponent != null; recordComponent = (FieldWriter) recordComponent.next) {
                recordComponent.writeTo(out);
            }
        }
        if (firstAttribute != null) {
            firstAttribute.putAttributes(symbolTable, out);
        }
        // When a method holds instructions that need rewriting, the finished bytes are sent back
        // through a reader into this writer for a second build.
        if (needsRewrite) {
            return rewriteClass(out.buf, expandFrames);
        }
        return out.buf;
    }

    private byte[] rewriteClass(byte[] data, boolean expandFrames) {
        // Prototypes are gathered before the lists are cleared, because they come from the current
        // class attributes, fields, methods and record components.
        Attribute[] prototypes = collectPrototypes();
        firstField = null;
        lastField = null;
        firstMethod = null;
        lastMethod = null;
        visibleAnnotations = null;
        invisibleAnnotations = null;
        visibleTypeAnnotations = null;
        invisibleTypeAnnotations = null;
        moduleWriter = null;
        nestHostIndex = 0;
        numberOfNestMembers = 0;
        nestMembers = null;
        numberOfPermittedSubtypes = 0;
        permittedSubtypes = null;
        firstRecordComponent = null;
        lastRecordComponent = null;
        firstAttribute = null;
        // Mode 3 when any method had frames, else 0; the reader gets 8 in its flags under the same
        // condition, and 0x100 is always added.
        computeMode = expandFrames ? 3 : 0;
        // Replaying into this same writer keeps the existing constant pool, and the reader's visit
        // calls rebuild the cleared lists and attributes before toByteArray runs again.
        ClassFileReader reader = new ClassFileReader(data, 0, false);
        reader.accept(this, prototypes, (expandFrames ? 8 : 0) | 0x100);
        return toByteArray();
    }

    /**
     * Collects distinct attribute prototypes from the class, its fields, methods and record
     * components; the result is handed to reader.accept.
     */
    private Attribute[] collectPrototypes() {
        UniqueItemList list = new UniqueItemList();
        list.addUnique(firstAttribute);
        for (FieldEntry field = firstField; field != null; field = (FieldEntry) field.delegate) {
            field.collectAttributePrototypes(list);
        }
        for (MethodEntry method = firstMethod; method != null; method = (MethodEntry) method.next) {
            method.collectAttributePrototypes(list);
        }
        for (FieldWriter recordComponent = firstRecordComponent; recordComponent != null; recordComponent = (FieldWriter) recordComponent.next) {
            recordComponent.copyAttributes(list);
        }
        return list.toArray();
    }

    /**
     * Each add* helper below goes through the shared pool and returns the index of the resulting
     * entry, for callers that build constants outside the visit calls.
     */
    public int addConstant(Object value) {
        return symbolTable.addConstant(value).index;
    }

    public int addUtf8(String value) {
        return symbolTable.addConstantUtf8(value);
    }

    public int addClassIndex(String owner) {
        return symbolTable.addConstantClass(owner).index;
    }

    public int addStringIndex(String value) {
        return symbolTable.addConstantString(value).index;
    }

    public int addModuleIndex(String moduleName) {
        return symbolTable.addConstantModule(moduleName).index;
    }

    public int addMethodHandleIndex(String descriptor) {
        return symbolTable.addConstantMethodHandle(descriptor).index;
    }

    @Deprecated
    public int addHandle(int kind, String owner, String name, String descriptor) {
        // Sets isInterface to true only when kind is 9.
        return addHandle(kind, owner, name, descriptor, kind == 9);
    }

    public int addHandle(int kind, String owner, String name, String descriptor, boolean isInterface) {
        return symbolTable.addConstantHandle(kind, owner, name, descriptor, isInterface).index;
    }

    public int addInvokeDynamic(String name, String descriptor, TypeRef handle, Object... args) {
        return symbolTable.addConstantInvokeDynamic(name, descriptor, handle, args).index;
    }

    public int addConstantDynamic(String name, String descriptor, TypeRef handle, Object... args) {
        return symbolTable.addConstantDynamic(name, descriptor, handle, args).index;
    }

    public int addFieldRef(String owner, String name, String descriptor) {
        return symbolTable.addConstantFieldRef(owner, name, descriptor).index;
    }

    public int addMethodRef(String owner, String name, String descriptor, boolean isInterface) {
        return symbolTable.addConstantMethodRef(owner, name, descriptor, isInterface).index;
    }

    public int addNameAndType(String name, String descriptor) {
        return symbolTable.addConstantNameAndType(name, descriptor);
    }

    /**
     * Resolves both internal names with '/' turned into '.', loading through getClassLoader
     * without initialization; an unknown name becomes a TypeNotPresentException. If one type is
     * assignable from the other, that type is returned; if either is an interface,
     * java/lang/Object is returned. Otherwise the first type's superclass chain is climbed until a
     * class is assignable from the second: java/util/ArrayList and java/util/LinkedList give
     * java/util/AbstractList.
     */
    protected String getCommonSuperClass(String type1, String type2) {
        ClassLoader classLoader = getClassLoader();
        Class<?> c1;
        try {
            c1 = Class.forName(type1.replace('/', '.'), false, classLoader);
        } catch (ClassNotFoundException e) {
            throw new TypeNotPresentException(type1, e);
        }
        Class<?> c2;
        try {
            c2 = Class.forName(type2.replace('/', '.'), false, classLoader);
        } catch (ClassNotFoundException e) {
            throw new TypeNotPresentException(type2, e);
        }
        if (c1.isAssignableFrom(c2)) {
            return type1;
        }
        if (c2.isAssignableFrom(c1)) {
            return type2;
        }
        if (c1.isInterface() || c2.isInterface()) {
            return "java/lang/Object";
        } else {
            // The loop ends because the chain reaches Object, which is assignable from every
            // class.
            do {
                c1 = c1.getSuperclass();
            } while (!c1.isAssignableFrom(c2));
            return c1.getName().replace('.', '/');
        }
    }

    /**
     * The loader used for the lookups above; a subclass can override this method to resolve types
     * through another loader.
     */
    protected ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }
}
