// Stand-in for the host program's Function.
package com.ur.lang.react;

public interface Function<A, B> {

    B call(A value);
}
