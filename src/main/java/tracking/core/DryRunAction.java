/*
 * Lists the postback actions, each paired with the lowercase string that getType returns.
 */
package tracking.core;

public enum DryRunAction {
    ACTIVATE("activate"),
    REGISTER("register"),
    PAY("pay"),
    KEY_ACTIVE("key_active");

    private final String type;

    DryRunAction(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
