package com.garvodor;

import java.io.IOException;
import java.io.Reader;

public class SourceResolver {
    /**
     * packageName is an out parameter. Its value is set to the package text, or null, before the
     * class lookup, so it is filled even when null is returned. The result is null when no class
     * matches or the class has no signature.
     */
    public static Class<?> resolveClass(String className, Reader reader, ClassLoader classLoader, MessageList<String> packageName) throws IOException, ClassNotFoundException {
        SourceParser parser = new SourceParser();
        parser.parse(reader);
        packageName.value = parser.unit.packageDecl != null ? parser.unit.packageDecl.text : null;
        ClassInfo classInfo = parser.unit.findClass(className, 0);
        if (classInfo == null || classInfo.signature == null) {
            return null;
        }
        return resolveClassName(classInfo.signature, parser, classLoader);
    }

    /**
     * Lookup order: a dotted name loads directly; then the first single-type import ending in
     * ".Name"; then the file's own package; then each wildcard import in turn; then java.lang.
     * Otherwise a ClassNotFoundException carrying the short name is thrown.
     */
    private static Class<?> resolveClassName(String className, SourceParser parser, ClassLoader classLoader) throws ClassNotFoundException {
        String name = className;
        // 46 is '.'. A dot after position 0 marks a qualified name.
        if (className.indexOf(46) > 0) {
            return loadClassChecked(name, classLoader);
        }
        String shortNameSuffix = ".".concat(name);
        for (TextOffset importName : parser.unit.getImports()) {
            // The first matching import wins, and its failure propagates without falling back to
            // the later steps.
            if (importName.text.endsWith(shortNameSuffix)) {
                return loadClassChecked(importName.text, classLoader);
            }
        }
        if (parser.unit.packageDecl != null) {
            try {
                // Any Throwable, including class-loading errors, is swallowed so the next step is
                // tried.
                return classLoader.loadClass(parser.unit.packageDecl.text + "." + name);
            } catch (Throwable e) {
            }
        }
        for (TextOffset importName : parser.unit.getImports()) {
            if (importName.text.endsWith(".*")) {
                try {
                    // Drops only the trailing '*', so "java.util.*" with "List" becomes
                    // "java.util.List".
                    return classLoader.loadClass(importName.text.substring(0, importName.text.length() - 1).concat(name));
                } catch (Throwable e) {
                }
            }
        }
        try {
            return classLoader.loadClass("java.lang.".concat(name));
        } catch (Throwable e) {
            throw new ClassNotFoundException(name);
        }
    }

    private static Class<?> loadClassChecked(String className, ClassLoader classLoader) throws ClassNotFoundException {
        try {
            // A ClassNotFoundException passes through unchanged. Any other Throwable, such as a
            // LinkageError, is wrapped with it as the cause.
            return classLoader.loadClass(className);
        } catch (ClassNotFoundException cnfe) {
            throw cnfe;
        } catch (Throwable e) {
            throw new ClassNotFoundException(className, e);
        }
    }

    public static TextRange2 findInsertPosition(EditableDocument document, String className, int sourceLine, String methodName, String[] argumentTypes) throws DesignerException2 {
        MethodDescriptor methodCall = findMethodCall(document, className, sourceLine, methodName, argumentTypes);
        // A bodyStartOffset of 0 skips the body search, and the method name at its declaration
        // offset is selected.
        if (methodCall.bodyStartOffset != 0) {
            int startLineNr = document.getLineOfOffset(methodCall.bodyStartOffset);
            int row = startLineNr + 1;
            for (int lineNr = row; lineNr <= methodCall.bodyEndLine; lineNr++) {
                String line = document.getLineText(lineNr);
                String text = line.trim();
                if (text.startsWith("//") && text.toLowerCase().indexOf("todo") > 0) {
                    return new TextRange2(document.getLineStartOffset(lineNr) + line.indexOf(text), text.length());
                }
            }
            // Without such a comment, the first body line is used when it lies before bodyEndLine.
            // A blank line gives an empty range at the line start, because indexOf("") is 0.
            if (row < methodCall.bodyEndLine) {
                String line = document.getLineText(row);
                String text = line.trim();
                return new TextRange2(document.getLineStartOffset(row) + line.indexOf(text), text.length());
            }
        }
        return new TextRange2(methodCall.declarationOffset, methodName.length());
    }

    private static MethodDescriptor findMethodCall(EditableDocument document, String className, int sourceLine, String methodName, String[] argumentTypes) throws DesignerException2 {
        SourceParser parser = new SourceParser();
        try {
            parser.parse(document.openReader());
        } catch (IOException ex) {
            throw new DesignerException2(2);
        }
        ClassInfo clazz = parser.unit.findClass(className, sourceLine);
        if (clazz == null) {
            throw new DesignerException2(3, className);
        }
        // Null argument types are matched as an empty list.
        MethodDescriptor methodCall = clazz.findMethod(methodName, argumentTypes != null ? argumentTypes : new String[0]);
        if (methodCall == null) {
            // Codes 2, 3 and 4 separate a read failure, a missing class and a missing method. The
            // last gets a signature such as "name(int, String)".
            throw new DesignerException2(4, methodName + "(" + (argumentTypes != null ? StringUtils.join(argumentTypes, ", ") : "") + ")", className);
        }
        return methodCall;
    }
}
