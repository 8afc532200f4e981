// Stand-in for the host program's UserAccessState.
package com.ur.polyscope.security;

public final class UserAccessState {

    private final OperationalMode operationalMode;

    public UserAccessState(OperationalMode operationalMode) {
        this.operationalMode = operationalMode;
    }

    public OperationalMode getOperationalMode() {
        return operationalMode;
    }
}
