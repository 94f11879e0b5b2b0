package com.bumptech.glide.i;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Wraps a stream so read and skip never throw: the IOException is kept and a() returns it.
 * Instances are reused through the shared queue a.
 */
public final class c extends InputStream {
	private static final Queue a;
	private IOException c;
	private InputStream b;
	
	/**
	 * Takes an instance from the queue, or makes a new one if the queue is empty, then points it
	 * at the given stream.
	 */
	public static c a(InputStream inputStream) {
		c pooledInputStream = null;
		synchronized (a) {
			pooledInputStream = (c) a.poll();
		}
		if (pooledInputStream == null) {
			pooledInputStream = new c();
		}
		pooledInputStream.b = inputStream;
		return pooledInputStream;
	}

	@Override
	public final int available() throws IOException {
		return this.b.available();
	}

	@Override
	public final void close() throws IOException {
		this.b.close();
	}

	public final IOException a() {
		return this.c;
	}

	@Override
	public final void mark(int i) {
		this.b.mark(i);
	}

	@Override
	public final boolean markSupported() {
		return this.b.markSupported();
	}

	@Override
	public final int read() {
		try {
			return this.b.read();
		} catch (IOException e) {
			this.c = e;
			return -1;
		}
	}

	@Override
	public final int read(byte[] buffer) {
		try {
			return this.b.read(buffer);
		} catch (IOException e) {
			this.c = e;
			return -1;
		}
	}

	@Override
	public final int read(byte[] buffer, int offset, int length) {
		try {
			return this.b.read(buffer, offset, length);
		} catch (IOException e) {
			this.c = e;
			return -1;
		}
	}

	@Override
	public final synchronized void reset() throws IOException {
		this.b.reset();
	}

	/**
	 * Clears the stream and the stored error before the instance goes back into the queue, so it
	 * must not be used after this call.
	 */
	public final void b() {
		this.c = null;
		this.b = null;
		synchronized (a) {
			a.offer(this);
		}
	}

	@Override
	public final long skip(long count) {
		try {
			return this.b.skip(count);
		} catch (IOException e) {
			this.c = e;
			return 0;
		}
	}

	static {
		a = h.a(0);
	}

	c() {}
}
