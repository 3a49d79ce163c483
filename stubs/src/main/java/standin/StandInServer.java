// Stand-in for the server: makes one world, loads plug-in jars the way a server does and reads console
// lines (see the README) that act as players. Everything shows on standard output and in log.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    /** Every line shown so far, for tests to read. */
    public final List<String> log = new ArrayList<>();
    public final List<World> worlds = List.of(new World("world"));
    public final Map<String, Player> players = new LinkedHashMap<>();
    /** Players who quit, kept as a real server keeps their data for the next join. */
    private final Map<String, Player> offline = new HashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final Map<NamespacedKey, Advancement> advancements = new HashMap<>();
    public final CommandSender console = new CommandSender("CONSOLE");
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Path root;

    /** A server whose plugins/ folder lies under root. */
    public StandInServer(Path root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(Path.of(""));
        for (String jar : args) server.load(Path.of(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!server.run(line)) return;
            } catch (RuntimeException e) {
                server.out("[server] error: " + e);
            }
        }
        server.stop();
    }

    public void out(String line) {
        log.add(line);
        System.out.println(line);
    }

    public PluginManager getPluginManager() { return pluginManager; }

    /** Loads a plug-in jar (or classes folder) from its plugin.yml and enables it. */
    public JavaPlugin load(Path jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((label, spec) -> {
            Command command = new Command(label, String.valueOf(spec.getOrDefault("usage", "/" + label)), plugin);
            // A later plug-in's label or alias overwrites an earlier one here, where Bukkit keeps
            // the first and reaches the other only as name:label.
            commands.put(label, command);
            ((List<String>) spec.getOrDefault("aliases", List.of())).forEach(alias -> commands.put(alias, command));
        });
        plugin.init(this, name, root.resolve("plugins").resolve(name));
        out("[server] enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
        plugins.add(plugin);
        return plugin;
    }

    /** Runs one console line; false after stop. */
    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "" -> { }
            case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
            case "quit" -> quit(a[1]);
            case "as" -> dispatch(player(a[1]), line.trim().split("\\s+", 3)[2]);
            case "pickup" -> pickup(player(a[1]), stack(a));
            case "give" -> player(a[1]).getInventory().addItem(stack(a));
            case "click" -> click(player(a[1]), Integer.parseInt(a[2]));
            case "drag" -> drag(player(a[1]));
            case "stop" -> {
                stop();
                return false;
            }
            default -> dispatch(console, line.trim());
        }
        return true;
    }

    public Player join(String name, boolean op) {
        Player player = offline.containsKey(name) ? offline.remove(name) : new Player(name, op, worlds.get(0).getSpawnLocation());
        players.put(name, player);
        out(name + " joined the game");
        // Returning names get their earlier Player back, so its op flag stays as first given.
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        offline.put(name, player(name));
        players.remove(name);
        // No PlayerQuitEvent is fired, unlike on a real server.
        out(name + " left the game");
    }

    /** A command line without its slash, from a player or the console. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void pickup(Player player, ItemStack stack) {
        // Handlers cannot stop the pickup, and the stack is added after they run whatever they
        // did, where on a real server the event can be cancelled to leave the item on the ground.
        pluginManager.callEvent(new EntityPickupItemEvent(player, new Item(stack)));
        player.getInventory().addItem(stack);
    }

    public void click(Player player, int rawSlot) {
        InventoryView view = player.getOpenInventory();
        // Only reports whether a handler cancelled; no items move either way, where a real server
        // moves them when the click is allowed.
        shown(player, "click " + rawSlot, pluginManager.callEvent(new InventoryClickEvent(view, player, rawSlot, view.getItem(rawSlot))));
    }

    public void drag(Player player) {
        shown(player, "drag", pluginManager.callEvent(new InventoryDragEvent(player.getOpenInventory(), player)));
    }

    public void stop() {
        // Disables plug-ins in load order, where Bukkit disables them in reverse.
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
        out("[server] stopped");
    }

    private void shown(Player player, String action, InventoryInteractEvent event) {
        out("[" + player.getName() + "] " + action + (event.isCancelled() ? " cancelled" : " allowed"));
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) throw new IllegalArgumentException("No player " + name + " is online");
        return player;
    }

    /** The stack of a pickup or give line: NAME MATERIAL [N]. */
    private static ItemStack stack(String[] a) {
        Material material = Material.matchMaterial(a[2]);
        if (material == null) throw new IllegalArgumentException("No material " + a[2]);
        return new ItemStack(material, a.length > 3 ? Integer.parseInt(a[3]) : 1);
    }
}
