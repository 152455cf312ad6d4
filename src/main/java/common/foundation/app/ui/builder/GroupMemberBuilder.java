package common.foundation.app.ui.builder;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a list of strings (e.g. the permissions a feature needs) in the order added, without
 * repeats.
 */
public class GroupMemberBuilder {
    private final List<String> items = new ArrayList<>();

    public static GroupMemberBuilder create() {
        return new GroupMemberBuilder();
    }

    public GroupMemberBuilder add(String item) {
        if (item != null && !items.contains(item)) {
            items.add(item);
        }
        return this;
    }

    /** A copy of the items. */
    public List<String> build() {
        return new ArrayList<>(items);
    }
}
