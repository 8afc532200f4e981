// Stand-in for the host program's Attachment.
package com.ur.log.logentry.robotmessage;

import java.io.File;
import java.io.InputStream;

public interface Attachment {
    boolean isAvailable();

    InputStream exportFromStream();

    File exportToFile();

    String getId();
}
