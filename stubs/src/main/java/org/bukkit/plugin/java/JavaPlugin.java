// Stand-in for the Bukkit API: the base of a plug-in, with its config.yml, logger and commands.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

import standin.StandInServer;

public abstract class JavaPlugin implements CommandExecutor {
    private StandInServer server;
    private String name;
    private Path configFile;
    private FileConfiguration config;
    private Logger logger;

    /** Called by the server that loads the plug-in, before onEnable. */
    public final void init(StandInServer server, String name, Path dataFolder) {
        this.server = server;
        this.name = name;
        this.configFile = dataFolder.resolve("config.yml");
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override public void publish(LogRecord r) { server.out("[" + name + "] " + r.getLevel() + ": " + r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    public void onEnable() { }

    public void onDisable() { }

    @Override public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public String getName() { return name; }

    public StandInServer getServer() { return server; }

    public Logger getLogger() { return logger; }

    /**
     * Returns any plug-in's command for this exact label, where Bukkit lowercases the name and
     * returns null for another plug-in's command.
     */
    public Command getCommand(String name) { return server.commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        try {
            // No defaults are read from the jar's config.yml, as Bukkit's reloadConfig adds them,
            // and a read failure is thrown rather than logged as Bukkit does.
            config = FileConfiguration.load(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.severe("Could not save config to " + configFile + ": " + e);
        }
    }

    /** Copies the jar's config.yml into the data folder unless a copy is already there. */
    public void saveDefaultConfig() {
        if (Files.exists(configFile)) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(configFile.getParent());
            Files.copy(in, configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
