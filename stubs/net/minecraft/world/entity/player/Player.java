/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected GameType gameType = GameType.SURVIVAL;

    protected Player(EntityType<? extends Player> type, Level level) { super(type, level); }

    public boolean isCreative() { return gameType == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameType == GameType.SPECTATOR; }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    /** Shows a message in chat, or on the action bar above the hotbar. */
    public void displayClientMessage(Component message, boolean actionBar) {}

    /** Creative and spectator players take no damage. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        return !isCreative() && !isSpectator() && super.hurt(source, amount);
    }

    /** A player's body and head turn to where it faces. */
    @Override
    public void tick() {
        super.tick();
        yBodyRot = yHeadRot = getYRot();
    }

    /** Dead players stay until they respawn. */
    @Override protected void tickDeath() {}
}
