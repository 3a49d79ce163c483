/*
 * Grows the first world's border as players pick up item types nobody has picked up before, and
 * records who found each one. Discoveries live in an insertion-ordered map that is read from and
 * written back to the plugin config, and every change to it or to the manual bonus is followed by
 * setupBorder, which derives the border width from the map size. A pickup event feeds
 * checkAndExpandBorder, which records the find, announces it and fires milestone advancements,
 * hardcore rewards and, at the last milestone, an End portal. The /itemborder command edits
 * settings and opens a paged chest menu whose clicks are cancelled and used only for page arrows.
 * A toggleable hardcore mode caps health and turns off regeneration. All player-facing text comes
 * from getMsg in English, Turkish or German.
 */
package com.garderen.itemborder;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.EndPortalFrame;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemBorder extends JavaPlugin implements Listener {

    /**
     * Marker holder that carries no inventory of its own; the single GUI_HOLDER instance is
     * compared by identity in the click and drag handlers to tell this plugin's menus apart from
     * every other inventory.
     */
    private static class BorderHolder implements InventoryHolder {
        @Override public Inventory getInventory() { return null; }
    }

    /**
     * One shared instance, so an identity check with == is enough; every menu built by openMenu is
     * created with it.
     */
    private static final InventoryHolder GUI_HOLDER = new BorderHolder();

    /**
     * Maps each discovered item type to the name of the player who first picked it up.
     * LinkedHashMap keeps discovery order, which openMenu relies on to list the newest finds first
     * and to number them; the map's size drives the border width.
     */
    private Map<Material, String> discoveredItems = new LinkedHashMap<>();
    private World mainWorld;
    /**
     * Language code read by getMsg; any value other than "tr" or "de" gets English text.
     */
    private String currentLang = "en";
    /**
     * Extra border width from /ib add, on top of the per-item growth; it can be negative, since
     * add accepts any number that parses.
     */
    private double manualBonus = 0.0;
    private boolean hardcoreMode = false;
    /**
     * Item slots per menu page: the top five rows of the 54-slot chest (slots 0 to 44), leaving
     * the bottom row for the arrows at 48 and 50 and the info paper at 49.
     */
    private static final int ITEMS_PER_PAGE = 45;

    @Override
    public void onEnable() {
        // Writes the bundled config only if no file exists yet; any missing key falls back to the
        // default given in the reads below.
        saveDefaultConfig();
        // The border is managed only in the first world in the server's list.
        mainWorld = Bukkit.getWorlds().get(0);
        currentLang = getConfig().getString("language", "en");
        manualBonus = getConfig().getDouble("manual-bonus", 0.0);
        hardcoreMode = getConfig().getBoolean("hardcore-mode", false);

        // Discoveries must be loaded before setupBorder, which sizes the border from their count;
        // hardcore effects reach only players already online here, and the rest get them on join.
        loadDiscoveredItems();
        setupBorder();
        if (hardcoreMode) applyHardcoreEffects();
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("itemborder").setExecutor(this);
        getLogger().info("ItemBorder V4 enabled! Language: " + currentLang.toUpperCase() + " | Hardcore: " + hardcoreMode);
    }

    @Override
    public void onDisable() { saveCurrentState(); }

    /**
     * Rebuilds the map from "discovered-items" entries in MATERIAL:player form; for example
     * "DIAMOND:Player1" credits DIAMOND to Player1. Entries with fewer than two parts, names
     * matchMaterial cannot resolve, and non-item materials are skipped; anything after the second
     * part is ignored. A repeated material takes the later player name but keeps its first
     * position in the order.
     */
    private void loadDiscoveredItems() {
        discoveredItems.clear();
        List<String> savedItems = getConfig().getStringList("discovered-items");
        for (String entry : savedItems) {
            try {
                String[] parts = entry.split(":");
                if (parts.length >= 2) {
                    Material mat = Material.matchMaterial(parts[0]);
                    if (mat != null && mat.isItem()) discoveredItems.put(mat, parts[1]);
                }
            } catch (Exception e) { getLogger().warning("Invalid item skipped: " + entry); }
        }
    }

    /**
     * Writes the map back in the MATERIAL:player form that loadDiscoveredItems reads, using the
     * enum name, together with the three settings, then saves the file to disk.
     */
    private void saveCurrentState() {
        List<String> itemsToSave = new ArrayList<>();
        for (Map.Entry<Material, String> entry : discoveredItems.entrySet()) {
            itemsToSave.add(entry.getKey().name() + ":" + entry.getValue());
        }
        getConfig().set("discovered-items", itemsToSave);
        getConfig().set("language", currentLang);
        getConfig().set("manual-bonus", manualBonus);
        getConfig().set("hardcore-mode", hardcoreMode);
        saveConfig();
    }

    /**
     * The border is centred on 0,0 and is 1 block wide, plus half a block per discovered item,
     * plus the manual bonus. Example: 10 items and a bonus of 2.0 give 1 + 5 + 2 = 8.0. Math.max
     * keeps the width at least 1.0, so 10 items with a bonus of -20 (-14.0) still leave a 1-block
     * border.
     */
    private void setupBorder() {
        WorldBorder border = mainWorld.getWorldBorder();
        border.setCenter(0, 0);
        double targetSize = 1.0 + (discoveredItems.size() * 0.5) + manualBonus;
        border.setSize(Math.max(1.0, targetSize));
    }

    /**
     * Sets Hard difficulty with no natural regeneration, and a 6.0 maximum health (three hearts)
     * for everyone online. Current health is lowered to the cap with Math.min rather than being
     * left above the new maximum.
     */
    private void applyHardcoreEffects() {
        mainWorld.setGameRule(GameRule.NATURAL_REGENERATION, false);
        mainWorld.setDifficulty(Difficulty.HARD);
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.setMaxHealth(6.0);
            p.setHealth(Math.min(p.getHealth(), 6.0));
        }
    }

    /**
     * Restores regeneration, Normal difficulty and the default maximum of 20.0; current health is
     * left as it is.
     */
    private void removeHardcoreEffects() {
        mainWorld.setGameRule(GameRule.NATURAL_REGENERATION, true);
        mainWorld.setDifficulty(Difficulty.NORMAL);
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.setMaxHealth(20.0);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        p.sendMessage(getMsg("join_msg"));
        // The hardcore cap is applied, and lifted again, on join because applyHardcoreEffects and
        // removeHardcoreEffects only reach players online at the time they run.
        if (hardcoreMode) {
            p.setMaxHealth(6.0);
            p.setHealth(Math.min(p.getHealth(), 6.0));
        } else if (p.getMaxHealth() == 6.0) p.setMaxHealth(20.0);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("itemborder")) return false;

        // menu and info are checked before the permission test, so any sender may use them; menu
        // sent by a non-player is accepted and does nothing.
        if (args.length == 1 && args[0].equalsIgnoreCase("menu")) {
            if (sender instanceof Player) openMenu((Player) sender, 0);
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("info")) {
            // Example: with 10 items and no bonus, the reply shows 10 items and a size of 6.0.
            sender.sendMessage(getMsg("border_info", String.valueOf(discoveredItems.size()), String.format("%.1f", mainWorld.getWorldBorder().getSize())));
            return true;
        }

        // Every other subcommand, including the bare /ib help line, needs itemborder.admin.
        if (!sender.hasPermission("itemborder.admin")) {
            sender.sendMessage("§cYou don't have permission!");
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage("§eItemBorder Commands: §f/ib <en|tr|de|add|menu|info|reload|reset|hardcore>");
            return true;
        }

        // Subcommands are matched without regard to case.
        String subCommand = args[0].toLowerCase();

        // Each of the three codes sets the language and saves it at once; the confirmation already
        // comes out in the new language because getMsg reads currentLang.
        if (subCommand.equals("en") || subCommand.equals("tr") || subCommand.equals("de")) {
            currentLang = subCommand;
            getConfig().set("language", currentLang);
            saveConfig();
            sender.sendMessage(getMsg("lang"));
            return true;
        }

        // The amount is added to the running bonus rather than replacing it. Example: 10 items, a
        // bonus of 0, then /ib add 4 gives 1 + 5 + 4 = 10.0. An add with no number or with extra
        // arguments falls through to the usage line.
        if (subCommand.equals("add") && args.length == 2) {
            try {
                double amount = Double.parseDouble(args[1]);
                manualBonus += amount;
                setupBorder();
                getConfig().set("manual-bonus", manualBonus);
                saveConfig();
                sender.sendMessage(getMsg("add", String.valueOf(amount), String.format("%.1f", mainWorld.getWorldBorder().getSize())));
            } catch (NumberFormatException e) { sender.sendMessage("§cPlease enter a valid number!"); }
            return true;
        }

        // Replaces all in-memory state with what the file on disk holds.
        if (subCommand.equals("reload")) {
            reloadConfig();
            // The old flag is kept so hardcore effects are applied or removed only when the value
            // changes; reloading with the same value leaves players' health alone.
            boolean wasHardcore = hardcoreMode;
            currentLang = getConfig().getString("language", "en");
            manualBonus = getConfig().getDouble("manual-bonus", 0.0);
            hardcoreMode = getConfig().getBoolean("hardcore-mode", false);
            loadDiscoveredItems();
            setupBorder();
            if (hardcoreMode && !wasHardcore) applyHardcoreEffects();
            else if (!hardcoreMode && wasHardcore) removeHardcoreEffects();
            sender.sendMessage("§aConfig reloaded! Total items: " + discoveredItems.size());
            return true;
        }

        // Clears discoveries and the bonus, which shrinks the border back to 1.0; language and
        // hardcore mode are kept. Advancements already awarded are not taken back.
        if (subCommand.equals("reset")) {
            discoveredItems.clear();
            manualBonus = 0.0;
            setupBorder();
            saveCurrentState();
            Bukkit.broadcastMessage("§c§lItemBorder has been reset by an admin!");
            return true;
        }

        // Toggles the flag, saves it, and applies or lifts the effects for online players right
        // away; players who are offline get the matching change in onPlayerJoin.
        if (subCommand.equals("hardcore")) {
            hardcoreMode = !hardcoreMode;
            getConfig().set("hardcore-mode", hardcoreMode);
            saveConfig();
            if (hardcoreMode) {
                applyHardcoreEffects();
                Bukkit.broadcastMessage(getMsg("hardcore_enabled"));
            } else {
                removeHardcoreEffects();
                Bukkit.broadcastMessage(getMsg("hardcore_disabled"));
            }
            return true;
        }

        // Reached by unknown subcommands and by a malformed add.
        sender.sendMessage("§eUsage: /ib <en|tr|de|add|menu|info|reload|reset|hardcore>");
        return true;
    }

    /**
     * Builds one page of the discovery list, newest first. The page is clamped into range, so
     * callers may pass -1 or one past the end. Example with 100 items: ceil(100/45) = 3 pages;
     * page 0 runs from index 99 down to 55 (45 items), page 1 from 54 to 10, and page 2 from 9 to
     * 0 (10 items). With no items there is still one page, and the loop does not run.
     */
    private void openMenu(Player player, int page) {
        List<Map.Entry<Material, String>> items = new ArrayList<>(discoveredItems.entrySet());
        int totalPages = Math.max(1, (int) Math.ceil((double) items.size() / ITEMS_PER_PAGE));
        page = Math.max(0, Math.min(page, totalPages - 1));

        // The title carries "(page/total)" because onInventoryClick reads the current page back
        // from it.
        Inventory inv = Bukkit.createInventory(GUI_HOLDER, 54, getMsg("gui_title") + " (" + (page + 1) + "/" + totalPages + ")");

        int startIndex = items.size() - 1 - (page * ITEMS_PER_PAGE);
        int endIndex = Math.max(0, startIndex - ITEMS_PER_PAGE + 1);

        int slot = 0;
        for (int i = startIndex; i >= endIndex && i >= 0; i--) {
            Map.Entry<Material, String> entry = items.get(i);
            ItemStack displayItem = new ItemStack(entry.getKey());
            ItemMeta meta = displayItem.getItemMeta();
            if (meta != null) {
                meta.setDisplayName("§e" + formatMaterialName(entry.getKey().name()));
                // The second lore line is the 1-based position in discovery order, so the newest
                // item on page 0 shows the total count.
                meta.setLore(Arrays.asList("§7" + getMsg("found_by") + ": §a" + entry.getValue(), "§7#" + (i + 1)));
                displayItem.setItemMeta(meta);
            }
            inv.setItem(slot++, displayItem);
        }

        // The back arrow appears only after the first page and the forward arrow only before the
        // last; onInventoryClick acts on those slots whether or not an arrow is there.
        if (page > 0) {
            ItemStack prev = new ItemStack(Material.ARROW);
            ItemMeta prevMeta = prev.getItemMeta();
            prevMeta.setDisplayName("§a« " + getMsg("prev_page"));
            prev.setItemMeta(prevMeta);
            inv.setItem(48, prev);
        }

        if (page < totalPages - 1) {
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta nextMeta = next.getItemMeta();
            nextMeta.setDisplayName("§a" + getMsg("next_page") + " »");
            next.setItemMeta(nextMeta);
            inv.setItem(50, next);
        }

        ItemStack info = new ItemStack(Material.PAPER);
        ItemMeta infoMeta = info.getItemMeta();
        infoMeta.setDisplayName("§6" + getMsg("border_info_short"));
        List<String> lore = new ArrayList<>(Arrays.asList(
                "§7" + getMsg("total_items") + ": §f" + discoveredItems.size(),
                "§7" + getMsg("border_size") + ": §f" + String.format("%.1f", mainWorld.getWorldBorder().getSize())
        ));
        if (hardcoreMode) lore.add("§c❤ Hardcore Mode: ON");
        infoMeta.setLore(lore);
        info.setItemMeta(infoMeta);
        inv.setItem(49, info);

        player.openInventory(inv);
    }

    /**
     * Turns an enum name into title-case words; for example "DIAMOND_SWORD" becomes "Diamond
     * Sword". Empty pieces from doubled underscores are skipped, and trim drops the trailing
     * space.
     */
    private String formatMaterialName(String name) {
        StringBuilder result = new StringBuilder();
        String[] words = name.toLowerCase().split("_");
        for (String word : words) {
            if (!word.isEmpty()) {
                result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(" ");
            }
        }
        return result.toString().trim();
    }

    @EventHandler
    public void onPlayerPickup(EntityPickupItemEvent event) {
        // Only player pickups count; items picked up by other entities are ignored.
        if (event.getEntity() instanceof Player) {
            checkAndExpandBorder(event.getItem().getItemStack().getType(), (Player) event.getEntity());
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only this plugin's menus are handled. Every click in such a view is cancelled, including
        // clicks in the player's own inventory below, so no item can be moved.
        if (event.getInventory().getHolder() != GUI_HOLDER) return;
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();

        // Raw slots 0 to 53 are the chest; 48 and 50 are the arrow slots set in openMenu.
        int slot = event.getRawSlot();
        String title = event.getView().getTitle();
        int currentPage = 0;
        try {
            // Takes the page number from a title ending in "(page/total)". Example: "Discovered
            // Items (2/3)" gives "2", so currentPage is 1. If the title does not match, replaceAll
            // returns it unchanged, parseInt fails and the page stays 0.
            String pageStr = title.replaceAll(".*\\((\\d+)/.*", "$1");
            currentPage = Integer.parseInt(pageStr) - 1;
        } catch (Exception e) { /* ignore */ }

        // Clicking 48 on page 0 asks for page -1, which openMenu clamps back to 0; clicking 50 on
        // the last page is clamped the same way.
        if (slot == 48) {
            openMenu(player, currentPage - 1);
        } else if (slot == 50) {
            openMenu(player, currentPage + 1);
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // Drags are cancelled too, since a drag does not raise a click event.
        if (event.getInventory().getHolder() == GUI_HOLDER) event.setCancelled(true);
    }

    /**
     * Records a first find and grows the border. AIR, non-item materials and types already in the
     * map are ignored, so the first player to pick up a type keeps the credit.
     */
    private void checkAndExpandBorder(Material material, Player player) {
        if (material == Material.AIR || !material.isItem() || discoveredItems.containsKey(material)) return;

        discoveredItems.put(material, player.getName());
        // Saved at once, so a reload that re-reads the config keeps this discovery.
        saveCurrentState();
        // The count is taken after the put, so it already includes this find and can equal a
        // milestone.
        int itemCount = discoveredItems.size();
        setupBorder();
        double newSize = mainWorld.getWorldBorder().getSize();

        for (Player p : Bukkit.getOnlinePlayers()) {
            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f);
            // Everyone online hears the sound and sees the finder, the item and the new border
            // width in the action bar.
            p.sendActionBar(getMsg("found", player.getName(), formatMaterialName(material.name()), String.format("%.1f", newSize)));
        }

        // A milestone fires only when the count equals it exactly, and the count grows by one per
        // find. The first match ends the loop, and rewards are given only in hardcore mode.
        int[] milestones = {10, 25, 50, 100, 250, 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000};
        for (int m : milestones) {
            if (itemCount == m) {
                createAndGrantAdvancement(m);
                if (hardcoreMode) giveHardcoreReward(m);
                break;
            }
        }

        // The last milestone also builds an End portal at spawn.
        if (itemCount == 100000) {
            spawnEndPortal();
            Bukkit.broadcastMessage(getMsg("end_spawned"));
        }
    }

    /**
     * Every online player gets a full set of the milestone's rewards, and offline players get
     * nothing. Counts that are not milestones get an empty array and stop here.
     */
    private void giveHardcoreReward(int milestone) {
        ItemStack[] rewards = getMilestoneRewards(milestone);
        if (rewards.length == 0) return;

        for (Player p : Bukkit.getOnlinePlayers()) {
            for (ItemStack item : rewards) {
                if (item != null) {
                    // addItem returns whatever did not fit; those stacks are dropped at the
                    // player's location instead. It is given a copy, as it may lower the amount of
                    // the stack it is handed, which the next player gets too.
                    p.getInventory().addItem(item.clone()).values().forEach(drop -> p.getWorld().dropItemNaturally(p.getLocation(), drop));
                }
            }
            p.sendMessage(getMsg("hardcore_reward", String.valueOf(milestone)));
            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
        }
    }

    /**
     * A reward table keyed by the same values as the milestones in checkAndExpandBorder; any other
     * number gets an empty array.
     */
    private ItemStack[] getMilestoneRewards(int milestone) {
        return switch (milestone) {
            case 10 -> new ItemStack[]{new ItemStack(Material.GOLDEN_APPLE, 3), new ItemStack(Material.COOKED_BEEF, 16)};
            case 25 -> new ItemStack[]{new ItemStack(Material.GOLDEN_APPLE, 5), new ItemStack(Material.EXPERIENCE_BOTTLE, 16)};
            case 50 -> new ItemStack[]{new ItemStack(Material.ENCHANTED_GOLDEN_APPLE, 1), new ItemStack(Material.DIAMOND, 5)};
            case 100 -> new ItemStack[]{new ItemStack(Material.ENCHANTED_GOLDEN_APPLE, 3), new ItemStack(Material.TOTEM_OF_UNDYING, 1), new ItemStack(Material.DIAMOND_CHESTPLATE, 1)};
            case 250 -> new ItemStack[]{new ItemStack(Material.TOTEM_OF_UNDYING, 2), new ItemStack(Material.DIAMOND_SWORD, 1)};
            case 500 -> new ItemStack[]{new ItemStack(Material.TOTEM_OF_UNDYING, 3), new ItemStack(Material.NETHERITE_INGOT, 2)};
            case 1000 -> new ItemStack[]{new ItemStack(Material.TOTEM_OF_UNDYING, 5), new ItemStack(Material.NETHERITE_CHESTPLATE, 1)};
            case 2500 -> new ItemStack[]{new ItemStack(Material.TOTEM_OF_UNDYING, 8), new ItemStack(Material.SHULKER_BOX, 2)};
            case 5000 -> new ItemStack[]{new ItemStack(Material.TOTEM_OF_UNDYING, 10), new ItemStack(Material.ELYTRA, 1), new ItemStack(Material.SHULKER_SHELL, 6)};
            case 10000 -> new ItemStack[]{new ItemStack(Material.TOTEM_OF_UNDYING, 16), new ItemStack(Material.NETHER_STAR, 1), new ItemStack(Material.BEACON, 1)};
            case 25000 -> new ItemStack[]{new ItemStack(Material.TOTEM_OF_UNDYING, 24), new ItemStack(Material.BEACON, 3), new ItemStack(Material.NETHERITE_BLOCK, 5)};
            case 50000 -> new ItemStack[]{new ItemStack(Material.TOTEM_OF_UNDYING, 32), new ItemStack(Material.BEACON, 5), new ItemStack(Material.NETHERITE_BLOCK, 16)};
            case 100000 -> new ItemStack[]{new ItemStack(Material.TOTEM_OF_UNDYING, 64), new ItemStack(Material.BEACON, 10), new ItemStack(Material.NETHERITE_BLOCK, 32), new ItemStack(Material.DRAGON_EGG, 1)};
            default -> new ItemStack[0];
        };
    }

    /**
     * Builds a filled End portal at the spawn column. Y is set to the highest block there, so the
     * ring of twelve frames and the 3x3 portal all sit on that one layer.
     */
    private void spawnEndPortal() {
        Location spawnLoc = mainWorld.getSpawnLocation();
        int y = mainWorld.getHighestBlockYAt(spawnLoc);
        spawnLoc.setY(y);

        // Three frames on each side of a 5x5 square with empty corners, around the 3x3 centre;
        // each entry in frameFaces belongs to the position at the same index here.
        int[][] framePositions = {
            {-2, 0, -1}, {-2, 0, 0}, {-2, 0, 1},
            {2, 0, -1}, {2, 0, 0}, {2, 0, 1},
            {-1, 0, -2}, {0, 0, -2}, {1, 0, -2},
            {-1, 0, 2}, {0, 0, 2}, {1, 0, 2}
        };

        BlockFace[] frameFaces = {
            BlockFace.WEST, BlockFace.WEST, BlockFace.WEST,
            BlockFace.EAST, BlockFace.EAST, BlockFace.EAST,
            BlockFace.NORTH, BlockFace.NORTH, BlockFace.NORTH,
            BlockFace.SOUTH, BlockFace.SOUTH, BlockFace.SOUTH
        };

        for (int i = 0; i < framePositions.length; i++) {
            int[] pos = framePositions[i];
            Location frameLoc = spawnLoc.clone().add(pos[0], pos[1], pos[2]);
            frameLoc.getBlock().setType(Material.END_PORTAL_FRAME);
            // The block data is read after setType, so facing and eye can be set on it, and then
            // written back; without setBlockData the changes would stay on the copy.
            if (frameLoc.getBlock().getBlockData() instanceof EndPortalFrame) {
                EndPortalFrame frame = (EndPortalFrame) frameLoc.getBlock().getBlockData();
                frame.setFacing(frameFaces[i]);
                frame.setEye(true);
                frameLoc.getBlock().setBlockData(frame);
            }
        }

        // Fills the 3x3 centre with portal blocks; clone is needed because add changes the
        // Location it is called on.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                spawnLoc.clone().add(dx, 0, dz).getBlock().setType(Material.END_PORTAL);
            }
        }
    }

    /**
     * Registers an advancement for each milestone under this plugin's namespace, such as
     * milestone_10, if the server does not have it yet, and then awards it. Its single criterion
     * uses the impossible trigger, so it can be gained only through awardCriteria here, and the
     * name "unlock" must match in both places.
     */
    private void createAndGrantAdvancement(int count) {
        NamespacedKey key = new NamespacedKey(this, "milestone_" + count);
        if (Bukkit.getAdvancement(key) == null) {
            JsonObject icon = new JsonObject();
            icon.addProperty("id", "minecraft:totem_of_undying");
            JsonObject display = new JsonObject();
            display.add("icon", icon);
            // Title and description are fixed in the language that is active when the advancement
            // is first built.
            display.addProperty("title", "§6§l" + count + " " + getMsg("items_word"));
            display.addProperty("description", getMsg("desc", String.valueOf(count)));
            display.addProperty("frame", "challenge");
            display.addProperty("show_toast", true);
            display.addProperty("announce_to_chat", true);
            display.addProperty("hidden", false);
            JsonObject criteria = new JsonObject();
            JsonObject unlock = new JsonObject();
            unlock.addProperty("trigger", "minecraft:impossible");
            criteria.add("unlock", unlock);
            JsonObject json = new JsonObject();
            json.add("display", display);
            json.add("criteria", criteria);
            try {
                // A failure is logged, and the lookup below then finds nothing, so no one is
                // awarded.
                Bukkit.getUnsafe().loadAdvancement(key, json.toString());
            } catch (Exception e) { getLogger().warning("Failed to create advancement: " + e.getMessage()); }
        }
        // Looked up again so that an advancement just loaded is found; only players online now
        // receive it, and those who already have it done are skipped.
        Advancement adv = Bukkit.getAdvancement(key);
        if (adv != null) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                AdvancementProgress progress = p.getAdvancementProgress(adv);
                if (!progress.isDone()) progress.awardCriteria("unlock");
            }
        }
    }

    /**
     * Looks up fixed text by key in tr, de or, for any other code, English, then replaces {0}, {1}
     * and so on with the arguments in order. Example: getMsg("found", "Player1", "Diamond", "8.0")
     * in English gives "§aPlayer1 §bfound Diamond§a! Border: §c8.0". An unknown key yields an
     * empty string.
     */
    private String getMsg(String key, String... args) {
        String msg = "";
        switch (key) {
            case "join_msg":
                if (currentLang.equals("tr")) msg = "§6[ItemBorder] §eSınır, bulunan her yeni eşyayla genişler. Listeyi görmek için §b/ib menu §eyaz!";
                else if (currentLang.equals("de")) msg = "§6[ItemBorder] §eDie Grenze erweitert sich mit neuen Items. Tippe §b/ib menu§e!";
                else msg = "§6[ItemBorder] §eThe border expands with new items. Type §b/ib menu §eto see the list!";
                break;
            case "gui_title":
                if (currentLang.equals("tr")) msg = "Keşfedilen Eşyalar";
                else if (currentLang.equals("de")) msg = "Entdeckte Gegenstände";
                else msg = "Discovered Items";
                break;
            case "found_by":
                if (currentLang.equals("tr")) msg = "Bulan Kişi";
                else if (currentLang.equals("de")) msg = "Gefunden von";
                else msg = "Found by";
                break;
            case "end_spawned":
                if (currentLang.equals("tr")) msg = "§5§l[!] 100.000 EŞYA BULUNDU! BAŞLANGIÇ NOKTASINDA END PORTALI OLUŞTU!";
                else if (currentLang.equals("de")) msg = "§5§l[!] 100.000 ITEMS GEFUNDEN! ENDPORTAL AM SPAWN ERSTELLT!";
                else msg = "§5§l[!] 100,000 ITEMS FOUND! END PORTAL SPAWNED AT SPAWN POINT!";
                break;
            case "found":
                if (currentLang.equals("tr")) msg = "§a{0} §b{1} §abuldu! Sınır: §c{2}";
                else if (currentLang.equals("de")) msg = "§a{0} §bhat {1} §agefunden! Grenze: §c{2}";
                else msg = "§a{0} §bfound {1}§a! Border: §c{2}";
                break;
            case "desc":
                if (currentLang.equals("tr")) msg = "§eSunucuda tam {0} farklı eşya keşfedildi!";
                else if (currentLang.equals("de")) msg = "§eAuf dem Server wurden {0} verschiedene Gegenstände entdeckt!";
                else msg = "§eServer reached {0} different discovered items!";
                break;
            case "add":
                if (currentLang.equals("tr")) msg = "§aSınır başarıyla {0} blok genişletildi. Yeni sınır: §c{1}";
                else if (currentLang.equals("de")) msg = "§aGrenze erfolgreich um {0} Blöcke erweitert. Neue Grenze: §c{1}";
                else msg = "§aBorder successfully expanded by {0} blocks. New border: §c{1}";
                break;
            case "lang":
                if (currentLang.equals("tr")) msg = "§aDil Türkçe olarak ayarlandı!";
                else if (currentLang.equals("de")) msg = "§aSprache auf Deutsch eingestellt!";
                else msg = "§aLanguage set to English!";
                break;
            case "border_info":
                if (currentLang.equals("tr")) msg = "§6[ItemBorder] §eToplam eşya: §b{0} §e| Sınır büyüklüğü: §c{1}";
                else if (currentLang.equals("de")) msg = "§6[ItemBorder] §eGesamtitems: §b{0} §e| Grenzgröße: §c{1}";
                else msg = "§6[ItemBorder] §eTotal items: §b{0} §e| Border size: §c{1}";
                break;
            case "border_info_short":
                if (currentLang.equals("tr")) msg = "Sınır Bilgisi";
                else if (currentLang.equals("de")) msg = "Grenzinfo";
                else msg = "Border Info";
                break;
            case "total_items":
                if (currentLang.equals("tr")) msg = "Toplam Eşya";
                else if (currentLang.equals("de")) msg = "Gesamtitems";
                else msg = "Total Items";
                break;
            case "border_size":
                if (currentLang.equals("tr")) msg = "Sınır Büyüklüğü";
                else if (currentLang.equals("de")) msg = "Grenzgröße";
                else msg = "Border Size";
                break;
            case "prev_page":
                if (currentLang.equals("tr")) msg = "Önceki Sayfa";
                else if (currentLang.equals("de")) msg = "Vorherige Seite";
                else msg = "Previous Page";
                break;
            case "next_page":
                if (currentLang.equals("tr")) msg = "Sonraki Sayfa";
                else if (currentLang.equals("de")) msg = "Nächste Seite";
                else msg = "Next Page";
                break;
            // Returns at once and so skips the placeholder loop; this key takes no arguments.
            case "items_word":
                if (currentLang.equals("tr")) return "EŞYA";
                else if (currentLang.equals("de")) return "GEGENSTÄNDE";
                else return "ITEMS";
            case "hardcore_enabled":
                if (currentLang.equals("tr")) msg = "§c§l☠ HARDCORE MOD AÇILDI! §7Can 3 kalbe düştü, yenilenme yok, başarım ödülleri aktif!";
                else if (currentLang.equals("de")) msg = "§c§l☠ HARDCORE-MODUS AKTIVIERT! §7Leben auf 3 Herzen reduziert, keine Regeneration, Meilenstein-Belohnungen aktiv!";
                else msg = "§c§l☠ HARDCORE MODE ENABLED! §7Health reduced to 3 hearts, no regen, milestone rewards active!";
                break;
            case "hardcore_disabled":
                if (currentLang.equals("tr")) msg = "§aHardcore mod devre dışı bırakıldı!";
                else if (currentLang.equals("de")) msg = "§aHardcore-Modus deaktiviert!";
                else msg = "§aHardcore mode disabled!";
                break;
            case "hardcore_reward":
                if (currentLang.equals("tr")) msg = "§6§lHARDCORE ÖDÜLÜ: §e{0} eşya başarımı için ödüllerini al!";
                else if (currentLang.equals("de")) msg = "§6§lHARDCORE BELOHNUNG: §eErhalte Belohnungen für {0} Gegenstände!";
                else msg = "§6§lHARDCORE REWARD: §eClaim your rewards for reaching {0} items!";
                break;
        }

        // A placeholder with no matching argument stays in the text as written.
        for (int i = 0; i < args.length; i++) msg = msg.replace("{" + i + "}", args[i]);
        return msg;
    }
}
