// Stand-in for com.umeng.message.tag.TagManager (Umeng push SDK): the device's push tags. Plain:
// kept in memory, never uploaded.
package com.umeng.message.tag;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

	private final Set<String> mTags = new LinkedHashSet<String>();

	public synchronized void reset() {
		mTags.clear();
	}

	public synchronized void add(String... tags) {
		mTags.addAll(Arrays.asList(tags));
	}

	public synchronized Set<String> list() {
		return new LinkedHashSet<String>(mTags);
	}
}
