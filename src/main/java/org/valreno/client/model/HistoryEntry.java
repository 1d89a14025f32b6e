/*
 * Value object built once and only read: it stores the page id, the target class and the params
 * map passed in.
 */
package org.valreno.client.model;

import java.util.Map;

/**
 * One page of the navigation history: its id, its activity class and the params it was opened
 * with.
 */
public final class HistoryEntry {
	private String id;
	private Class<?> target;
	private Map params;

	public HistoryEntry(String id, Class<?> target, Map params) {
		this.id = id;
		this.target = target;
		this.params = params;
	}

	public String getId() {
		return id;
	}

	public Class<?> getTarget() {
		return target;
	}

	public Map getParams() {
		return params;
	}

	@Override
	public String toString() {
		// Calls target.getName(), so target must not be null here.
		return "id=" + id + " target=" + target.getName() + " params=" + params;
	}
}
