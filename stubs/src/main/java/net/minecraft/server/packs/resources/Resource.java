// Stand-in for Minecraft 1.20.1: one file of one pack.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Resource {
    private final String sourcePackId;
    private final Path file;

    public Resource(String sourcePackId, Path file) {
        this.sourcePackId = sourcePackId;
        this.file = file;
    }

    /** sourcePackId */
    public String m_215506_() {
        return sourcePackId;
    }

    /** open */
    public InputStream m_215507_() throws IOException {
        return Files.newInputStream(file);
    }

    /** openAsReader */
    public BufferedReader m_215508_() throws IOException {
        return Files.newBufferedReader(file, StandardCharsets.UTF_8);
    }
}
