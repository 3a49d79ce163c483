/*
 * Grows the first loaded world's border, centred at 0,0, as players meet item materials they have
 * not seen before. Each distinct material that is picked up or clicked in an inventory adds half a
 * block, and an admin bonus is added on top. The seen materials, the bonus and the message
 * language are held in fields that are loaded from config on enable and written back on disable,
 * and the language and add commands also save at once. Each new material plays a sound and shows
 * an action-bar message to everyone online, and reaching 100, 1000 or 10000 materials creates and
 * grants a milestone advancement.
 */
package com.garderen.itemborder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemBorder extends JavaPlugin implements Listener {

    /**
     * Materials seen so far on the server. The shown code only ever adds to this set, and its size
     * drives both the border size and the milestone checks.
     */
    private Set<Material> discoveredItems = new HashSet<>();
    private World mainWorld;
    private String currentLang = "en";
    private double manualBonus = 0; // Komut ile eklenen ekstra bloklar

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Only the border of this first world is managed; other worlds keep their own borders.
        mainWorld = Bukkit.getWorlds().get(0);
        currentLang = getConfig().getString("language", "en");
        manualBonus = getConfig().getDouble("manual-bonus", 0);

        List<String> savedItems = getConfig().getStringList("discovered-items");
        for (String itemName : savedItems) {
            // A saved name that no longer matches a Material is logged and skipped, so one bad
            // entry does not stop the rest from loading.
            try { discoveredItems.add(Material.valueOf(itemName)); } catch (IllegalArgumentException e) { getLogger().warning("Bilinmeyen eşya atlandı: " + itemName); }
        }

        // Must run after the items and bonus are loaded, because the size is computed from both.
        setupBorder();
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("itemborder").setExecutor(this);
        getLogger().info("ItemBorder V2 aktif edildi! Dil: " + currentLang.toUpperCase());
    }

    @Override
    public void onDisable() {
        // Enum names are stored so that Material.valueOf in onEnable can read them back.
        List<String> itemsToSave = discoveredItems.stream().map(Enum::name).collect(Collectors.toList());
        getConfig().set("discovered-items", itemsToSave);
        getConfig().set("language", currentLang);
        getConfig().set("manual-bonus", manualBonus);
        saveConfig();
        getLogger().info("ItemBorder V2 verileri kaydedildi.");
    }

    private void setupBorder() {
        WorldBorder border = mainWorld.getWorldBorder();
        border.setCenter(0, 0);
        
        // Temel boyut + (Her item 0.5 blok + Komutla eklenen bonus)
        double targetSize = 1 + (discoveredItems.size() * 0.5) + manualBonus;
        // Size is 1 plus half a block per discovered material plus the command bonus; for example,
        // 100 items and a bonus of 0 give 51. A negative bonus can't take it below 1.
        border.setSize(Math.max(1.0, targetSize));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("itemborder")) {
            if (!sender.hasPermission("itemborder.admin")) {
                sender.sendMessage("§cYou don't have permission!");
                return true;
            }
            if (args.length == 0) {
                sender.sendMessage("§eItemBorder V2 Commands: §f/itemborder <en|tr|de|add>");
                return true;
            }

            String subCommand = args[0].toLowerCase();

            // The language is assigned before getMsg runs, so the confirmation already appears in
            // the new language.
            if (subCommand.equals("en") || subCommand.equals("tr") || subCommand.equals("de")) {
                currentLang = subCommand;
                getConfig().set("language", currentLang);
                saveConfig();
                sender.sendMessage(getMsg("lang"));
            } 
            else if (subCommand.equals("add") && args.length == 2) {
                try {
                    // Negative and fractional amounts are accepted. For example, with 4 items and
                    // a bonus of 0 the size is 3; "add -10" makes the bonus -10, and setupBorder
                    // then clamps the border to 1.
                    double amount = Double.parseDouble(args[1]);
                    manualBonus += amount;
                    setupBorder(); // Sınırı hemen güncelle
                    getConfig().set("manual-bonus", manualBonus);
                    saveConfig();
                    // Reports the size the border actually took, which can differ from the
                    // requested change when the clamp at 1 applies.
                    sender.sendMessage(getMsg("add", String.valueOf(amount), String.valueOf(mainWorld.getWorldBorder().getSize())));
                } catch (NumberFormatException e) {
                    sender.sendMessage("§cPlease enter a valid number!");
                }
            } else {
                sender.sendMessage("§eUnknown command. Usage: /itemborder <en|tr|de|add>");
            }
            return true;
        }
        return false;
    }

    @EventHandler
    public void onPlayerPickup(EntityPickupItemEvent event) {
        // Pickups by mobs and other non-player entities are ignored.
        if (event.getEntity() instanceof Player) checkAndExpandBorder(event.getItem().getItemStack().getType(), (Player) event.getEntity());
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // An empty clicked slot can give null, which is filtered here; AIR is filtered later in
        // checkAndExpandBorder.
        if (event.getWhoClicked() instanceof Player && event.getCurrentItem() != null) {
            checkAndExpandBorder(event.getCurrentItem().getType(), (Player) event.getWhoClicked());
        }
    }

    private void checkAndExpandBorder(Material material, Player player) {
        // AIR never counts, and each material counts only the first time it is seen.
        if (material != Material.AIR && !discoveredItems.contains(material)) {
            discoveredItems.add(material);
            // The count is read after the add, so a milestone fires on the very material that
            // brings the total to the threshold.
            int itemCount = discoveredItems.size();
            setupBorder();
            
            double newSize = mainWorld.getWorldBorder().getSize();
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
                p.spigot().sendMessage(ChatMessageType.ACTION_BAR, 
                    new TextComponent(getMsg("found", player.getName(), material.name(), String.valueOf(newSize))));
            }

            // Exact equality makes each threshold fire once as the set grows one material at a
            // time; a total that was already past a threshold at load will not trigger it again.
            if (itemCount == 100 || itemCount == 1000 || itemCount == 10000) createAndGrantAdvancement(itemCount);
        }
    }

    private void createAndGrantAdvancement(int count) {
        // Each count gets its own key, so every milestone is a separate advancement.
        NamespacedKey key = new NamespacedKey(this, "milestone_" + count);
        // The advancement is defined only if no advancement with this key is registered yet.
        if (Bukkit.getAdvancement(key) == null) {
            String title = getMsg("title", String.valueOf(count));
            String desc = getMsg("desc", String.valueOf(count));
            // The criterion uses the impossible trigger, so it completes only through
            // awardCriteria below; its name must stay "unlock" to match that call.
            String json = "{\n  \"display\": {\n    \"icon\": {\n      \"id\": \"minecraft:totem_of_undying\"\n    },\n    \"title\": \"" + title + "\",\n    \"description\": \"" + desc + "\",\n    \"frame\": \"challenge\",\n    \"show_toast\": true,\n    \"announce_to_chat\": true,\n    \"hidden\": false\n  },\n  \"criteria\": {\n    \"unlock\": {\n      \"trigger\": \"minecraft:impossible\"\n    }\n  }\n}";
            // If loading fails, the lookup below can return null, and nothing is granted.
            try { Bukkit.getUnsafe().loadAdvancement(key, json); } catch (Exception e) { getLogger().warning("Advancement error: " + e.getMessage()); }
        }
        Advancement adv = Bukkit.getAdvancement(key);
        if (adv != null) {
            // Only players online at this moment receive the milestone.
            for (Player p : Bukkit.getOnlinePlayers()) {
                AdvancementProgress progress = p.getAdvancementProgress(adv);
                // Players who already finished it are skipped.
                if (!progress.isDone()) progress.awardCriteria("unlock");
            }
        }
    }

    /**
     * Picks a template by key and currentLang; any language other than tr or de falls back to
     * English, and an unknown key leaves the message empty. For example, getMsg("add", "5.0",
     * "11.0") in English gives "...expanded by 5.0 blocks. New border: 11.0".
     */
    private String getMsg(String key, String... args) {
        String msg = "";
        switch (key) {
            case "found":
                if (currentLang.equals("tr")) msg = "§a{0} §b{1} §abuldu! Sınır: §c{2}";
                else if (currentLang.equals("de")) msg = "§a{0} §bhat §b{1} §agefunden! Grenze: §c{2}";
                else msg = "§a{0} §bfound §b{1}§a! Border: §c{2}";
                break;
            case "title":
                if (currentLang.equals("tr")) msg = "§6§l{0} EŞYA!";
                else if (currentLang.equals("de")) msg = "§6§l{0} GEGENSTÄNDE!";
                else msg = "§6§l{0} ITEMS!";
                break;
            case "desc":
                if (currentLang.equals("tr")) msg = "§eSunucuda tam {0} farklı eşya keşfedildi!";
                else if (currentLang.equals("de")) msg = "§eAuf dem Server wurden {0} verschiedene Gegenstände entdeckt!";
                else msg = "§eServer reached {0} different discovered items!";
                break;
            case "add":
                if (currentLang.equals("tr")) msg = "§aSınır başarıyla {0} blok genişletildi. Yeni sınır: {1}";
                else if (currentLang.equals("de")) msg = "§aGrenze erfolgreich um {0} Blöcke erweitert. Neue Grenze: {1}";
                else msg = "§aBorder successfully expanded by {0} blocks. New border: {1}";
                break;
            case "lang":
                if (currentLang.equals("tr")) msg = "§aDil Türkçe olarak ayarlandı!";
                else if (currentLang.equals("de")) msg = "§aSprache auf Deutsch eingestellt!";
                else msg = "§aLanguage set to English!";
                break;
        }
        // Placeholders are filled by position, and every occurrence is replaced. Extra arguments
        // are ignored, and a placeholder with no matching argument stays as literal text.
        for (int i = 0; i < args.length; i++) msg = msg.replace("{" + i + "}", args[i]);
        return msg;
    }
}
