// The stand-in server's player (and console): prints what it is shown and keeps it in seen.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
    public final List<String> seen = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    public boolean op;
    public boolean online = true;
    private final String name;
    private final UUID id = UUID.randomUUID();
    private final Location location = new Location();

    public StandInPlayer(String name) {
        this.name = name;
    }

    public void show(String text) {
        seen.add(text);
        System.out.println("[" + name + "] " + text);
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    @Override
    public void sendMessage(Component message) {
        show(plain(message));
    }

    @Override
    public void sendPlayerListHeader(Component header) {
        show("tab header: " + plain(header));
    }

    @Override
    public void sendPlayerListFooter(Component footer) {
        show("tab footer: " + plain(footer));
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        show("title: " + title + " / " + subtitle);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored.
        show("sound: " + sound);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Op status is ignored here; in Bukkit an op also holds any unregistered permission and
        // any permission whose default is op.
        return permissions.contains(permission);
    }

    @Override
    public Location getLocation() {
        return location;
    }
}
