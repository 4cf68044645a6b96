package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

/**
 * Creates an object for a form object.
 */
public interface ObjectCreator
{
	/**
	 * Create an object based on a form object.
	 *
	 * @param target target form object
	 * @param creatorName name of the creator
	 * @param creatorData data for the creator
	 * @param designerData data for the designer
	 * @param context the designer context
	 * @param messages target for any messages that come up
	 * @return the created object
	 */
	public Object create( FormObject target, String creatorName,
	                      Object creatorData, Object designerData,
	                      FormContext2 context,
	                      MessageList<FormMessage> messages );
}
