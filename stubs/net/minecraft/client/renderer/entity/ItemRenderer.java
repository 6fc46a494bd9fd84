/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;

/** Draws items from their models (a mod item's model must exist); what it drew is kept. */
public class ItemRenderer {
    public record Drawn(ItemStack stack, ItemDisplayContext context, boolean leftHand, Vector3f at) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose,
                             MultiBufferSource buffers, Level level, int light, int overlay, int seed) {
        if (stack.isEmpty()) return;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.getItem());
        if (id != null && ItemRenderer.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/models/item/" + id.getPath() + ".json") == null) {
            throw new IllegalStateException("missing item model for " + id);
        }
        drawn.add(new Drawn(stack, context, leftHand, pose.last().pose().transformPosition(new Vector3f())));
    }
}
