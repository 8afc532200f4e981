// Stand-in for the host program's Consumer.
package com.ur.lang.react;

public interface Consumer<T> {

    void accept(T value);
}
