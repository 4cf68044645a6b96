package com.garvodor;

/**
 * The content of a form as a toolkit's FormLoader3 loads it and turns it into text.
 */
public interface FormContent
{
}
