/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.model.geom;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A part of a model: a pivot, a rotation about it, and child parts. Drawing it draws its pivot. */
public class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    private final Map<String, ModelPart> children;

    public ModelPart(float x, float y, float z, Map<String, ModelPart> children) {
        this.x = x; this.y = y; this.z = z;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new IllegalArgumentException("no model part " + name);
        return p;
    }

    public void translateAndRotate(PoseStack pose) {
        pose.translate(x / 16.0f, y / 16.0f, z / 16.0f);
        pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    public void render(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        pose.pushPose();
        translateAndRotate(pose);
        Vector3f at = pose.last().pose().transformPosition(new Vector3f());
        consumer.addVertex(at.x, at.y, at.z);
        for (ModelPart c : children.values()) c.render(pose, consumer, light, overlay);
        pose.popPose();
    }
}
