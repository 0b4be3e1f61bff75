// Stand-in for Minecraft's PlayerAdvancementTracker (host): done when every criterion is granted.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlayerAdvancementTracker {
    private final Map<class_2960, Set<String>> granted = new HashMap<>();

    /**
     * Unlike Minecraft, completing an advancement here grants no rewards and announces nothing.
     */
    public boolean method_12878(class_8779 advancement, String criterion) {
        return advancement.criteria().contains(criterion)
                && granted.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
    }

    public AdvancementProgress method_12882(class_8779 advancement) {
        Set<String> done = granted.getOrDefault(advancement.id(), Set.of());
        return new AdvancementProgress(!advancement.criteria().isEmpty() && done.containsAll(advancement.criteria()));
    }
}
