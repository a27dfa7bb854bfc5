// Stand-in for Forge 47: the mods.toml of one mod file.
package net.minecraftforge.forgespi.language;

import java.util.List;

import net.minecraftforge.forgespi.locating.IModFile;

public interface IModFileInfo {
    IModFile getFile();

    List<IModInfo> getMods();
}
