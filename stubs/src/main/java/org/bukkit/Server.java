// Stands in for the Paper server: loads one plug-in, runs console lines as the console or a player,
// fires join and quit events and runs scheduled tasks at 20 ticks a second.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {

    final Map<String, Online> players = new LinkedHashMap<>();
    private final File root;
    private final PrintStream out;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> joinedBefore = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private final CommandSender console = new Console("CONSOLE", null);
    private JavaPlugin plugin;
    private long tick;

    /** A server whose working directory is root, printing what players and the console are sent to out. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.server = this;
    }

    /** Started as java -jar stand-in.jar plug-in.jar; reads console lines until stop. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        Server server = new Server(new File("."), System.out);
        server.enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) lines.add(in.nextLine());
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long start = System.nanoTime();
        while (server.plugin != null) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            server.tick((System.nanoTime() - start) / 50_000_000 - server.tick);
            try {
                if (line != null) server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
    }

    /** Reads plugin.yml through the loader, creates the main class, registers its commands and enables it. */
    public void enable(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(new Yaml().load(in));
        }
        ConfigurationSection section = description.getConfigurationSection("commands");
        for (String name : section.getKeys(false)) {
            commands.put(name, new PluginCommand(section.getString(name + ".usage", "/" + name)));
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        plugin.onEnable();
    }

    /**
     * Runs one console line: /command args, name /command args, tab [name] /command args,
     * join name [permission ...], quit name or stop.
     */
    public void run(String line) {
        boolean tab = line.startsWith("tab ");
        if (tab) line = line.substring(4);
        String[] words = line.split(" ");
        if (line.startsWith("/")) {
            dispatch(console, line, tab);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            dispatch(players.get(words[0]), line.substring(words[0].length() + 1), tab);
        } else if (words[0].equals("join")) {
            // Whether a player has played before is remembered only for joins in this run, while
            // Bukkit reads it from saved player data.
            Online player = new Online(words[1], List.of(words).subList(2, words.length), !joinedBefore.add(words[1]));
            players.put(player.getName(), player);
            out.println(player.getName() + " joined");
            callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit")) {
            players.get(words[1]).quit();
        } else if (words[0].equals("stop")) {
            plugin.onDisable();
            plugin = null;
        } else {
            out.println("Unknown line: " + line);
        }
    }

    private void dispatch(CommandSender sender, String input, boolean tab) {
        String[] words = input.substring(1).split(" ", -1);
        String label = words[0];
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Only the command names from plugin.yml are looked up here: aliases and the permission
        // declared for a command are not applied, unlike Bukkit.
        PluginCommand command = commands.get(label);
        if (command == null) {
            out.println("Unknown command: " + label);
        } else if (tab) {
            TabCompleter completer = command.getTabCompleter();
            // A missing completer prints an empty list and a null result prints null, whereas
            // Bukkit falls back to the names of online players.
            out.println(completer == null ? List.of() : completer.onTabComplete(sender, command, label, args));
        } else if (!command.getExecutor().onCommand(sender, command, label, args)) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    /** Advances the scheduler by this many ticks, running each task that falls due. */
    public void tick(long ticks) {
        for (long end = tick + ticks; tick < end; ) {
            tick++;
            List<Runnable> due = new ArrayList<>();
            tasks.entrySet().removeIf(task -> task.getValue() <= tick && due.add(task.getKey()));
            due.forEach(Runnable::run);
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** The stand-in server is its own plugin manager. */
    public Server getPluginManager() {
        return this;
    }

    /** The stand-in server is its own scheduler. */
    public Server getScheduler() {
        return this;
    }

    /**
     * The plugin argument is ignored, and so is each handler's priority, unlike Bukkit, which ties
     * listeners to their plug-in and calls handlers in priority order.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Tasks are keyed by the Runnable itself, so scheduling the same instance twice keeps only the
     * later due tick, and nothing is returned; Bukkit schedules each call as its own task and
     * returns it.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(task, tick + delay);
    }

    private void callEvent(Object event) {
        try {
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                        method.invoke(listener, event);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private class Console implements CommandSender {

        private final String name;
        private final List<String> permissions;

        /** Permissions of null mean every permission. */
        Console(String name, List<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        public void sendMessage(String message) { out.println(name + ": " + message); }
        public void sendMessage(Component message) { sendMessage(PlainTextComponentSerializer.plainText().serialize(message)); }
        /**
         * Only the listed permissions count, so permission defaults declared in plugin.yml are
         * never granted, unlike Bukkit.
         */
        public boolean hasPermission(String permission) { return permissions == null || permissions.contains(permission); }
        public String getName() { return name; }
    }

    private final class Online extends Console implements Player {

        private final boolean playedBefore;
        private boolean online = true;

        Online(String name, List<String> permissions, boolean playedBefore) {
            super(name, permissions);
            this.playedBefore = playedBefore;
        }

        /** The offline-mode id, the same for every join of a name. */
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
        }

        public boolean hasPlayedBefore() { return playedBefore; }
        public boolean isOnline() { return online; }
        /**
         * Does nothing in this stub, while Bukkit closes whatever inventory view the player has
         * open.
         */
        public void closeInventory() { }

        /** As a client does, the player leaves once sent. */
        public void transfer(String host, int port) {
            out.println(getName() + " is sent to " + host + ":" + port);
            quit();
        }

        void quit() {
            callEvent(new PlayerQuitEvent(this));
            online = false;
            players.remove(getName());
            out.println(getName() + " left");
        }
    }
}
