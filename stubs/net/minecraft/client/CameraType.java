/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client;

public enum CameraType { FIRST_PERSON, THIRD_PERSON_BACK }
