package com.bumptech.glide.i;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded cache. The access-ordered map keeps the least recently used entry first, so b(int)
 * always evicts from the front.
 */
public class e {
	private final LinkedHashMap a;
	private int d;
	private final int c;
	private int b;

	public e(int i) {
		this.a = new LinkedHashMap(100, 0.75f, true);
		this.d = 0;
		this.c = i;
		this.b = i;
	}

	protected int a(Object obj) {
		return 1;
	}

	protected void a(Object obj, Object obj2) {
	}

	public final int b() {
		return this.d;
	}

	public final Object b(Object obj) {
		return this.a.get(obj);
	}

	public final Object b(Object obj, Object obj2) {
		Object obj3 = null;
		// A value whose size reaches the limit is never stored; it goes straight to the eviction
		// hook.
		if (a(obj2) >= this.b) {
			a(obj, obj2);
		} else {
			obj3 = this.a.put(obj, obj2);
			if (obj2 != null) {
				this.d += a(obj2);
			}
			if (obj3 != null) {
				this.d -= a(obj3);
			}
			b(this.b);
		}
		return obj3;
	}

	public final Object c(Object obj) {
		Object remove = this.a.remove(obj);
		if (remove != null) {
			this.d -= a(remove);
		}
		return remove;
	}

	public final void a() {
		b(0);
	}

	protected final void b(int i) {
		// Evicts until the running total d is at most i; a() passes 0 to empty the cache.
		while (this.d > i) {
			Map.Entry entry = (Map.Entry) this.a.entrySet().iterator().next();
			Object value = entry.getValue();
			this.d -= a(value);
			Object key = entry.getKey();
			this.a.remove(key);
			a(key, value);
		}
	}
}
