// Stand-in for the host program's PrimitiveDictionary.
package gui.program;

/** Typed keys of primitives, strings and their arrays; getters return the default when the key is missing. */
public interface PrimitiveDictionary {
    String getString(String key, String defaultValue);

    void setString(String key, String value);

    int getInteger(String key, int defaultValue);

    void setInteger(String key, int value);

    double getDouble(String key, double defaultValue);

    void setDouble(String key, double value);

    void setFloat(String key, float value);

    Boolean getBoolean(String key, Boolean defaultValue);

    void setBoolean(String key, boolean value);

    String[] getStringArray(String key, String[] defaultValue);

    void setStringArray(String key, String[] value);

    int[] getIntArray(String key, int[] defaultValue);

    void setIntArray(String key, int[] value);

    double[] getDoubleArray(String key, double[] defaultValue);

    void setDoubleArray(String key, double[] value);

    void setFloatArray(String key, float[] value);

    boolean[] getBooleanArray(String key, boolean[] defaultValue);

    void setBooleanArray(String key, boolean[] value);

    double[][] getArrayOfDoubleArrays(String key, double[][] defaultValue);

    void setArrayOfDoubleArrays(String key, double[][] value);

    void setArrayOfFloatArrays(String key, float[][] value);
}
