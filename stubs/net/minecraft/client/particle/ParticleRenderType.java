/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.particle;

public enum ParticleRenderType { PARTICLE_SHEET_TRANSLUCENT }
