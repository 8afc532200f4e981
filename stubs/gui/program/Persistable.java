// Stand-in for the host program's Persistable.
package gui.program;

/** Something that is saved into and read back from Options. */
public interface Persistable {
    void copyTo(Options options);

    void readFrom(Options options);
}
