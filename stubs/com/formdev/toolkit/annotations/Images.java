/*
 * Stand-in: a replacement for an outside annotation library that no registry serves. It is a
 * bare marker, as the image-holder classes use it.
 */
package com.formdev.toolkit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose constants are image resource paths.
 */
@Retention( RetentionPolicy.CLASS )
@Target( ElementType.TYPE )
public @interface Images
{
}
