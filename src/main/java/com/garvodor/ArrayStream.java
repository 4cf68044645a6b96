/*
 * Eager stream over a prefix of an array. Each operation runs at once and returns a new stream
 * whose result array it owns. A non-owned source array is therefore copied at most once per
 * operation, and later operations can reuse the copy in place.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/**
 * An eager stream over the first length elements of an array. If the array is owned, filtering
 * and sorting change it in place; otherwise they work on a copy.
 */
class ArrayStream<T>
	implements ObjStream<T>
{
	private final T[] array;
	private final int length;
	private final boolean owned;

	ArrayStream( T[] array, int length, boolean owned ) {
		this.array = array;
		this.length = length;
		this.owned = owned;
	}

	/**
	 * The copy is cut to length, so it is never longer than the elements in use.
	 */
	private T[] writableArray() {
		return owned ? array : Arrays.copyOf( array, length );
	}

	@Override
	public void forEach( Consumer<? super T> action ) {
		for( int i = 0; i < length; i++ )
			action.accept( array[i] );
	}

	@Override
	public ObjStream<T> peek( Consumer<? super T> action ) {
		forEach( action );
		return this;
	}

	@Override
	public ObjStream<T> filter( Predicate<? super T> predicate ) {
		// Writing into the array being read is fine because count never passes i.
		T[] result = writableArray();
		int count = 0;
		for( int i = 0; i < length; i++ ) {
			if( predicate.test( array[i] ) )
				result[count++] = array[i];
		}
		// The new stream sees only the first count slots; any later slots keep stale elements but
		// are ignored.
		return new ArrayStream<>( result, count, true );
	}

	@Override
	public <R> ObjStream<R> map( Function<? super T, ? extends R> mapper, IntFunction<R[]> arrayFactory ) {
		// Always a fresh array from the factory, since the element type changes.
		R[] result = arrayFactory.apply( length );
		for( int i = 0; i < length; i++ )
			result[i] = mapper.apply( array[i] );
		return new ArrayStream<>( result, length, true );
	}

	@Override
	public ObjStream<T> map( Function<? super T, ? extends T> mapper ) {
		// An owned array is overwritten element by element.
		T[] result = writableArray();
		for( int i = 0; i < length; i++ )
			result[i] = mapper.apply( array[i] );
		return new ArrayStream<>( result, length, true );
	}

	@Override
	public <R> ObjStream<R> flatMap( Function<? super T, R[]> mapper, IntFunction<R[]> arrayFactory ) {
		ArrayList<R> list = new ArrayList<>();
		for( int i = 0; i < length; i++ )
			list.addAll( Arrays.asList( mapper.apply( array[i] ) ) );
		return new CollectionStream<>( list, arrayFactory );
	}

	/**
	 * Sorts by natural order; the elements must be comparable.
	 */
	@Override
	public ObjStream<T> sorted() {
		T[] result = writableArray();
		// Only the first length elements are sorted.
		Arrays.sort( result, 0, length );
		return new ArrayStream<>( result, length, true );
	}

	@Override
	public boolean anyMatch( Predicate<? super T> predicate ) {
		for( int i = 0; i < length; i++ ) {
			if( predicate.test( array[i] ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean allMatch( Predicate<? super T> predicate ) {
		for( int i = 0; i < length; i++ ) {
			if( !predicate.test( array[i] ) )
				return false;
		}
		return true;
	}

	@Override
	public T[] toArray() {
		// When the prefix covers the whole array, the backing array itself is returned rather than
		// a copy. An owned array of 5 filtered down to 3 elements instead yields a 3-element copy.
		return (length == array.length) ? array : Arrays.copyOf( array, length );
	}
}
