package com.example.client;

import com.example.ExampleMod;
import com.example.entity.OmegaBossEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the boss as a humanoid. Its size comes from its scale attribute, which the living-entity
 * renderer already applies, so nothing here scales it again.
 */
public class OmegaBossRenderer extends MobRenderer<OmegaBossEntity, OmegaBossRenderer.OmegaBossModel> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(ExampleMod.MOD_ID, "textures/entity/omega_boss.png");

    public OmegaBossRenderer(EntityRendererProvider.Context context) {
        super(context, new OmegaBossModel(context.bakeLayer(ModelLayers.PLAYER)), 0.6f);
    }

    @Override
    public ResourceLocation getTextureLocation(OmegaBossEntity entity) {
        return TEXTURE;
    }

    /** A walking humanoid that holds both arms up while the boss is casting. */
    public static class OmegaBossModel extends HumanoidModel<OmegaBossEntity> {
        public OmegaBossModel(ModelPart root) {
            super(root);
        }

        @Override
        public void setupAnim(OmegaBossEntity boss, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            super.setupAnim(boss, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            if (boss.isSpellCasting()) {
                // Arms raised above the head and spread a little, swaying slowly as the spell is woven.
                float sway = (float) Math.sin(ageInTicks * 0.1f) * 0.1f;
                this.rightArm.xRot = (float) -Math.PI + sway;
                this.leftArm.xRot = (float) -Math.PI - sway;
                this.rightArm.zRot = 0.3f;
                this.leftArm.zRot = -0.3f;
            }
        }
    }
}
