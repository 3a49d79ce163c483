/*
 * Tests ItemBorder V4 end to end, like the V2 suite: a StandInServer over a temporary folder loads
 * the plugin from target/classes, runs console lines, and the tests check log lines and
 * plugins/ItemBorder/config.yml. Items are stored as MATERIAL:finder entries. The tests cover the
 * paged discovery menu, hardcore mode (world rules, difficulty, maximum health), reload, reset and
 * milestone rewards. Sizes follow 1 + 0.5 per item + the manual bonus, shown no lower than 1.0.
 * writeConfig before start seeds a save, and writeConfig after start mimics a hand edit read by
 * "ib reload".
 */
package com.garderen.itemborder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** ItemBorder V4 loaded by the stand-in server from its plugin.yml and driven by console lines. */
class ItemBorderTest {
    /**
     * Every item material except AIR, in enum order, so pickUp(p, 0, n) always finds the same n
     * distinct items.
     */
    static final Material[] ITEMS = Arrays.stream(Material.values()).filter(m -> m.isItem() && m != Material.AIR).toArray(Material[]::new);

    @TempDir Path dir;
    StandInServer server;

    /**
     * Replaces any earlier server without stopping it; state reaches the next start only through
     * the folder.
     */
    void start(String... lines) throws Exception {
        server = new StandInServer(dir);
        server.load(Path.of("target/classes"));
        run(lines);
    }

    void run(String... lines) {
        for (String line : lines) server.run(line);
    }

    /**
     * Picks up ITEMS[from] to ITEMS[to - 1], one line each.
     */
    void pickUp(String player, int from, int to) {
        for (int i = from; i < to; i++) run("pickup " + player + " " + ITEMS[i]);
    }

    void shows(String... lines) {
        for (String line : lines) assertTrue(server.log.contains(line), "not shown: " + line);
    }

    long count(String prefix) { return server.log.stream().filter(l -> l.startsWith(prefix)).count(); }

    /**
     * Last matching line, or "" when none matches, which then fails any assertEquals against a
     * real line.
     */
    String last(String prefix) { return server.log.stream().filter(l -> l.startsWith(prefix)).reduce((a, b) -> b).orElse(""); }

    Path config() { return dir.resolve("plugins/ItemBorder/config.yml"); }

    /**
     * Creates the folder first because the plugin may not have written it yet.
     */
    void writeConfig(String yaml) throws Exception {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), yaml);
    }

    @Test
    void defaultConfigGivesBorderOfOneAndCommandList() throws Exception {
        start("join Steve op", "as Steve itemborder");
        shows("[border] size 1.0 centred on 0.0,0.0", "[ItemBorder] INFO: ItemBorder V4 enabled! Language: EN | Hardcore: false",
                "[Steve] §eItemBorder Commands: §f/ib <en|tr|de|add|menu|info|reload|reset|hardcore>");
    }

    @Test
    void enableReadsItemsWithFindersAndDropsBadEntries() throws Exception {
        writeConfig("language: de\nmanual-bonus: 1\nhardcore-mode: true\n"
                + "discovered-items: ['DIAMOND:Steve', 'stone:Alex', 'BOGUS:x', 'END_PORTAL:x', 'GOLD_INGOT']\n");
        start("join Steve", "as Steve ib menu");
        // Only DIAMOND and lowercase stone survive: BOGUS is unknown, END_PORTAL is no item and
        // GOLD_INGOT lacks a finder. 1 + bonus 1 + 2 × 0.5 = 3.0.
        shows("[border] size 3.0 centred on 0.0,0.0", "[world] game rule naturalRegeneration = false", "[world] difficulty HARD",
                "[ItemBorder] INFO: ItemBorder V4 enabled! Language: DE | Hardcore: true",
                "[Steve]   slot 0: STONE x1 \"§eStone\" [§7Gefunden von: §aAlex, §7#2]",
                "[Steve]   slot 1: DIAMOND x1 \"§eDiamond\" [§7Gefunden von: §aSteve, §7#1]");
        // Three slot lines: the two kept items and one further entry, so none of the three
        // rejected entries took a slot.
        assertEquals(3, count("[Steve]   slot"));
    }

    @Test
    void stopSavesEverythingAndNextStartRestoresIt() throws Exception {
        // Border before stop: 1 + 0.5 + 2 = 3.5.
        start("join Steve op", "pickup Steve DIAMOND_SWORD", "ib add 2", "ib hardcore", "ib tr", "stop");
        String saved = Files.readString(config());
        // Each item is saved with its finder, as "- DIAMOND_SWORD:Steve".
        for (String line : new String[] {"language: tr", "manual-bonus: 2.0", "hardcore-mode: true", "- DIAMOND_SWORD:Steve"}) {
            assertTrue(saved.contains(line), saved);
        }
        start("join Steve", "as Steve ib menu");
        shows("[border] size 3.5 centred on 0.0,0.0", "[ItemBorder] INFO: ItemBorder V4 enabled! Language: TR | Hardcore: true",
                "[Steve]   slot 0: DIAMOND_SWORD x1 \"§eDiamond Sword\" [§7Bulan Kişi: §aSteve, §7#1]");
    }

    @Test
    void joinWelcomesAndCapsHealthInHardcore() throws Exception {
        // Alex joins while hardcore is on; Steve joined before it was turned on.
        start("join Steve", "ib hardcore", "join Alex");
        shows("[Steve] §6[ItemBorder] §eThe border expands with new items. Type §b/ib menu §eto see the list!");
        // In hardcore the maximum health is 6 (three hearts).
        assertEquals("[Alex] health 6.0/6.0", last("[Alex] health"));
        run("quit Alex", "ib hardcore", "join Alex");
        // Alex was offline when hardcore was turned off, yet on rejoining his maximum goes back to
        // 20 while his health stays 6.
        assertEquals("[Alex] health 6.0/20.0", last("[Alex] health"));
    }

    /**
     * 46 items fill page one's 45 item slots and leave one item for page two.
     */
    void openMenuOf46Items() throws Exception {
        start("join Steve");
        pickUp("Steve", 0, 46);
        run("as Steve ib menu");
    }

    @Test
    void menuShowsNewestFirstOnPagesOf45() throws Exception {
        openMenuOf46Items();
        // The info paper reports 46 items and a border of 1 + 46 × 0.5 = 24.0.
        shows("[Steve] opened \"Discovered Items (1/2)\" of 54 slots",
                "[Steve]   slot 50: ARROW x1 \"§aNext Page »\" []",
                "[Steve]   slot 49: PAPER x1 \"§6Border Info\" [§7Total Items: §f46, §7Border Size: §f24.0]");
        // Newest first: slot 0 holds the 46th pickup, ITEMS[45], numbered #46.
        assertTrue(last("[Steve]   slot 0:").startsWith("[Steve]   slot 0: " + ITEMS[45] + " x1") && last("[Steve]   slot 0:").endsWith("§7#46]"));
        // Slot 44 is the last item slot on a page, so it shows #2.
        assertTrue(last("[Steve]   slot 44:").endsWith("§7#2]"));
        // Page one has no previous-page arrow.
        assertEquals(0, count("[Steve]   slot 48"));
        int lines = server.log.size();
        run("ib menu");
        // The console cannot open the menu, and the test expects not a single log line from the
        // attempt.
        assertEquals(lines, server.log.size());
    }

    @Test
    void menuClicksAreCancelledAndArrowsTurnPages() throws Exception {
        openMenuOf46Items();
        // Clicking the next arrow in slot 50 opens page two.
        run("click Steve 50");
        shows("[Steve] opened \"Discovered Items (2/2)\" of 54 slots", "[Steve]   slot 48: ARROW x1 \"§a« Previous Page\" []");
        // Page two holds the one item left, the first pickup.
        assertTrue(last("[Steve]   slot 0:").endsWith("§7#1]"));
        // Slot 60 lies outside the 54-slot menu, so it is in Steve's own inventory; Alex clicks
        // with no menu open.
        run("click Steve 48", "click Steve 60", "drag Steve", "join Alex", "give Alex STONE", "click Alex 0");
        // Clicking the previous arrow in slot 48 went back to page one.
        assertEquals("[Steve] opened \"Discovered Items (1/2)\" of 54 slots", last("[Steve] opened"));
        // While the menu is open, every click and drag is cancelled, even in the player's own
        // inventory, but Alex's click outside any menu goes through.
        shows("[Steve] click 50 cancelled", "[Steve] click 48 cancelled", "[Steve] click 60 cancelled", "[Steve] drag cancelled",
                "[Alex] click 0 allowed");
    }

    @Test
    void infoIsOpenToEveryone() throws Exception {
        start("join Alex", "pickup Alex DIAMOND", "as Alex ib info");
        // 1 + 0.5 = 1.5 for the one DIAMOND.
        shows("[Alex] §6[ItemBorder] §eTotal items: §b1 §e| Border size: §c1.5");
    }

    @Test
    void adminCommandsNeedPermission() throws Exception {
        start("join Alex");
        // The empty entry sends "ib " alone, so even the bare command list needs permission.
        for (String sub : new String[] {"add 1", "reset", "hardcore", "reload", "de", ""}) run("as Alex ib " + sub);
        assertEquals(6, count("[Alex] §cYou don't have permission!"));
        assertEquals(1, count("[border]"));
        // Neither the border nor any world setting changed after start-up.
        assertEquals(0, count("[world]"));
    }

    @Test
    void bareCommandListsAndUnknownGivesUsage() throws Exception {
        start("ib", "ib grow");
        shows("[CONSOLE] §eItemBorder Commands: §f/ib <en|tr|de|add|menu|info|reload|reset|hardcore>",
                "[CONSOLE] §eUsage: /ib <en|tr|de|add|menu|info|reload|reset|hardcore>");
    }

    @Test
    void languageIsSavedAndConfirmedInIt() throws Exception {
        start("ib tr");
        shows("[CONSOLE] §aDil Türkçe olarak ayarlandı!");
        assertTrue(Files.readString(config()).contains("language: tr"));
    }

    @Test
    void addKeepsBorderAtLeastOneAndRejectsBadNumbers() throws Exception {
        // 2.5 gives 3.5; -100 takes the bonus to -97.5, and the border is shown and set at the 1.0
        // floor.
        start("ib add 2.5", "ib add -100", "ib add x");
        shows("[CONSOLE] §aBorder successfully expanded by 2.5 blocks. New border: §c3.5",
                "[CONSOLE] §aBorder successfully expanded by -100.0 blocks. New border: §c1.0",
                "[CONSOLE] §cPlease enter a valid number!");
        assertEquals("[border] size 1.0 centred on 0.0,0.0", last("[border]"));
        // The bonus is saved as -97.5, not raised to match the floor.
        assertTrue(Files.readString(config()).contains("manual-bonus: -97.5"));
    }

    @Test
    void reloadTakesEditedConfigAndAppliesHardcoreOnlyOnChange() throws Exception {
        start("join Steve");
        // Hand edit after start: one item, bonus 3 and hardcore, so 1 + 0.5 + 3 = 4.5.
        writeConfig("language: de\nmanual-bonus: 3\nhardcore-mode: true\ndiscovered-items: ['DIAMOND:Alex']\n");
        run("ib reload", "ib reload", "ib info");
        // The reload also caps Steve's health, and info then answers in German.
        shows("[CONSOLE] §aConfig reloaded! Total items: 1", "[border] size 4.5 centred on 0.0,0.0", "[Steve] health 6.0/6.0",
                "[CONSOLE] §6[ItemBorder] §eGesamtitems: §b1 §e| Grenzgröße: §c4.5");
        // Two reloads with hardcore on still set naturalRegeneration only once, since the second
        // finds no change.
        assertEquals(1, count("[world] game rule naturalRegeneration = false"));
        // Keys that are left out fall back: no items, no bonus, hardcore off.
        writeConfig("hardcore-mode: false\n");
        run("ib reload");
        shows("[world] game rule naturalRegeneration = true", "[CONSOLE] §aConfig reloaded! Total items: 0");
        run("pickup Steve STONE", "ib reload");
        // The STONE picked up after the last edit still counts after this reload.
        assertEquals("[CONSOLE] §aConfig reloaded! Total items: 1", last("[CONSOLE] §aConfig"));
    }

    @Test
    void resetClearsItemsAndBonusButKeepsLanguageAndHardcore() throws Exception {
        // DIAMOND, bonus 3, German and hardcore are all set before the reset, which goes to both
        // Steve and the console.
        start("join Steve", "pickup Steve DIAMOND", "ib add 3", "ib de", "ib hardcore", "ib reset");
        shows("[Steve] §c§lItemBorder has been reset by an admin!", "[CONSOLE] §c§lItemBorder has been reset by an admin!");
        assertEquals("[border] size 1.0 centred on 0.0,0.0", last("[border]"));
        String saved = Files.readString(config());
        // The saved file keeps the language and hardcore, but the items and bonus are cleared.
        for (String line : new String[] {"language: de", "manual-bonus: 0.0", "hardcore-mode: true", "discovered-items: []"}) {
            assertTrue(saved.contains(line), saved);
        }
    }

    @Test
    void hardcoreTogglesRulesDifficultyAndMaximumHealth() throws Exception {
        start("join Steve", "ib hardcore");
        // Turning hardcore on sets regeneration off, HARD difficulty and a maximum health of 6,
        // with full health.
        shows("[world] game rule naturalRegeneration = false", "[world] difficulty HARD", "[Steve] health 6.0/6.0",
                "[Steve] §c§l☠ HARDCORE MODE ENABLED! §7Health reduced to 3 hearts, no regen, milestone rewards active!");
        run("ib hardcore");
        // Turning it off restores regeneration, NORMAL difficulty and a maximum of 20, while
        // health stays at 6.
        shows("[world] game rule naturalRegeneration = true", "[world] difficulty NORMAL", "[Steve] health 6.0/20.0",
                "[Steve] §aHardcore mode disabled!");
    }

    @Test
    void pickupOfNewItemWidensBorderForEveryone() throws Exception {
        // Alex's repeat DIAMOND_SWORD, AIR and END_PORTAL (no item) must add nothing.
        start("join Steve", "join Alex", "pickup Steve DIAMOND_SWORD", "pickup Alex DIAMOND_SWORD", "pickup Alex AIR", "pickup Alex END_PORTAL");
        for (String p : new String[] {"Steve", "Alex"}) {
            // V4 announces the display name, not the material name.
            shows("[" + p + "] sound ENTITY_EXPERIENCE_ORB_PICKUP", "[" + p + "] action bar: §aSteve §bfound Diamond Sword§a! Border: §c1.5");
        }
        // The start-up line plus one widening, for the first DIAMOND_SWORD only.
        assertEquals(2, count("[border]"));
    }

    @Test
    void milestonesGrantAdvancementAndHardcoreRewards() throws Exception {
        // 2304 = 36 slots × 64, so Alex's inventory is full of stone and his rewards are expected
        // to drop at his spot, 0,64,0.
        start("ib hardcore", "join Steve", "join Alex", "give Steve COOKED_BEEF 60", "give Alex STONE 2304");
        pickUp("Steve", 0, 10);
        // Every online player gets the milestone, not only the finder.
        shows("Steve has made the advancement [§6§l10 ITEMS] (itemborder:milestone_10)",
                "Alex has made the advancement [§6§l10 ITEMS] (itemborder:milestone_10)",
                "[Steve] got GOLDEN_APPLE x3", "[Steve] got COOKED_BEEF x16", "[Steve] sound ENTITY_PLAYER_LEVELUP",
                "[world] dropped GOLDEN_APPLE x3 at 0.0,64.0,0.0", "[world] dropped COOKED_BEEF x16 at 0.0,64.0,0.0",
                "[Alex] §6§lHARDCORE REWARD: §eClaim your rewards for reaching 10 items!");
        pickUp("Steve", 10, 100);
        shows("Steve has made the advancement [§6§l100 ITEMS] (itemborder:milestone_100)", "[Steve] §6§lHARDCORE REWARD: §eClaim your rewards for reaching 100 items!");
        // Four milestones are passed within the first 100 items.
        assertEquals(4, count("Steve has made the advancement"));
    }
}
