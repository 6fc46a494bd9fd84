/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A square particle textured with a sprite of its sprite set. */
public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }
    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { super(level, x, y, z, xd, yd, zd); }

    public TextureAtlasSprite getSprite() { return sprite; }
    public void pickSprite(SpriteSet sprites) { sprite = sprites.get(random); }
    public void setSpriteFromAge(SpriteSet sprites) { if (isAlive()) sprite = sprites.get(age, lifetime); }
}
