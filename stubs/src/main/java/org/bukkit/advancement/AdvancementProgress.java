// Stand-in for the Bukkit API: one player's progress on an advancement; done when every criterion is awarded.
package org.bukkit.advancement;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AdvancementProgress {
    private final Player player;
    private final Advancement advancement;
    private final Set<String> awarded = new HashSet<>();

    public AdvancementProgress(Player player, Advancement advancement) {
        this.player = player;
        this.advancement = advancement;
    }

    public boolean isDone() { return awarded.containsAll(advancement.getCriteria()); }

    public boolean awardCriteria(String criterion) {
        if (!advancement.getCriteria().contains(criterion) || !awarded.add(criterion)) return false;
        // Logs completion whatever the announceAdvancements rule or announce_to_chat flag say,
        // unlike a real server.
        if (isDone()) Bukkit.getServer().out(player.getName() + " has made the advancement [" + advancement.getTitle() + "] (" + advancement.getKey() + ")");
        return true;
    }
}
