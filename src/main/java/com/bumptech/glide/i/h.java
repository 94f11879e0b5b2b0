package com.bumptech.glide.i;

import java.util.Queue;

/**
 * The queue helper that c uses, handed on to Glide's own util.Util.
 */
final class h {

	public static <T> Queue<T> a(int size) {
		return com.bumptech.glide.util.Util.createQueue(size);
	}
}
