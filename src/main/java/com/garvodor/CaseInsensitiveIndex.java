package com.garvodor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Index of items by name, ignoring case.
 */
public class CaseInsensitiveIndex extends AbstractResolver {
	/** The multivalued map used to hold index data. */
	private final MultiValueMap index = new MultiValueMap();


	// overrides of AbstractResolver

	/** {@inheritDoc} */
	@Override
	protected void processItem(ItemBatch batch) {
		// Keys are lowercased, so names differing only in case share one entry.
		for (IndexedItem item : (Set<IndexedItem>) batch.getItems())
			index.add2(item.getName().toLowerCase(), item);
	}

	/** Returns whether <i>candidates</i> contain <i>domain</i>, ignoring case. */
	@Override
	public boolean addItems(String domain, Collection candidates) {
		// Candidates must be Strings. Nothing is added to the index; the call only tests
		// membership.
		Set matches = new HashSet();
		for (Object candidate : candidates)
			matches.add(((String) candidate).toLowerCase());

		return matches.contains(domain.toLowerCase());
	}

	/** {@inheritDoc} */
	@Override
	public Set findItems(String domain) {
		// Lookup uses the same lowercasing as processItem.
		return index.get(domain.toLowerCase());
	}
}
