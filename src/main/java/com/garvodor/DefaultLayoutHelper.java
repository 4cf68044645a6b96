package com.garvodor;

/**
 * Navigation in the popup menu of a menu.
 */
class DefaultLayoutHelper
	extends MenuBeanHelper
{
}
