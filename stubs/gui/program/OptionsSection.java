// Stand-in for the host program's OptionsSection.
package gui.program;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * One named section of Options. Each value is kept as the text Options.save writes after
 * "key = ": numbers and booleans as Java prints them, strings and UUIDs in double quotes with
 * backslash escapes, enums by name, arrays as "[a, b, ...]" (nested for arrays of arrays), and
 * null as a bare null.
 */
public class OptionsSection implements Dictionary {
    private static final String NULL = "null";

    private final Map<String, String> values = new LinkedHashMap<>();

    OptionsSection() {
    }

    Map<String, String> texts() {
        return values;
    }

    @Override
    public String getString(String key, String defaultValue) {
        String text = values.get(key);
        return text == null ? defaultValue : unquote(text);
    }

    @Override
    public void setString(String key, String value) {
        values.put(key, quote(value));
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        String text = values.get(key);
        return text == null ? defaultValue : Integer.parseInt(text);
    }

    @Override
    public void setInteger(String key, int value) {
        values.put(key, Integer.toString(value));
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        String text = values.get(key);
        return text == null ? defaultValue : Double.parseDouble(text);
    }

    @Override
    public void setDouble(String key, double value) {
        values.put(key, Double.toString(value));
    }

    @Override
    public void setFloat(String key, float value) {
        values.put(key, Float.toString(value));
    }

    @Override
    public Boolean getBoolean(String key, Boolean defaultValue) {
        String text = values.get(key);
        return text == null ? defaultValue : Boolean.valueOf(text);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        values.put(key, Boolean.toString(value));
    }

    @Override
    public UUID getUUID(String key, UUID defaultValue) {
        String text = values.get(key);
        if (text == null) {
            return defaultValue;
        }
        String uuid = unquote(text);
        return uuid == null ? null : UUID.fromString(uuid);
    }

    @Override
    public void setUUID(String key, UUID value) {
        values.put(key, value == null ? NULL : quote(value.toString()));
    }

    @Override
    public <E extends Enum<E>> E getEnum(String key, Class<E> type, E defaultValue) {
        String text = values.get(key);
        if (text == null) {
            return defaultValue;
        }
        return NULL.equals(text) ? null : Enum.valueOf(type, text);
    }

    @Override
    public void setEnum(String key, Enum<?> value) {
        values.put(key, value == null ? NULL : value.name());
    }

    @Override
    public String[] getStringArray(String key, String[] defaultValue) {
        String text = values.get(key);
        if (text == null) {
            return defaultValue;
        }
        return NULL.equals(text) ? null : elements(text).stream().map(OptionsSection::unquote).toArray(String[]::new);
    }

    @Override
    public void setStringArray(String key, String[] value) {
        values.put(key, value == null ? NULL : list(Arrays.stream(value).map(OptionsSection::quote)));
    }

    @Override
    public int[] getIntArray(String key, int[] defaultValue) {
        String text = values.get(key);
        if (text == null) {
            return defaultValue;
        }
        return NULL.equals(text) ? null : elements(text).stream().mapToInt(Integer::parseInt).toArray();
    }

    @Override
    public void setIntArray(String key, int[] value) {
        values.put(key, value == null ? NULL : list(Arrays.stream(value).mapToObj(Integer::toString)));
    }

    @Override
    public double[] getDoubleArray(String key, double[] defaultValue) {
        String text = values.get(key);
        return text == null ? defaultValue : doubles(text);
    }

    @Override
    public void setDoubleArray(String key, double[] value) {
        values.put(key, doublesText(value));
    }

    @Override
    public void setFloatArray(String key, float[] value) {
        values.put(key, floatsText(value));
    }

    @Override
    public boolean[] getBooleanArray(String key, boolean[] defaultValue) {
        String text = values.get(key);
        if (text == null) {
            return defaultValue;
        }
        if (NULL.equals(text)) {
            return null;
        }
        List<String> items = elements(text);
        boolean[] result = new boolean[items.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = Boolean.parseBoolean(items.get(i));
        }
        return result;
    }

    @Override
    public void setBooleanArray(String key, boolean[] value) {
        values.put(key, value == null ? NULL : list(IntStream.range(0, value.length).mapToObj(i -> Boolean.toString(value[i]))));
    }

    @Override
    public double[][] getArrayOfDoubleArrays(String key, double[][] defaultValue) {
        String text = values.get(key);
        if (text == null) {
            return defaultValue;
        }
        return NULL.equals(text) ? null : elements(text).stream().map(OptionsSection::doubles).toArray(double[][]::new);
    }

    @Override
    public void setArrayOfDoubleArrays(String key, double[][] value) {
        values.put(key, value == null ? NULL : list(Arrays.stream(value).map(OptionsSection::doublesText)));
    }

    @Override
    public void setArrayOfFloatArrays(String key, float[][] value) {
        values.put(key, value == null ? NULL : list(Arrays.stream(value).map(OptionsSection::floatsText)));
    }

    private static String doublesText(double[] value) {
        return value == null ? NULL : list(Arrays.stream(value).mapToObj(Double::toString));
    }

    private static String floatsText(float[] value) {
        return value == null ? NULL : list(IntStream.range(0, value.length).mapToObj(i -> Float.toString(value[i])));
    }

    private static double[] doubles(String text) {
        return NULL.equals(text) ? null : elements(text).stream().mapToDouble(Double::parseDouble).toArray();
    }

    private static String list(Stream<String> items) {
        return items.collect(Collectors.joining(", ", "[", "]"));
    }

    /** The top-level items of "[a, b, ...]", each trimmed; commas inside quotes or brackets do not split. */
    private static List<String> elements(String text) {
        String inner = text.substring(text.indexOf('[') + 1, text.lastIndexOf(']'));
        if (inner.trim().isEmpty()) {
            return Collections.emptyList();
        }
        List<String> result = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < inner.length(); i++) {
            char c = inner.charAt(i);
            if (quoted) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == '[') {
                depth++;
            } else if (c == ']') {
                depth--;
            } else if (c == ',' && depth == 0) {
                result.add(inner.substring(start, i).trim());
                start = i + 1;
            }
        }
        result.add(inner.substring(start).trim());
        return result;
    }

    private static String quote(String value) {
        if (value == null) {
            return NULL;
        }
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + '"';
    }

    /** The string a quoted text stands for; a bare null is null, and unquoted text is taken as it is. */
    private static String unquote(String text) {
        if (NULL.equals(text)) {
            return null;
        }
        if (!text.startsWith("\"")) {
            return text;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 1; i < text.length() - 1; i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                c = text.charAt(++i);
                result.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
