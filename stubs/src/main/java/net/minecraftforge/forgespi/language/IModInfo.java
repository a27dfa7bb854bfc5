// Stand-in for Forge 47: one mod of a mods.toml.
package net.minecraftforge.forgespi.language;

import java.util.Map;

public interface IModInfo {
    String getModId();

    Map<String, Object> getModProperties();
}
