// Stand-in for the host program's Errorable.
package gui.tools;

import java.util.ArrayList;
import java.util.List;

public interface Errorable {

    enum Status {
        OK, Warning, Error
    }

    interface StatusListener {
        void statusChanged(Status status);
    }

    Status getStatus();

    void addStatusListener(StatusListener listener);

    void removeStatusListener(StatusListener listener);

    /**
     * The worst status of its parts; every change of a part is forwarded to the listeners with the
     * combined status.
     */
    class CompositeErrorable implements Errorable {
        private final List<Errorable> parts = new ArrayList<>();
        private final List<StatusListener> listeners = new ArrayList<>();
        private final StatusListener forwarder = new StatusListener() {
            @Override
            public void statusChanged(Status status) {
                Status combined = getStatus();
                for (StatusListener each : new ArrayList<>(listeners)) {
                    each.statusChanged(combined);
                }
            }
        };

        public void add(Errorable part) {
            parts.add(part);
            part.addStatusListener(forwarder);
        }

        @Override
        public Status getStatus() {
            Status worst = Status.OK;
            for (Errorable each : parts) {
                Status status = each.getStatus();
                if (status != null && status.compareTo(worst) > 0) {
                    worst = status;
                }
            }
            return worst;
        }

        @Override
        public void addStatusListener(StatusListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeStatusListener(StatusListener listener) {
            listeners.remove(listener);
        }
    }
}
