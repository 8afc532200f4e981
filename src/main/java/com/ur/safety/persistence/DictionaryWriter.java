/*
 * Writes a source object's state into the given dictionary.
 */
package com.ur.safety.persistence;

import gui.program.Dictionary;

public interface DictionaryWriter<T> {
    void write(T source, Dictionary dictionary);
}
