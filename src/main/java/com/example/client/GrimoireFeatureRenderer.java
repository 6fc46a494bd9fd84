/*
 * A render layer on the player model that draws the grimoire beside each hand holding it. For
 * every frame it checks both hands. For each hand holding the grimoire it moves the pose stack to
 * that arm through the parent model and offsets it. It then draws the stack with the third-person
 * context for that side and restores the pose. A grimoire in each hand is drawn twice, once per
 * side.
 */
package com.example.client;

import com.example.ExampleMod;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws the grimoire held open beside the hand that holds it. */
public class GrimoireFeatureRenderer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public GrimoireFeatureRenderer(PlayerRenderer renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Both hands are visited in turn, and a hand without the grimoire is skipped, so a player
        // holding none gets nothing drawn.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (!stack.is(ExampleMod.GRIMOIRE.get())) continue;
            // The off hand is whichever arm is not the main arm, as in GrimoireSpells.bookCastFx.
            HumanoidArm arm = (hand == InteractionHand.MAIN_HAND)
                    ? player.getMainArm()
                    : (player.getMainArm() == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT);
            // left picks both the mirrored side offset and the left-hand display context, so a
            // left-held book sits 3/16 of a block out on the other side, at x −0.1875 instead of
            // 0.1875.
            boolean left = arm == HumanoidArm.LEFT;
            // The push here and the pop after drawing keep this hand's offset from leaking into
            // the next hand's pass or any later layer.
            poseStack.pushPose();
            this.getParentModel().translateToHand(arm, poseStack);
            // Out past the side of the hand and down at the wrist.
            poseStack.translate((left ? -3.0f : 3.0f) / 16.0f, 0.625f, -0.125f);
            // left is passed as the left-hand flag, and the player's id is passed as the seed
            // argument of renderStatic.
            Minecraft.getInstance().getItemRenderer().renderStatic(player, stack,
                    left ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                    left, poseStack, buffers, player.level(), light, OverlayTexture.NO_OVERLAY, player.getId());
            poseStack.popPose();
        }
    }
}
