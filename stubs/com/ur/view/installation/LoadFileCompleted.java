// Stand-in for the host program's LoadFileCompleted.
package com.ur.view.installation;

public interface LoadFileCompleted {
    void preparingToLoad(String fileName);

    void completed() throws Exception;

    void dispose();
}
