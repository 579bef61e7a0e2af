/*
 * Mutable data holder for one content item, with title, owner, description, category, link, size,
 * numeric fields and display flags, and no behaviour beyond getters and setters.
 */
package unnamed;

public class ContentEntry {

    /**
     * No setter enforces a range, so any value, negative ones included, is stored exactly as
     * given.
     */
    private long size;
    private int index;
    private float rate;
    /**
     * Stays -1 when built with the no-argument constructor; the full constructor overwrites it.
     */
    private float position = -1;
    private String title;
    private String username;
    private String description;
    private String category;
    private String url;
    private boolean enabled = true;
    private int count;
    private int limit;
    private boolean visible = true;


    /**
     * Status constants 0, 1 and 2 exposed for callers.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_DONE = 2;



    /**
     * Leaves text fields null, numbers 0, position -1 and both flags true.
     */
    public ContentEntry() {

    }


    /**
     * Sets every field except count, limit and visible, which keep 0, 0 and true until their
     * setters run.
     */
    public ContentEntry(long size, int index, float rate, float position, String title, String username, String description, String category, String url, boolean enabled) {
        this.size = size;
        this.index = index;
        this.rate = rate;
        this.position = position;
        this.title = title;
        this.username = username;
        this.description = description;
        this.category = category;
        this.url = url;
        this.enabled = enabled;
    }

    

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
