package com.ur.safety.persistence;

/**
 * Allows the object version written out to dictionary and read back in to not have to be the same. This is useful
 * if we change the dictionary format for an object for instance. This pattern would allow us to read in the old version
 * but write in the new version.
 */
public interface DictionaryPersistence<T> {

    /**
     * Readers are returned as a group so that more than one stored format can be read while only
     * one is ever written.
     */
    DictionaryWriter<T> getWriter();
    Iterable<DictionaryReader<T>> getReaders();

}
