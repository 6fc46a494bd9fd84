/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
}
