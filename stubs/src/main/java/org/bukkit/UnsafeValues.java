// Stand-in for the Bukkit API: loads advancements from their JSON.
package org.bukkit;

import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bukkit.advancement.Advancement;

public class UnsafeValues {
    /** Keeps the display title and criteria names; throws when the key is taken or the JSON is bad. */
    public Advancement loadAdvancement(NamespacedKey key, String json) {
        Map<NamespacedKey, Advancement> all = Bukkit.getServer().advancements;
        if (all.containsKey(key)) throw new IllegalArgumentException("Advancement " + key + " already exists");
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        Advancement advancement = new Advancement(key, root.getAsJsonObject("display").get("title").getAsString(),
                root.getAsJsonObject("criteria").keySet());
        all.put(key, advancement);
        return advancement;
    }
}
