// Stand-in for Forge 47: a mod file (a folder or jar on the class path).
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path findResource(String... path);

    Path getFilePath();
}
