/*
 * Declares a minimal object stream whose type-changing operations take an array factory, so
 * toArray can return an array of the real element type. Instances come from of, which wraps a
 * collection in a CollectionStream with the given factory.
 */
package com.garvodor;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

/**
 * A small stream over objects that keeps the element type of its arrays.
 */
interface ObjStream<T>
{
	static <T> ObjStream<T> of( Collection<T> items, IntFunction<T[]> arrayFactory ) {
		return new CollectionStream<>( items, arrayFactory );
	}

	void forEach( Consumer<? super T> action );
	ObjStream<T> peek( Consumer<? super T> action );
	ObjStream<T> filter( Predicate<? super T> predicate );
	<R> ObjStream<R> map( Function<? super T, ? extends R> mapper, IntFunction<R[]> arrayFactory );
	ObjStream<T> map( Function<? super T, ? extends T> mapper );
	<R> ObjStream<R> flatMap( Function<? super T, R[]> mapper, IntFunction<R[]> arrayFactory );
	ObjStream<T> sorted();
	boolean anyMatch( Predicate<? super T> predicate );
	boolean allMatch( Predicate<? super T> predicate );
	T[] toArray();
}
