// Stand-in for the host program's AccessControlStateListener.
package com.ur.polyscope.security;

public interface AccessControlStateListener {
    void accessControlStateChanged(UserAccessState oldState, UserAccessState currentState);
}
