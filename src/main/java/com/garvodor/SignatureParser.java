/*
 * Walks a generic signature or a single type descriptor one character at a time and reports each
 * piece to a TypeSignatureVisitor. acceptSignature handles an optional block of formal type
 * parameters. It then parses either a method form (parameters, return type, thrown types) or a
 * class form (one type followed by more types). parseType handles a single type and recurses for
 * arrays and type arguments, and each nested part goes to the visitor returned by the matching
 * visit call.
 */
package com.garvodor;

public class SignatureParser {
    private final String descriptor;

    public SignatureParser(String descriptor) {
        this.descriptor = descriptor;
    }

    public void acceptSignature(final TypeSignatureVisitor visitor) {
        final String signature = descriptor;
        int pos = 0;
        int len = signature.length();
        // pos starts at 2 so that pos - 1 is index 1, where the first parameter name begins; later
        // names also begin at pos - 1, because the bound loop below has already stepped past their
        // first character.
        if (signature.charAt(0) == '<') {
            pos = 2;
            char c;
            do {
                int classNameEnd = signature.indexOf(':', pos);
                visitor.visitClassType(signature.substring(pos - 1, classNameEnd));
                pos = classNameEnd + 1;
                // The class bound is optional, since a name can be followed directly by another
                // ':'. For "<T:Ljava/lang/Object;>", the name T is reported, the L bound is
                // parsed, and then '>' is read, which ends the block.
                c = signature.charAt(pos);
                if(c == 'L' || c == '[' || c == 'T') {
                    pos = parseType(signature, pos, visitor.visitArrayType());
                }
                // Each further ':' starts an interface bound; the first other character ends this
                // loop, and it is either '>' or the first letter of the next name.
                while ((c = signature.charAt(pos++)) == ':') {
                    pos = parseType(signature, pos, visitor.visitReturnType());
                }
            } while(c != '>');
        }

        if(signature.charAt(pos) == '(') {
            pos++;
            while (signature.charAt(pos) != ')') {
                pos = parseType(signature, pos, visitor.visitInterface());
            }
            // pos + 1 steps over ')'; each thrown type after the return type is also entered one
            // character later, skipping the marker in front of it.
            pos = parseType(signature, pos + 1, visitor.visitTypeArgument());
            while(pos < len) {
                pos = parseType(signature, pos + 1, visitor.visitExceptionType());
            }
        } else {
            // In the class form, the first type goes to visitParameterType and every later type to
            // visitSuperclass.
            pos = parseType(signature, pos, visitor.visitParameterType());
            while(pos < len) {
                pos = parseType(signature, pos, visitor.visitSuperclass());
            }
        }
    }

    public void acceptDescriptor(TypeSignatureVisitor visitor) {
        parseType(this.descriptor, 0, visitor);
    }

    /**
     * Returns the index just past the parsed type; an unrecognized leading character ends in
     * IllegalArgumentException.
     */
    private static int parseType(final String signature, int pos, final TypeSignatureVisitor visitor) {
        char c = signature.charAt(pos++);
        switch (c) {
            case 'B', 'C', 'D', 'F', 'I', 'J', 'S', 'V', 'Z' -> {
                visitor.visitBaseType(c);
                return pos;
            }
            case '[' -> {
                return parseType(signature, pos, visitor.visitInnerClassType());
            }
            case 'T' -> {
                int classNameEnd = signature.indexOf(';', pos);
                visitor.visitTypeVariable(signature.substring(pos, classNameEnd));
                return classNameEnd + 1;
            }
            case 'L' -> {
                // Names end at '<', '.' or ';'. The first segment goes to visitFormalTypeParameter
                // and each segment after '.' goes to visitInnerType. visited stops a name already
                // reported at '<' from being reported again at the '.' or ';' that follows.
                int start2 = pos;
                boolean visited = false;
                boolean inner = false;
                char arg;
                while (true) {
                    switch (arg = signature.charAt(pos++)) {
                        case '<': {
                            String name = signature.substring(start2, pos - 1);
                            if (inner) {
                                visitor.visitInnerType(name);
                            } else {
                                visitor.visitFormalTypeParameter(name);
                            }
                            visited = true;
                            loop:
                            while (true) {
                                char arg2 = signature.charAt(pos);
                                switch (arg2) {
                                    // '>' is left unread; the outer loop then reads it as an
                                    // ordinary character and carries on to the following '.' or
                                    // ';'.
                                    case '>': {
                                        break loop;
                                    }
                                    // An unbounded '*' argument is reported through visitClassEnd.
                                    case '*': {
                                        pos++;
                                        visitor.visitClassEnd();
                                        break;
                                    }
                                    case '+':
                                    case '-': {
                                        pos = parseType(signature, pos + 1, visitor.visitTypeArgumentKind(arg2));
                                        break;
                                    }
                                    default: {
                                        // An argument without a '+' or '-' prefix is reported with
                                        // kind '='.
                                        pos = parseType(signature, pos, visitor.visitTypeArgumentKind('='));
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        case '.':
                        case ';': {
                            if (! visited) {
                                String name = signature.substring(start2, pos - 1);
                                if (inner) {
                                    visitor.visitInnerType(name);
                                } else {
                                    visitor.visitFormalTypeParameter(name);
                                }
                            }
                            if (arg == ';') {
                                visitor.visitEnd();
                                return pos;
                            } else {
                                start2 = pos;
                                visited = false;
                                inner = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        throw new IllegalArgumentException();
    }
}
