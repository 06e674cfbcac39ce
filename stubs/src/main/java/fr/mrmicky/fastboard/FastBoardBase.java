// Stand-in for FastBoard's FastBoardBase: the sidebar is shown to the stand-in player instead of sent as packets.
package fr.mrmicky.fastboard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;

import standin.StandInPlayer;

public abstract class FastBoardBase<T> {
    private final StandInPlayer player;

    protected FastBoardBase(Player player) {
        this.player = (StandInPlayer) player;
    }

    protected abstract String text(T line);

    public void updateTitle(T title) {
        player.show("sidebar title: " + text(title));
    }

    public void updateLines(Collection<T> lines) {
        List<String> texts = new ArrayList<>();
        for (T line : lines) {
            texts.add(text(line));
        }
        player.show("sidebar lines: " + String.join(" | ", texts));
    }

    public void delete() {
        player.show("sidebar removed");
    }
}
