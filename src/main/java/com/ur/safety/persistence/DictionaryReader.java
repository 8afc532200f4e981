/*
 * Reads dictionary data into an existing target, for the checksum versions it accepts.
 */
package com.ur.safety.persistence;

import com.ur.safety.checksum.ChecksumVersion;

import gui.program.Dictionary;

public interface DictionaryReader<T>  {

    boolean canRead(ChecksumVersion version);

    void read(T target, Dictionary dictionary);

}
