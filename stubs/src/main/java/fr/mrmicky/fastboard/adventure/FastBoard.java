// Stand-in for FastBoard's adventure FastBoard: a sidebar of components.
package fr.mrmicky.fastboard.adventure;

import fr.mrmicky.fastboard.FastBoardBase;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;

public class FastBoard extends FastBoardBase<Component> {
    public FastBoard(Player player) {
        super(player);
    }

    @Override
    protected String text(Component line) {
        // Styles are dropped here; only plain text shows.
        return PlainTextComponentSerializer.plainText().serialize(line);
    }
}
