/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

/** Poses the model from the entity's walk and look, scaled by the entity's scale, then draws it and its layers. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    @Override public M getModel() { return model; }
    public final boolean addLayer(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        float s = entity.getScale();
        pose.scale(s, s, s);
        float limbSwing = entity.walkAnimation.position(), amount = entity.walkAnimation.speed();
        float age = entity.tickCount + partialTick, headYaw = entity.yHeadRot - entity.yBodyRot, pitch = entity.getXRot();
        model.setupAnim(entity, limbSwing, amount, age, headYaw, pitch);
        model.renderToBuffer(pose, buffers.getBuffer(model.renderType(getTextureLocation(entity))), light, 0, -1);
        for (RenderLayer<T, M> layer : layers) layer.render(pose, buffers, light, entity, limbSwing, amount, partialTick, age, headYaw, pitch);
        pose.popPose();
    }
}
