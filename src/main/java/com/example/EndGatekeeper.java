package com.example;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

/**
 * The End Gatekeeper: the first time a player travels to the End, the travel is held while the
 * gatekeeper's warning plays. Once it has been heard, the player passes.
 */
public final class EndGatekeeper {
  private EndGatekeeper() {}

  /** Saved with the player, as the prologue's tag is, so the warning is heard once. */
  private static final String GATEKEEPER_HEARD_TAG = ExampleMod.MOD_ID + "_gatekeeper_heard";
  /** Ticks between two lines, about three seconds. */
  private static final int LINE_TICKS = 60;
  private static final String[] LINES = {
          "§5§l✦ THE END GATEKEEPER ✦",
          "§7§o\"Halt, traveler. Beyond this portal the dragon keeps its hollow throne.\"",
          "§d§o\"It is no monarch, only a vessel, and the strings that move it reach past the stars.\"",
          "§c§o\"Break the puppet, and its master will come looking for the one who broke it.\"",
          "§8§o\"...Go, then. The gate will not hold you again.\""
  };

  /**
   * Static and in memory, like ExampleMod's maps: the tick each running dialogue has reached, by
   * player.
   */
  private static final Map<UUID, Integer> dialogueTicks = new HashMap<>();

  public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
    if (!(event.getEntity() instanceof ServerPlayer player) || event.getDimension() != Level.END) return;
    if (player.getTags().contains(GATEKEEPER_HEARD_TAG)) return;
    event.setCanceled(true);
    // A second attempt while the dialogue runs is held too, but does not restart it.
    dialogueTicks.putIfAbsent(player.getUUID(), 0);
  }

  public static void checkPlayerPortal(ServerPlayer player) {
    Integer tObj = dialogueTicks.get(player.getUUID());
    if (tObj == null) return;
    int t = tObj;
    if (t % LINE_TICKS == 0) {
      player.displayClientMessage(Component.literal(LINES[t / LINE_TICKS]), false);
    }
    t++;
    if (t >= LINES.length * LINE_TICKS) {
      dialogueTicks.remove(player.getUUID());
      player.addTag(GATEKEEPER_HEARD_TAG);
    } else {
      dialogueTicks.put(player.getUUID(), t);
    }
  }
}
