/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Sounds playing now; each listener sees a sound as it starts and may stop it. */
public class SoundManager {
    public final List<SoundInstance> playing = new ArrayList<>();
    private final List<SoundEventListener> listeners = new ArrayList<>();

    public void addListener(SoundEventListener listener) { listeners.add(listener); }

    public void play(SoundInstance sound) {
        playing.add(sound);
        for (SoundEventListener l : new ArrayList<>(listeners)) l.onPlaySound(sound, new WeighedSoundEvents(sound.getLocation()), 16.0f);
    }

    public void stop(SoundInstance sound) { playing.remove(sound); }
}
