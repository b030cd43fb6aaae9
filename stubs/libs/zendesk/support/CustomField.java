/* Stand-in for the Zendesk Support SDK (support desk), which is served only from Zendesk's own repository and needs its service: it lets the app's own code run. */
package zendesk.support;

/** A ticket field id and the value the app fills in. */
public class CustomField {
    private final Long id;
    private final Object value;

    public CustomField(Long id, Object value) {
        this.id = id;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public Object getValue() {
        return value;
    }
}
