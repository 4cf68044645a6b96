package com.garvodor;

import java.awt.AWTEvent;
import java.awt.Component;

/**
 * AWT event that carries, besides its source and id, a separate target component and a float
 * value; the ids used are the constants declared here, ranging from 100 to 111.
 */
public class ComponentValueEvent
	extends AWTEvent
{
	public static final int TRANSITION_STARTED = 100;
	public static final int TRANSITION_ENDED = 101;
	public static final int EVENT_102 = 102;
	public static final int EVENT_103 = 103;
	public static final int EVENT_104 = 104;
	public static final int EVENT_110 = 110;
	public static final int EVENT_111 = 111;

	// the component this event refers to
	private Component target;
	private float value;

	public ComponentValueEvent(Component source, Component target, int id, float value) {
		super(source, id);
		// The target may differ from the source passed to AWTEvent, e.g. a layout sending an event
		// about one child.
		this.target = target;
		this.value = value;
	}

	public Component getTarget() {
		return target;
	}

	public float getValue() {
		return value;
	}
}
