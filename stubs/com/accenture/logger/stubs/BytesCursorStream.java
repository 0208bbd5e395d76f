// Stand-in for the Mule runtime: the streamed payload (a CursorStream) it hands an operation, read from given bytes.
package com.accenture.logger.stubs;

import org.mule.runtime.api.streaming.CursorProvider;
import org.mule.runtime.api.streaming.bytes.CursorStream;

public class BytesCursorStream extends CursorStream {

	private final byte[] bytes;
	private int position;
	private boolean released;

	public BytesCursorStream(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public int read() {
		return position < bytes.length ? bytes[position++] & 0xff : -1;
	}

	@Override
	public long getPosition() {
		return position;
	}

	@Override
	public void seek(long position) {
		this.position = (int) position;
	}

	@Override
	public void release() {
		released = true;
	}

	@Override
	public boolean isReleased() {
		return released;
	}

	@Override
	public CursorProvider getProvider() {
		return null;
	}

	@Override
	public void close() {
		release();
	}
}
