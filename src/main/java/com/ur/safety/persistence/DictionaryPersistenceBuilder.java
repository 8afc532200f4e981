/*
 * Static helpers that assemble a DictionaryPersistence. writer returns its argument unchanged, and
 * readers wraps the varargs in a fixed-size list. persistence returns an anonymous instance that
 * hands back exactly the writer and readers it was given.
 */
package com.ur.safety.persistence;

import java.util.Arrays;

public class DictionaryPersistenceBuilder {

    public static <T> DictionaryWriter<T> writer(final DictionaryWriter<T> writer){
        return writer;
    }

    public static <T> Iterable<DictionaryReader<T>> readers(final DictionaryReader<T>... readers) {
        return Arrays.asList(readers);
    }

    public static <T> DictionaryPersistence<T> persistence(final DictionaryWriter<T> writer, final Iterable<DictionaryReader<T>> readers){
        return new DictionaryPersistence<T>(){

            @Override
            public DictionaryWriter<T> getWriter() {
                return writer;
            }

            @Override
            public Iterable<DictionaryReader<T>> getReaders() {
                return readers;
            }
        };
    }
}
