package com.garvodor;

/**
 * A visitor of the module that a module-info class declares, as returned by
 * {@link ClassVisitorApi#visitModule}.
 */
public abstract class ModuleVisitor
{
}
