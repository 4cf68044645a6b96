/*
 * Wraps every method visitor of a class so that two kinds of calls are rewritten and all others
 * pass through unchanged. A static getBeanInfo call keeps its descriptor and goes to a
 * same-argument static method in IntrospectorPatcher's class. A virtual setPersistenceDelegate
 * call becomes static, and the encoder already on the stack becomes its first argument.
 */
package com.garvodor;

/**
 * Passes a class on to another visitor and redirects the calls that IntrospectorPatcher patches,
 * Introspector.getBeanInfo and Encoder/XMLEncoder.setPersistenceDelegate, to its static
 * replacement methods.
 */
class MethodVisitorWrapper
	extends ClassVisitorApi
{
	MethodVisitorWrapper( ClassVisitorApi cv ) {
		super( 524288, cv );
	}

	@Override
	public CodeBuilder visitMethod( int access, String name, String descriptor, String signature, String[] exceptions ) {
		CodeBuilder method = super.visitMethod( access, name, descriptor, signature, exceptions );
		// A method the next visitor skips stays skipped.
		if( method == null )
			return null;

		return new CodeBuilder( api, method ) {
			@Override
			public void visitMethodInsn( int opcode, String owner, String name, String descriptor, boolean isInterface ) {
				// For example, (Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V becomes
				// (Ljava/beans/Encoder;Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V,
				// because the leading "(" is cut off and replaced.
				if( opcode == 184 && owner.equals( "java/beans/Introspector" ) && name.equals( "getBeanInfo" ) ) {
					// the replacements take the same arguments
					super.visitMethodInsn( 184, IntrospectorPatcher.className, "Introspector_getBeanInfo", descriptor, false );
				} else if( opcode == 182 && (owner.equals( "java/beans/Encoder" ) || owner.equals( "java/beans/XMLEncoder" )) &&
					name.equals( "setPersistenceDelegate" ) && descriptor.equals( "(Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V" ) )
				{
					// the encoder becomes the first argument of the static replacement
					super.visitMethodInsn( 184, IntrospectorPatcher.className, "Encoder_setPersistenceDelegate",
						"(Ljava/beans/Encoder;" + descriptor.substring( 1 ), false );
				} else
					super.visitMethodInsn( opcode, owner, name, descriptor, isInterface );
			}
		};
	}
}
