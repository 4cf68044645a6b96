package com.garvodor;

/**
 * Owner of a {@link LookAndFeelChooser}, e.g. the page that adds look and feels.
 */
interface ChooserOwner
{
}
