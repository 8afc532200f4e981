// Stand-in for the host program's URFileUtils.
package gui.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class URFileUtils {

    private URFileUtils() {
    }

    /** True when the file starts with the gzip magic bytes 0x1f 0x8b. */
    public static boolean isGZippedFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return in.read() == 0x1f && in.read() == 0x8b;
        }
    }

    /** Writes the text into the file of that name in the configuration folder (setting safety.configDir). */
    public static void writeFileInConfigurationDirectory(String fileName, String text) throws IOException {
        File folder = new File(System.getProperty("safety.configDir",
                new File(System.getProperty("user.home"), "safety-settings").getPath()));
        Files.createDirectories(folder.toPath());
        Files.write(new File(folder, fileName).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
