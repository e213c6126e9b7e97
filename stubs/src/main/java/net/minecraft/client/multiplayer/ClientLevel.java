// Stand-in for Minecraft.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<Entity> entities = new ArrayList<>();

    public List<AbstractClientPlayer> players() {
        // Filters the one entity list, where the game keeps players in their own list.
        return entities.stream().filter(AbstractClientPlayer.class::isInstance).map(AbstractClientPlayer.class::cast).toList();
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }
}
