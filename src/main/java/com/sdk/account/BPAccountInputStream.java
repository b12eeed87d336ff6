/*
 * Object stream that resolves only ArrayList and the record class given to its constructor; any
 * other class descriptor in the stream raises InvalidClassException, which ends readObject.
 */
package com.sdk.account;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

/**
 * 读公共目录里的帐号文件。那个目录别的应用也能写入，所以只还原帐号列表（ArrayList）和它的记录类，
 * 其他类一律不读。
 */
class BPAccountInputStream extends ObjectInputStream {

	private final Class<?> recordClass;

	BPAccountInputStream(InputStream in, Class<?> recordClass) throws IOException {
		super(in);
		this.recordClass = recordClass;
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		// Names are compared exactly, so subclasses of either class are refused as well.
		if (!desc.getName().equals(ArrayList.class.getName()) && !desc.getName().equals(recordClass.getName())) {
			throw new InvalidClassException(desc.getName(), "not an account record");
		}
		return super.resolveClass(desc);
	}
}
