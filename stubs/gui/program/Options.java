// Stand-in for the host program's Options.
package gui.program;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named sections of typed keys. save writes "[Section name]" lines each followed by its
 * "key = value" lines (see OptionsSection for the value text) and a blank line; load reads that
 * text back into equal Options, skipping blank lines and lines starting with '#'.
 */
public class Options {
    private final Map<String, OptionsSection> sections = new LinkedHashMap<>();

    /** The section of that name, created empty when missing. */
    public OptionsSection getSection(String name) {
        return sections.computeIfAbsent(name, key -> new OptionsSection());
    }

    public boolean hasSection(String name) {
        return sections.containsKey(name);
    }

    public void save(Writer writer) {
        try {
            for (Map.Entry<String, OptionsSection> section : sections.entrySet()) {
                writer.write("[" + section.getKey() + "]\n");
                for (Map.Entry<String, String> value : section.getValue().texts().entrySet()) {
                    writer.write(value.getKey() + " = " + value.getValue() + "\n");
                }
                writer.write("\n");
            }
            writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the text save writes. */
    public static Options load(Reader reader) {
        Options options = new Options();
        OptionsSection section = null;
        try {
            BufferedReader lines = new BufferedReader(reader);
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                String text = line.trim();
                if (text.isEmpty() || text.startsWith("#")) {
                    continue;
                }
                int equals = text.indexOf('=');
                if (text.startsWith("[") && text.endsWith("]")) {
                    section = options.getSection(text.substring(1, text.length() - 1));
                } else if (section != null && equals > 0) {
                    section.texts().put(text.substring(0, equals).trim(), text.substring(equals + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return options;
    }
}
