/*
 * Wraps another DataInput and passes each read through while keeping a running total of bytes
 * consumed, so a caller can learn how far a parser advanced in the stream. The counter grows by
 * the fixed size of each primitive read, while readLine and readUTF throw instead of reading.
 */
package com.ur.safety.controllerinterface;

import java.io.DataInput;
import java.io.IOException;

/**
 * Wrapper for a DataInput that counts the number of bytes read.
 * readLine() and readUTF() are not supported.
 */
public class CountingDataInput implements DataInput {

	private final DataInput dataInput;
	/**
	 * Counts from construction onward and is never reset; as an int it wraps past
	 * Integer.MAX_VALUE.
	 */
	private int bytesRead=0;

	public CountingDataInput(DataInput dataInput) {
		this.dataInput = dataInput;
	}

	public void readFully(byte b[]) throws IOException {
		dataInput.readFully(b);
		// Counted only after the delegate returns, so a read that throws adds nothing.
		bytesRead+=b.length;
	}
	
	public void readFully(byte b[], int off, int len) throws IOException {
		dataInput.readFully(b, off, len);
		bytesRead+= len;
	}

	public int skipBytes(int n) throws IOException {
		int bytesSkipped = dataInput.skipBytes(n);
		// Adds the count actually skipped, which may be less than n.
		bytesRead += bytesSkipped;
		return bytesSkipped;
	}

	public boolean readBoolean() throws IOException {
		boolean b = dataInput.readBoolean();
		bytesRead+=1;
		return b;
	}

	public byte readByte() throws IOException {
		byte b = dataInput.readByte();
		bytesRead+=1;
		return b;
	}

	public int readUnsignedByte() throws IOException {
		int i = dataInput.readUnsignedByte();
		bytesRead+=1;
		return i;
	}

	public short readShort() throws IOException {
		short s = dataInput.readShort();
		bytesRead+=2;
		return s;
	}

	public int readUnsignedShort() throws IOException {
		int i = dataInput.readUnsignedShort();
		bytesRead+=2;
		return i;
	}

	public char readChar() throws IOException {
		char c = dataInput.readChar();
		bytesRead+=2;
		return c;
	}

	public int readInt() throws IOException {
		int i = dataInput.readInt();
		bytesRead+=4;
		return i;
	}

	public long readLong() throws IOException {
		long l = dataInput.readLong();
		bytesRead+=8;
		return l;
	}
	
	public float readFloat() throws IOException {
		float f = dataInput.readFloat();
		bytesRead+=4;
		return f;
	}
	
	public double readDouble() throws IOException {
		double d = dataInput.readDouble();
		bytesRead+=8;
		return d;
	}
	
	public String readLine() throws IOException {
		throw new UnsupportedOperationException();
	}
	
	public String readUTF() throws IOException {
		throw new UnsupportedOperationException();
	}
	
	public int getBytesRead() {
		return bytesRead;
	}
}
