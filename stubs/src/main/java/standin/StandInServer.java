// Stand-in for a Paper server: loads a plug-in as Paper would and drives it with typed lines.
package standin;

import io.papermc.paper.chat.ChatRenderer;
import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    public final StandInPlayer console = new StandInPlayer("console");
    public final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Set<String> enabledPlugins = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    private record Handler(Listener listener, Method method) {
    }

    private record Task(long due, Runnable runnable) {
    }

    public StandInServer(boolean placeholderApi) {
        Bukkit.setServer(this);
        if (placeholderApi) {
            enabledPlugins.add("PlaceholderAPI");
        }
    }

    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(command.toString(), new PluginCommand(command.toString()));
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), commands);
        plugin.onEnable();
        // Marked enabled only after onEnable returns; Bukkit marks a plug-in enabled just before
        // calling onEnable.
        enabledPlugins.add(name);
        return plugin;
    }

    public Event run(String line) {
        String[] words = line.trim().split(" ", 3);
        StandInPlayer player = players.get(words.length > 1 ? words[1] : "");
        switch (words[0]) {
            case "join" -> {
                player = new StandInPlayer(words[1]);
                players.put(words[1], player);
                broadcast(call(new PlayerJoinEvent(player, words[1] + " joined the game")).getJoinMessage());
            }
            case "quit" -> {
                PlayerQuitEvent event = call(new PlayerQuitEvent(player, words[1] + " left the game"));
                player.online = false;
                players.remove(words[1]);
                broadcast(event.getQuitMessage());
            }
            case "op" -> player.op = true;
            case "perm" -> player.permissions.add(words[2]);
            case "chat" -> {
                return chat(player, words[2]);
            }
            case "place" -> {
                return report(call(new BlockPlaceEvent(player)));
            }
            case "break" -> {
                return report(call(new BlockBreakEvent(player)));
            }
            case "interact" -> {
                return report(call(new PlayerInteractEvent(player)));
            }
            case "wait" -> waitTicks(Long.parseLong(words[1]));
            case "tab" -> command(line.substring(4), true);
            default -> command(line.trim(), false);
        }
        return null;
    }

    private Event chat(StandInPlayer player, String text) {
        ChatRenderer defaultRenderer = (source, name, message, viewer) ->
                Component.text("<").append(name).append(Component.text("> ")).append(message);
        AsyncChatEvent event = call(new AsyncChatEvent(player, Component.text(text), defaultRenderer));
        if (!event.isCancelled()) {
            for (StandInPlayer viewer : players.values()) {
                // Rendered for online players only; Paper also renders the message for the
                // console.
                viewer.sendMessage(event.renderer().render(player, Component.text(player.getName()), event.message(), viewer));
            }
        }
        return report(event);
    }

    private Event report(Event event) {
        System.out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " went through"));
        return event;
    }

    private void broadcast(String message) {
        if (message != null) {
            for (StandInPlayer player : players.values()) {
                player.sendMessage(message);
            }
        }
    }

    private void command(String commandLine, boolean complete) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            console.show("Unknown command: " + words[0]);
        } else if (complete) {
            console.show("completions: " + command.getTabCompleter().onTabComplete(console, command, words[0], args));
        } else {
            command.getExecutor().onCommand(console, command, words[0], args);
        }
    }

    /**
     * Handlers run in registration order with no priorities; a failing handler stops the call
     * here, while Bukkit logs the failure and passes the event on.
     */
    private <T extends Event> T call(T event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
        return event;
    }

    private void waitTicks(long ticks) {
        // Scheduled tasks run only as wait lines advance this tick count, never in real time.
        for (long end = tick + ticks; tick < end; ) {
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due() <= tick) {
                    tasks.remove(task);
                    task.runnable().run();
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return enabledPlugins.contains(name);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + delay, task));
        // Returns null where Bukkit returns the task handle.
        return null;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public Player getPlayer(UUID id) {
        for (StandInPlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        StandInServer server = new StandInServer(true);
        server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()), jar.getParentFile());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                try {
                    server.run(line);
                } catch (Exception e) {
                    System.out.println("Could not run '" + line + "': " + e);
                }
            }
        }
    }
}
