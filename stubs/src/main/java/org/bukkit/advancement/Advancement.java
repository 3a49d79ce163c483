// Stand-in for the Bukkit API: a loaded advancement, its display title and criteria names.
package org.bukkit.advancement;

import java.util.Set;

import org.bukkit.NamespacedKey;

public class Advancement {
    private final NamespacedKey key;
    private final String title;
    private final Set<String> criteria;

    public Advancement(NamespacedKey key, String title, Set<String> criteria) {
        this.key = key;
        this.title = title;
        this.criteria = Set.copyOf(criteria);
    }

    public NamespacedKey getKey() { return key; }

    public String getTitle() { return title; }

    public Set<String> getCriteria() { return criteria; }
}
