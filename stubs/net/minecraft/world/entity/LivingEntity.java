/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Health, attributes, effects and equipment. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private int deathTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public int hurtTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type).createInstances();
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder()
                .add(Attributes.MAX_HEALTH, 20.0).add(Attributes.ARMOR, 0.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.0).add(Attributes.SCALE, 1.0);
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        // Effects only count down here; unlike the game, none of them acts, so regeneration heals
        // nothing and speed changes nothing.
        effects.values().removeIf(e -> !e.tick());
        double dx = getX() - xo, dz = getZ() - zo;
        walkAnimation.update((float) Math.min(1.0, Math.sqrt(dx * dx + dz * dz) * 4.0), 0.4f);
        if (isDeadOrDying()) tickDeath();
    }

    /** The body stays 20 ticks after death, then goes. */
    protected void tickDeath() {
        if (++deathTime >= 20) discard();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) { health = tag.getFloat("Health"); }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance a = attributes.get(attribute);
        if (a == null) throw new IllegalArgumentException(getType() + " has no attribute " + attribute.value());
        return a.getValue();
    }

    public float getScale() { AttributeInstance s = getAttribute(Attributes.SCALE); return s == null ? 1.0f : (float) s.getValue(); }
    @Override public float getBbWidth() { return super.getBbWidth() * getScale(); }
    @Override public float getBbHeight() { return super.getBbHeight() * getScale(); }

    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    /**
     * Armor scales the damage by 25 / (25 + armor) and loses durability, unless the source bypasses
     * armor; each level of Resistance takes a fifth off.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // This stub has no invulnerability window after a hit, which the game keeps, so each hit
        // here does full damage.
        if (level().isClientSide() || isRemoved() || isDeadOrDying() || isInvulnerable()) return false;
        if (!source.bypassesArmor()) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack worn = getItemBySlot(slot);
                if (slot.isArmor() && worn.isDamageableItem()) worn.setDamageValue(worn.getDamageValue() + Math.max(1, (int) (amount / 4)));
            }
            // The game reduces damage by armor and armor toughness through its combat rules, which
            // differ from this 25 / (25 + armor) factor.
            amount *= 25.0f / (25.0f + (float) getAttributeValue(Attributes.ARMOR));
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null) amount *= Math.max(0.0f, 1.0f - (resistance.getAmplifier() + 1) * 0.2f);
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        hurtTime = 10;
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        // The game also drops loot-table items and experience and fires death events here; this
        // stub only calls dropCustomDeathLoot.
        if (level() instanceof ServerLevel server) dropCustomDeathLoot(server, source, source.getEntity() instanceof net.minecraft.world.entity.player.Player);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean causedByPlayer) {}

    /** Replaces a weaker or shorter effect of the same kind. */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || (old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration()))) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
}
