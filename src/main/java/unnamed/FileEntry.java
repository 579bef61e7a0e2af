/*
 * Mutable description of one file-system entry: name, path, size, a file-or-directory kind and a
 * hidden flag.
 */
package unnamed;

public class FileEntry {

    /**
     * Values for kind; the constructor and setKind accept any int without checking it against
     * these.
     */
    public static final int KIND_FILE = 0;
    public static final int KIND_DIRECTORY = 1;


    private String name;
    /**
     * Not set by the constructor, so it reads 0 until setSize is called.
     */
    private long size;
    private String path;
    private int kind;
    private boolean hidden;


    public FileEntry(String name, String path, int kind, boolean hidden) {

        this.name = name;
        this.path = path;
        this.kind = kind;
        this.hidden = hidden;

    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
