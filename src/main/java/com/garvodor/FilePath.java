/*
 * Serializable holder of a file path that also keeps the short name after the last slash. getName
 * returns the full path and getShortName the short one; serialization writes only the path after a
 * header, and both the reading constructor and writeBody pass 1, so the name is always recomputed
 * on read.
 */
package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds the path of a file.
 */
public class FilePath extends BinaryEncodable {

	static final FilePath[] EMPTY = new FilePath[0];

	final String path;
	final String name;

	FilePath(String path) {
		this.path = path;
		this.name = baseName(path);
	}

	/**
	 * With no slash lastIndexOf gives -1, so the whole path is kept; "a/b/c.jfd" gives "c.jfd".
	 */
	private static String baseName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public String getName() {
		return path;
	}

	/**
	 * Get file name without path.
	 */
	public String getShortName() {
		return name;
	}

	//---- serialization ----------------------------------------------------------

	FilePath(ObjectInputStream in) throws IOException, ClassNotFoundException {
		super(in, 1);

		this.path = (String) in.readObject();
		this.name = baseName(path);
	}

	@Override
	protected void writeBody(ObjectOutputStream out) throws IOException {
		super.writeHeader(out, 1);

		out.writeObject(path);
	}
}
