/*
 * Plain holder for one popup row: an id plus up to three strings, any of which may be null.
 */
package app.data.model;

public class QuickAction {

    private int id = -1;
    private String text1, text2, text3;
    private boolean enabled;

    /**
     * Defaults to id -1 with all three texts null.
     */
    public QuickAction() {
        this(-1, null, null, null);
    }

    public int getId() {
        return id;
    }

    public String getText3() {
        return text3;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A null text makes QuickActionPopup hide the matching view in the row.
     */
    public QuickAction(int id, String text1, String text2, String text3) {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.id = id;
    }

}
