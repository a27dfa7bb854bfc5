// Stand-in for Minecraft 1.20.1: a pack read from a folder (or a jar opened as a file system).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class PathPackResources implements PackResources {
    private final String id;
    private final Path root;

    /**
     * The builtin argument is dropped here, while Minecraft keeps it for isBuiltin().
     */
    public PathPackResources(String id, Path root, boolean builtin) {
        this.id = id;
        this.root = root;
    }

    @Override
    public String m_5542_() {
        return id;
    }

    @Override
    public Path file(PackType type, ResourceLocation id) {
        Path file = root.resolve(type.m_10305_()).resolve(id.m_135827_()).resolve(id.m_135815_());
        return Files.isRegularFile(file) ? file : null;
    }

    @Override
    public Map<ResourceLocation, Path> list(PackType type, String path) {
        Map<ResourceLocation, Path> found = new TreeMap<>();
        Path base = root.resolve(type.m_10305_());
        if (!Files.isDirectory(base)) {
            return found;
        }
        try (Stream<Path> namespaces = Files.list(base)) {
            for (Path namespace : namespaces.toList()) {
                Path folder = namespace.resolve(path);
                if (!Files.isDirectory(folder)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(folder)) {
                    files.filter(Files::isRegularFile).forEach(file -> {
                        String relative = namespace.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.m_135820_(
                                namespace.getFileName().toString().replace("/", "") + ":" + relative);
                        if (id != null) {
                            found.put(id, file);
                        }
                    });
                }
            }
        } catch (IOException e) {
            // An I/O error throws here, while Minecraft logs it instead.
            throw new UncheckedIOException(e);
        }
        return found;
    }

    @Override
    public Path rootFile(String name) {
        Path file = root.resolve(name);
        return Files.isRegularFile(file) ? file : null;
    }
}
