package com.garvodor;

import java.beans.BeanInfo;
import java.beans.Encoder;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Bytecode patcher for classes that call {@code java.beans.Introspector.getBeanInfo}
 * or {@code setPersistenceDelegate} of {@code java.beans.Encoder}/{@code java.beans.XMLEncoder}.
 * The replacement methods of this class record the obtained bean infos in a cache.
 */
public class IntrospectorPatcher
{
	/**
	 * The internal name of this class.
	 */
	static final String className = TypeDescriptor.getInternalName(IntrospectorPatcher.class);

	/** introspectorClassName patched Introspector class name.*/
	private static final String introspectorClassName = "java/beans/Introspector";

	// @formatter:off
	// methods to be patched
	private static final String getBeanInfoMethodName = "getBeanInfo";
	private static final String getBeanInfoDescriptor = "(Ljava/lang/Class;)Ljava/beans/BeanInfo;";
	private static final String getBeanInfoIndexDescriptor = "(Ljava/lang/Class;I)Ljava/beans/BeanInfo;";
	private static final String getBeanInfoStopDescriptor = "(Ljava/lang/Class;Ljava/lang/Class;)Ljava/beans/BeanInfo;";
	private static final String getBeanInfoStopIndexDescriptor = "(Ljava/lang/Class;Ljava/lang/Class;I)Ljava/beans/BeanInfo;";

	private static final String encoderClassName = "java/beans/Encoder";
	private static final String xmlEncoderClassName = "java/beans/XMLEncoder";
	private static final String setPersistenceDelegateMethodName = "setPersistenceDelegate";
	private static final String setPersistenceDelegateDescriptor = "(Ljava/lang/Class;Ljava/beans/PersistenceDelegate;)V";

	// byte forms of the names to be matched in the constant pool
	private static final byte[] introspectorClassBytes = introspectorClassName.getBytes();
	private static final byte[] getBeanInfoMethodBytes = getBeanInfoMethodName.getBytes();
	private static final byte[] setPersistenceDelegateMethodBytes = setPersistenceDelegateMethodName.getBytes();
	private static final byte[] setPersistenceDelegateDescriptorBytes = setPersistenceDelegateDescriptor.getBytes();

	/**
	 * Each row holds the owner class, the method name and the descriptor as raw bytes. They are
	 * compared with constant pool UTF-8 entries. All of these names are ASCII, so their bytes
	 * match the class-file encoding.
	 */
	private static final byte[][][] patchTargets = {
		{ introspectorClassBytes, getBeanInfoMethodBytes, getBeanInfoDescriptor.getBytes() },
		{ introspectorClassBytes, getBeanInfoMethodBytes, getBeanInfoIndexDescriptor.getBytes() },
		{ introspectorClassBytes, getBeanInfoMethodBytes, getBeanInfoStopDescriptor.getBytes() },
		{ introspectorClassBytes, getBeanInfoMethodBytes, getBeanInfoStopIndexDescriptor.getBytes() },

		{ encoderClassName.getBytes(), setPersistenceDelegateMethodBytes, setPersistenceDelegateDescriptorBytes },
		{ xmlEncoderClassName.getBytes(), setPersistenceDelegateMethodBytes, setPersistenceDelegateDescriptorBytes },
	};

	// @formatter:on

	/** Introspector beanInfo cache.*/
	private static Map<Class<?>, BeanInfo> beanInfoCache = Collections
		.synchronizedMap( new WeakHashMap<Class<?>, BeanInfo>() );

	/**
	 * Returns the bean info cache.
	 * 
	 * @return map of bean-class to bean-info instances 
	 */
	static Map<Class<?>, BeanInfo> getBeanInfoCache() {
		// This is the live synchronized map. Callers that iterate it must synchronize on it.
		return beanInfoCache;
	}

	/**
	 * Flushes all bean caches.
	 */
	static void flushCaches() {
		beanInfoCache.clear();
	}

	/**
	 * Flushes the given bean class from all caches.
	 *
	 * @param beanClass the bean class to flush from cache
	 */
	static void flushFromCaches(Class<?> beanClass) {
		beanInfoCache.remove( beanClass );
	}

	/**
	 * Patches the given class file if it references one of the patch targets.
	 * 
	 * @param className the name of the class
	 * @param data the byte-data of the class to modify
	 * @return the patched class or the original class if it did not apply to the rules or an exception occurred
	 */
	public static byte[] patchClass( String className, byte[] data ) {
		// Any RuntimeException leaves the class unchanged and returns the input bytes.
		try {
			ClassFileReader input = new ClassFileReader(data);

			// The constant pool scan is cheap, so classes without a target skip the full rewrite.
			if (!containsPatchTarget( input))
				return data;

			ClassFileWriter output = new ClassFileWriter( input, 0 );
			input.accept( new MethodVisitorWrapper( output ), 0 );

			data = output.toByteArray();

		} catch( RuntimeException e ) { /* ignore */}

		return data;
	}

	/**
	 * Checks whether the constant pool of the given class contains a method reference
	 * matching one of the patch targets.
	 * 
	 * @param input the class-file to check
	 * 
	 * @return the {@code true} if it contains an patch target or {@code false} otherwise
	 */
	private static boolean containsPatchTarget( ClassFileReader input)
	{
		try {
			// constant pool count at offset 8; tag 10 is a method reference
			int ext = input.readU2( 8 );
			for( int j = 1, el; j < ext; j++ ) {
				// Slots with entry offset 0 are skipped.
				if( (el = input.getEntryOffset( j )) == 0 ) continue;
				// The offset points just past the tag byte, so the tag sits at el - 1. Only tag 10
				// (Methodref) is matched; interface method refs (tag 11) are not.
				if( input.bytes[el - 1] != 10 ) continue;

				// A Methodref holds its class index at el and its name-and-type index at el + 2. A
				// NameAndType holds the name index, then the descriptor index.
				int ref = input.getEntryOffset( input.readU2( el + 2 ) );
				int entry = input.readU2( ref + 2 );
				for( byte[][] m : patchTargets ) {
					// Checks the descriptor first, then the method name, then the owner class name
					// through its Class entry.
					if( !matchesUtf8( input, entry, m[2] ) ) continue;
					if( !matchesUtf8( input, input.readU2( ref ), m[1] ) ) continue;
					if( matchesUtf8( input, input
						.readU2( input.getEntryOffset( input.readU2( el ) ) ), m[0] ) ) return true;
				}
			}
		} catch(Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Checks if the UTF-8 constant at the given constant pool position equals the given bytes.
	 * 
	 * @param input {@link ClassFileReader} for class-file input reading
	 * @param entry the constant-pool position to compare
	 * @param test the bytes to compare with
	 * 
	 * @return {@code true} if the constant at the given position contains the given test-bytes, else {@code false}
	 */
	private static boolean matchesUtf8( ClassFileReader input, int entry, byte[] test ) {
		// A UTF-8 entry is a 2-byte length followed by the bytes. A length mismatch fails before
		// any byte is compared; "getBeanInfo", for example, must have length 11.
		int offset = input.getEntryOffset( entry );
		entry = input.readU2( offset );
		if( entry != test.length ) return false;

		// length-prefixed
		for( int i = 0, off = offset + 2; i < entry; i++, off++ )
			if( test[i] != input.bytes[off] ) return false;

		return true;
	}

	/**
	 * Replacement for {@link Introspector#getBeanInfo(Class)}.
	 *
	 * @see Introspector#getBeanInfo(Class)
	 * 
	 * @param beanClass the bean-class to get info for
	 * @return the bean-info instance for the given bean-class
	 * @throws IntrospectionException on introspection error
	 */
	public static BeanInfo Introspector_getBeanInfo( Class<?> beanClass ) throws IntrospectionException
	{
		// Always cached, because plain introspection gives the full default result.
		BeanInfo beanInfo = Introspector.getBeanInfo( beanClass );
		beanInfoCache.put( beanClass, beanInfo );
		return beanInfo;
	}

	/**
	 * Replacement for {@link Introspector#getBeanInfo(Class, int)}.
	 * 
	 * @see Introspector#getBeanInfo(Class, int) 
	 * 
	 * @param beanClass the bean-class to get info for
	 * @param flags flags for introspection. If {@code 1} the {@link Introspector#USE_ALL_BEANINFO} flag is set.
	 * @return the bean-info instance for the given bean-class
	 * @throws IntrospectionException on introspection error
	 */
	public static BeanInfo Introspector_getBeanInfo( Class<?> beanClass, int flags ) throws IntrospectionException
	{
		BeanInfo beanInfo = Introspector.getBeanInfo( beanClass, flags );
		// Only results built with all BeanInfo classes are cached. Results that ignore explicit
		// BeanInfo never enter the cache.
		if( flags == Introspector.USE_ALL_BEANINFO ) beanInfoCache.put( beanClass, beanInfo );

		return beanInfo;
	}

	/**
	 * Replacement for {@link Introspector#getBeanInfo(Class, Class)}.
	 * 
	 * @see Introspector#getBeanInfo(Class, Class)
	 * 
	 * @param beanType the bean-class to get info for
	 * @param stopType the stop-class to get info for
	 * @return the bean-info instance for the given bean-class
	 * @throws IntrospectionException on introspection error
	 */
	public static BeanInfo Introspector_getBeanInfo( Class<?> beanType, Class<?> stopType ) throws IntrospectionException
	{
		BeanInfo beanInfo = Introspector.getBeanInfo( beanType, stopType );
		// A stop class cuts off the inherited features, so only the unbounded result is cached.
		if( stopType == null ) beanInfoCache.put( beanType, beanInfo );

		return beanInfo;
	}

	/**
	 * Replacement for {@link Introspector#getBeanInfo(Class, Class, int)}.
	 * 
	 * @see Introspector#getBeanInfo(Class, Class, int)
	 * 
	 * @param beanType the bean-class to get info for
	 * @param stopType the stop-class to get info for
	 * @param flags flags for introspection. If {@code 1} the {@link Introspector#USE_ALL_BEANINFO} flag is set.
	 * @return the bean-info instance for the given bean-class
	 * @throws IntrospectionException on introspection error
	 */
	public static BeanInfo Introspector_getBeanInfo( Class<?> beanType, Class<?> stopType, int flags ) throws IntrospectionException
	{
		BeanInfo beanInfo = Introspector.getBeanInfo( beanType, stopType, flags );
		// Cached only when both conditions of the two overloads above hold.
		if( stopType == null && flags == Introspector.USE_ALL_BEANINFO )
			beanInfoCache.put( beanType, beanInfo );

		return beanInfo;
	}

	/**
	 * Replacement for {@link Encoder#setPersistenceDelegate(Class, PersistenceDelegate)}
	 * that also caches the bean info of the given type.
	 * 
	 * @param encoder the encoder instance
	 * @param type the type the persistence delegate is set for
	 * @param delegate the persistence delegate
	 */
	public static void Encoder_setPersistenceDelegate( Encoder encoder, Class<?> type, PersistenceDelegate delegate){
		
		// The delegate is always registered. An introspection failure only skips the caching step.
		encoder.setPersistenceDelegate( type, delegate );
		try{
			// Caches the type's full default bean info as well.
			BeanInfo beanInfo = Introspector.getBeanInfo( type );
			beanInfoCache.put( type, beanInfo );
		}catch (IntrospectionException ignore){}
	}
}
