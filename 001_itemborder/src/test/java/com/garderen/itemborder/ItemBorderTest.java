/*
 * Tests ItemBorder V2 end to end. Each test builds a StandInServer over a temporary folder, loads
 * the compiled plugin from target/classes and feeds it console lines such as join, pickup, give,
 * click, "as <player> <command>" and stop. The assertions then read the server's log lines and the
 * plugin's config.yml under plugins/ItemBorder. Calling start a second time inside one test makes
 * a new server over the same folder, so a restart sees what the first run left there. The sizes
 * checked follow 1 + 0.5 per discovered material + the manual bonus.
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

/** ItemBorder V2 loaded by the stand-in server from its plugin.yml and driven by console lines. */
class ItemBorderTest {
    /**
     * JUnit gives each test its own empty folder, and both servers of a restart test share it.
     */
    @TempDir Path dir;
    StandInServer server;

    /**
     * Replaces any earlier server without stopping it, so only an explicit "stop" line saves state
     * before a restart.
     */
    void start(String... lines) throws Exception {
        server = new StandInServer(dir);
        server.load(Path.of("target/classes"));
        run(lines);
    }

    void run(String... lines) {
        for (String line : lines) server.run(line);
    }

    void shows(String... lines) {
        // Each expected line must match a whole log line exactly, in any order.
        for (String line : lines) assertTrue(server.log.contains(line), "not shown: " + line);
    }

    /**
     * With "[border]" this counts every size change, the one set at start-up included.
     */
    long count(String prefix) { return server.log.stream().filter(l -> l.startsWith(prefix)).count(); }

    String config() throws Exception { return Files.readString(dir.resolve("plugins/ItemBorder/config.yml")); }

    @Test
    void defaultConfigGivesBorderOfOneAndCommandList() throws Exception {
        start("join Steve op", "as Steve itemborder");
        // With no config.yml the border starts at 1.0, and the enable line reads the EN language.
        shows("[border] size 1.0 centred on 0.0,0.0", "[ItemBorder] INFO: ItemBorder V2 aktif edildi! Dil: EN",
                "[Steve] §eItemBorder V2 Commands: §f/itemborder <en|tr|de|add>");
    }

    @Test
    void savedConfigIsReadAndUnknownNamesSkipped() throws Exception {
        Files.createDirectories(dir.resolve("plugins/ItemBorder"));
        Files.writeString(dir.resolve("plugins/ItemBorder/config.yml"),
                "language: de\nmanual-bonus: 2\ndiscovered-items: [DIAMOND, NO_SUCH_THING, STONE]\n");
        start();
        // Only DIAMOND and STONE are kept: 1 + 2 × 0.5 + bonus 2 = 4.0.
        shows("[ItemBorder] WARNING: Bilinmeyen eşya atlandı: NO_SUCH_THING", "[border] size 4.0 centred on 0.0,0.0",
                "[ItemBorder] INFO: ItemBorder V2 aktif edildi! Dil: DE");
    }

    @Test
    void stopSavesAndNextStartRestoresTheBorder() throws Exception {
        // Before the stop the border is 1 + 0.5 for DIAMOND + 2 = 3.5, which the restart must
        // reproduce.
        start("join Steve op", "pickup Steve DIAMOND", "itemborder add 2", "itemborder tr", "stop");
        assertTrue(config().contains("- DIAMOND\n"), config());
        start("join Steve op");
        // Checks a fixed early log position, so 3.5 must come from the saved file at start-up
        // rather than from a later pickup or command.
        assertEquals("[border] size 3.5 centred on 0.0,0.0", server.log.get(1));
        shows("[ItemBorder] INFO: ItemBorder V2 aktif edildi! Dil: TR");
    }

    @Test
    void playerWithoutPermissionIsRefused() throws Exception {
        start("join Alex", "as Alex itemborder add 5");
        shows("[Alex] §cYou don't have permission!");
        // Only the start-up line, because the refused add must leave the border alone.
        assertEquals(1, count("[border]"));
    }

    @Test
    void languageIsSavedAndUsedForLaterMessages() throws Exception {
        start("join Steve op", "as Steve itemborder de", "pickup Steve DIAMOND");
        // After de, the pickup's action bar is German, with border 1 + 0.5 = 1.5.
        shows("[Steve] §aSprache auf Deutsch eingestellt!", "[Steve] action bar: §aSteve §bhat §bDIAMOND §agefunden! Grenze: §c1.5");
        assertTrue(config().contains("language: de"), config());
    }

    @Test
    void addChangesTheBonusAndRejectsBadInput() throws Exception {
        // Lines without "as" run from the console: add 5 gives 1 + 5 = 6.0, and add -2 lowers the
        // bonus to 3, giving 4.0.
        start("itemborder add 5", "itemborder add -2", "itemborder add x", "itemborder add", "itemborder grow");
        shows("[CONSOLE] §aBorder successfully expanded by 5.0 blocks. New border: 6.0",
                "[CONSOLE] §aBorder successfully expanded by -2.0 blocks. New border: 4.0",
                "[CONSOLE] §cPlease enter a valid number!");
        // The bare add and the unknown grow are expected to give this usage text.
        assertEquals(2, count("[CONSOLE] §eUnknown command. Usage: /itemborder <en|tr|de|add>"));
        // 5 + (-2) = 3 is already on disk before any stop.
        assertTrue(config().contains("manual-bonus: 3.0"), config());
        // add -10 takes the bonus to -7, which would make 1 - 7 = -6, yet the restarted border is
        // expected at 1.0.
        run("itemborder add -10", "stop");
        start();
        assertEquals("[border] size 1.0 centred on 0.0,0.0", server.log.get(1));
    }

    @Test
    void pickupOfNewMaterialWidensBorderForEveryone() throws Exception {
        // Alex's DIAMOND is already known, so both announcements name Steve, and AIR adds nothing.
        start("join Steve", "join Alex", "pickup Steve DIAMOND", "pickup Alex DIAMOND", "pickup Alex AIR");
        for (String p : new String[] {"Steve", "Alex"}) {
            shows("[" + p + "] sound ENTITY_EXPERIENCE_ORB_PICKUP", "[" + p + "] action bar: §aSteve §bfound §bDIAMOND§a! Border: §c1.5");
        }
        // The start-up line plus a single widening.
        assertEquals(2, count("[border]"));
    }

    @Test
    void clickOnSlotCountsItsMaterialButEmptySlotNothing() throws Exception {
        // give puts STONE in slot 0; slot 5 stays empty, so only the first click may widen the
        // border.
        start("join Steve", "give Steve STONE", "click Steve 0", "click Steve 5");
        shows("[Steve] action bar: §aSteve §bfound §bSTONE§a! Border: §c1.5");
        assertEquals(2, count("[border]"));
    }

    @Test
    void hundredthMaterialGrantsMilestoneOnce() throws Exception {
        start("join Steve op");
        // The first 101 item materials other than AIR, in enum order: 100 for the milestone and
        // one more to try a second grant.
        Material[] items = Arrays.stream(Material.values()).filter(m -> m.isItem() && m != Material.AIR).limit(101).toArray(Material[]::new);
        for (int i = 0; i < 100; i++) run("pickup Steve " + items[i]);
        shows("Steve has made the advancement [§6§l100 ITEMS!] (itemborder:milestone_100)");
        run("join Alex", "pickup Alex " + items[100]);
        // Exactly one advancement line overall: the 101st material gives no second grant, neither
        // to Steve nor to the newly joined Alex.
        assertEquals(1, count("Steve has made") + count("Alex has made"));
    }
}
