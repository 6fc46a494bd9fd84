/* Game stand-in (stubs/): a plain replacement of this game type, written from the mod's calls. */
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Named values; a name that was never put reads as 0, false, empty or a new list. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putUUID(String key, UUID value) { values.put(key, value); }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public long getLong(String key) { return values.get(key) instanceof Long l ? l : 0L; }
    public float getFloat(String key) { return values.get(key) instanceof Float f ? f : 0.0f; }
    public double getDouble(String key) { return values.get(key) instanceof Double d ? d : 0.0; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }

    /** The list under the key when its elements are of the given type. */
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag();
    }
}
