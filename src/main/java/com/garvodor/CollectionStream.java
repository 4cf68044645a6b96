/*
 * Wraps a collection as an ObjStream. Forward-only checks such as forEach, anyMatch and allMatch
 * iterate the collection directly. Filter and sorted first copy it into an array and hand the work
 * to ArrayStream. The array factory given at construction sizes every array copied from the
 * collection.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;

class CollectionStream<T> implements ObjStream<T> {
	private final Collection<T> items;
	private final IntFunction<T[]> arrayFactory;

	CollectionStream(Collection<T> items, IntFunction<T[]> arrayFactory) {
		this.items = items;
		this.arrayFactory = arrayFactory;
	}

	@Override
	public void forEach(Consumer<? super T> action) {
		for (T item : items)
			action.accept(item);
	}

	@Override
	public ObjStream<T> peek(Consumer<? super T> action) {
		// Runs the action over all items right away rather than lazily, then returns this same
		// stream.
		forEach(action);
		return this;
	}

	@Override
	public ObjStream<T> filter(Predicate<? super T> predicate) {
		T[] array = toArray();
		return new ArrayStream<>(array, array.length, true).filter(predicate);
	}

	@Override
	public <R> ObjStream<R> map(Function<? super T, ? extends R> mapper, IntFunction<R[]> arrayFactory) {
		// The result array matches the collection size, so three items give three mapped slots.
		R[] array = arrayFactory.apply(items.size());
		int i = 0;
		for (T item : items)
			array[i++] = mapper.apply(item);
		return new ArrayStream<>(array, array.length, true);
	}

	@Override
	public ObjStream<T> map(Function<? super T, ? extends T> mapper) {
		return map(mapper, arrayFactory);
	}

	@Override
	public <R> ObjStream<R> flatMap(Function<? super T, R[]> mapper, IntFunction<R[]> arrayFactory) {
		ArrayList<R> newList = new ArrayList<>();
		for (T item : items) {
			for( R subItem : mapper.apply(item) )
				newList.add( subItem );
		}
		// The flattened result stays list-backed, with later arrays built by the caller's factory.
		return new CollectionStream<>( newList, arrayFactory );
	}

	@Override
	public ObjStream<T> sorted() {
		T[] array = toArray();
		return new ArrayStream<>(array, array.length, true).sorted();
	}

	@Override
	public boolean anyMatch(Predicate<? super T> predicate) {
		for (T item : items) {
			// Returns on the first match; an empty collection yields false here and true in
			// allMatch.
			if (predicate.test(item))
				return true;
		}
		return false;
	}

	@Override
	public boolean allMatch(Predicate<? super T> predicate) {
		for (T item : items) {
			if (!predicate.test(item))
				return false;
		}
		return true;
	}

	@Override
	public T[] toArray() {
		return items.toArray(arrayFactory.apply(items.size()));
	}
}
