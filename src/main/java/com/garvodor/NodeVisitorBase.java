/*
 * Tracks the height, in slots, of a method's operand stack as instructions are applied one by one.
 * visitNode adds each instruction's effect. visitChildren carries a height into the state at a
 * jump target or handler and reports whether that state grew, so a caller can tell whether the
 * target needs visiting again. mergeFrom copies a height over.
 */
package com.garvodor;

/**
 * The operand stack of a method at one point of its code, reduced to its height in slots, which
 * is what the maximum stack size of a method is computed from.
 */
class NodeVisitorBase
{
	/**
	 * Stack height change of each opcode 0..201, encoded as 'E' + change; field, method, dynamic
	 * and multianewarray instructions depend on their constant.
	 */
	private static final String STACK_CHANGES =
		"EFFFFFFFFGGFFFGGFFFFGFGFGFFFFFGGGGFFFFGGGGFFFFDEDEDDDDDCDCDDDDDCCCCDDDDCCCCDDDDBABABBBBDCFFFGGGEDC" +
		"DCDCDCDCDCDCDCDCDCDCEEEEDDDDDDDCDCDCEFEFDDEEFFDEDEEEBDDBBDDDDDDCCCCCCCCEFEDDDCDCDEEEEEEEEEEFEEEDEEDDEEDDEF";

	/**
	 * The label where this state applies; null for a scratch state.
	 */
	final NodeValue owner;

	int height;

	NodeVisitorBase( NodeValue owner ) {
		this.owner = owner;
	}

	/**
	 * Applies one instruction: its opcode, its int operand (the dimensions of MULTIANEWARRAY) and
	 * its constant pool entry, if any.
	 */
	void visitNode( int opcode, int operand, TreeNodeBase constant, ConstantPool constantPool ) {
		switch( opcode ) {
			case 178: // getstatic
			case 179: // putstatic
			case 180: // getfield
			case 181: { // putfield
				// A value starting with J or D takes two slots; any other value takes one.
				int size = (constant.value.charAt( 0 ) == 'J' || constant.value.charAt( 0 ) == 'D') ? 2 : 1;
				// Even opcodes (getstatic, getfield) push the value and odd ones pop it; getfield
				// and putfield also pop the object. So getfield of a long gives +2 - 1 = +1, and
				// putfield of an int gives -1 - 1 = -2.
				height += ((opcode & 1) == 0 ? size : -size) - (opcode >= 180 ? 1 : 0);
				break;
			}
			case 182: case 183: case 184: case 185: case 186: { // invokes
				String descriptor = constant.value;
				// The return type's size is pushed and the arguments' size is popped;
				// invokevirtual, invokespecial and invokeinterface pop one more slot for the
				// receiver.
				height += TypeDescriptor.getType( descriptor.substring( descriptor.indexOf( ')' ) + 1 ) ).getSize()
					- TypeDescriptor.getArgumentsSize( descriptor ) - (opcode <= 183 || opcode == 185 ? 1 : 0);
				break;
			}
			case 197: // multianewarray
				// The dimension counts are popped and one array reference is pushed: with 3
				// dimensions the change is 1 - 3 = -2.
				height += 1 - operand;
				break;
			default:
				// Every other opcode reads its change from the table by index, and subtracting 'E'
				// makes it signed.
				height += STACK_CHANGES.charAt( opcode ) - 'E';
		}
	}

	/**
	 * Merges this state into the one at a jump target, or with a catch type index other than 0 into
	 * the one at an exception handler, where only the exception is on the stack. Returns whether
	 * the target changed.
	 */
	boolean visitChildren( ConstantPool constantPool, NodeVisitorBase target, int catchTypeIndex ) {
		// A handler starts with only the exception on the stack, so its height is 1 whatever the
		// current height is.
		int h = (catchTypeIndex != 0) ? 1 : height;
		// The target keeps the larger height; an equal or smaller one leaves it unchanged and
		// returns false.
		if( h <= target.height )
			return false;
		target.height = h;
		return true;
	}

	void mergeFrom( NodeVisitorBase source ) {
		height = source.height;
	}
}
