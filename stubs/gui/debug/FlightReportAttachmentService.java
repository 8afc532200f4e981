// Stand-in for the host program's FlightReportAttachmentService.
package gui.debug;

import com.ur.log.logentry.robotmessage.RobotMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Singleton;

/** Keeps the robot messages that flight reports were enriched with. */
@Singleton
public class FlightReportAttachmentService {

    private final List<RobotMessage> enriched = Collections.synchronizedList(new ArrayList<RobotMessage>());

    public void enrichReport(RobotMessage robotMessage) {
        enriched.add(robotMessage);
    }

    /** The messages given to enrichReport, oldest first. */
    public List<RobotMessage> getEnrichedMessages() {
        synchronized (enriched) {
            return new ArrayList<>(enriched);
        }
    }
}
