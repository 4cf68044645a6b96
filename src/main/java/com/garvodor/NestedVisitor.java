/*
 * Handles each visited node as the base class does, then visits its children through a separate
 * base visitor and folds that visitor's results back in with mergeFrom.
 */
package com.garvodor;

final class NestedVisitor extends NodeVisitorBase {


    NestedVisitor(NodeValue v) {
        super(v);
    }

    @Override
    void visitNode(int depth, int listIndex, TreeNodeBase value, ConstantPool constantPool) {
        super.visitNode(depth, listIndex, value, constantPool);
        NodeVisitorBase visitor = new NodeVisitorBase(null);
        visitChildren(constantPool, visitor, 0);
        mergeFrom(visitor);
    }
}
