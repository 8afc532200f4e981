// Stand-in for the host program's TaskMonitor.
package gui.swing.taskprogress;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/** Shows a small window with the task's text and a busy bar from start until stop. */
public class TaskMonitor {

    public Future<?> start(final String text) {
        final CompletableFuture<Void> task = new CompletableFuture<>();
        if (GraphicsEnvironment.isHeadless()) {
            return task;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (task.isDone()) {
                    return;
                }
                final JDialog window = new JDialog((Frame) null, text, false);
                JProgressBar bar = new JProgressBar();
                bar.setIndeterminate(true);
                JPanel content = new JPanel(new BorderLayout(0, 8));
                content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
                content.add(new JLabel(text), BorderLayout.NORTH);
                content.add(bar, BorderLayout.CENTER);
                window.setContentPane(content);
                window.pack();
                window.setLocationRelativeTo(null);
                window.setVisible(true);
                task.whenComplete((result, failure) -> SwingUtilities.invokeLater(window::dispose));
            }
        });
        return task;
    }

    public void stop(Future<?> task) {
        task.cancel(false);
    }
}
