/*
 * Holds a single mutable string that is read and written through its accessors.
 */
package unnamed;

public class ValueHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEditable(boolean b) {

    }
}
