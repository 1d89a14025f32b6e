/*
 * A lazily created singleton that holds HistoryEntry objects in the order the pages were opened.
 * add appends and popPrevious removes from the end, so the list works as a stack.
 */
package org.valreno.client.cache;

import java.util.ArrayList;

import org.valreno.client.model.HistoryEntry;

/**
 * The navigation history of the pages opened through ActivityNavigator.
 */
public final class NavigationHistory {
	private static NavigationHistory instance;
	private ArrayList<HistoryEntry> items = new ArrayList<HistoryEntry>();

	public static NavigationHistory getInstance() {
		if (instance == null)
			instance = new NavigationHistory();
		return instance;
	}

	public static void reset() {
		getInstance().items.clear();
	}

	public static HistoryEntry popPreviousPage() {
		return getInstance().popPrevious();
	}

	public void add(HistoryEntry info) {
		items.add(info);
	}

	/**
	 * The page to go back to: drops the page on screen and takes the one below off the history,
	 * since opening it again adds it back. Null when there is none.
	 */
	public HistoryEntry popPrevious() {
		// E.g. [A, B, C] drops C and returns B, leaving [A]. A single entry [A] is itself removed
		// and returned.
		if (items.size() > 1)
			items.remove(items.size() - 1);
		return items.isEmpty() ? null : items.remove(items.size() - 1);
	}

	public int getSize() {
		return items.size();
	}

	public HistoryEntry getItem(int i) {
		return items.get(i);
	}
}
