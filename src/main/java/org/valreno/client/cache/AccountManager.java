package org.valreno.client.cache;

import java.util.ArrayList;

import org.valreno.client.model.AccountInfo;

/**
 * The navigation history of the pages opened through ActivityNavigator.
 */
public final class AccountManager {
	private static AccountManager instance;
	private ArrayList<AccountInfo> items = new ArrayList<AccountInfo>();

	public static AccountManager getInstance() {
		if (instance == null)
			instance = new AccountManager();
		return instance;
	}

	public static void reset() {
		getInstance().items.clear();
	}

	public static AccountInfo getAccount() {
		return getInstance().getCurrent();
	}

	public void add(AccountInfo info) {
		items.add(info);
	}

	/**
	 * The page to go back to: drops the page on screen and takes the one below off the history,
	 * since opening it again adds it back. Null when there is none.
	 */
	public AccountInfo getCurrent() {
		if (items.size() > 1)
			items.remove(items.size() - 1);
		return items.isEmpty() ? null : items.remove(items.size() - 1);
	}

	public int getSize() {
		return items.size();
	}

	public AccountInfo getItem(int i) {
		return items.get(i);
	}
}
