// Stand-in for Forge 47: the loaded mods, read from every META-INF/mods.toml on the class path, plus mods a setting names as loaded.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PathPackResources;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.locating.IModFile;

public class ModList {
    private static ModList instance;
    private final List<ModFile> files;
    private final Set<String> extraMods = new LinkedHashSet<>();

    private ModList(List<ModFile> files) {
        this.files = files;
    }

    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList(scan());
        }
        return instance;
    }

    /** Mods counted as loaded though no file holds them (the stand-in's mod list setting). */
    public synchronized void setExtraMods(Collection<String> modIds) {
        extraMods.clear();
        extraMods.addAll(modIds);
    }

    public synchronized boolean isLoaded(String modId) {
        return extraMods.contains(modId) || getMods().stream().anyMatch(mod -> mod.getModId().equals(modId));
    }

    public IModFileInfo getModFileById(String modId) {
        return files.stream().filter(file -> file.getMods().stream().anyMatch(mod -> mod.getModId().equals(modId)))
                .findFirst().orElse(null);
    }

    public List<IModInfo> getMods() {
        return files.stream().flatMap(file -> file.getMods().stream()).toList();
    }

    public List<IModFileInfo> getModFiles() {
        return Collections.unmodifiableList(files);
    }

    /** One pack per mod file: "vanilla" for the file holding minecraft, first; "mod:<id>" for the others. */
    public List<PackResources> packs() {
        List<PackResources> packs = new ArrayList<>();
        for (ModFile file : files) {
            String first = file.getMods().get(0).getModId();
            PackResources pack = new PathPackResources(first.equals("minecraft") ? "vanilla" : "mod:" + first, file.root, true);
            packs.add(first.equals("minecraft") ? 0 : packs.size(), pack);
        }
        return packs;
    }

    private static List<ModFile> scan() {
        List<ModFile> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path root = rootOf(url.toURI());
                found.add(new ModFile(root, Files.readAllLines(root.resolve("META-INF/mods.toml"))));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static Path rootOf(URI toml) throws IOException {
        if (!toml.getScheme().equals("jar")) {
            return Path.of(toml).getParent().getParent();
        }
        URI jar = URI.create(toml.toString().substring(0, toml.toString().indexOf("!/")));
        try {
            return FileSystems.newFileSystem(jar, Map.of()).getPath("/");
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(jar).getPath("/");
        }
    }

    /** A mod file with the mods of its mods.toml ([[mods]] modId and [modproperties.<id>] string values). */
    private static final class ModFile implements IModFileInfo, IModFile {
        private final Path root;
        private final List<IModInfo> mods = new ArrayList<>();

        private ModFile(Path root, List<String> toml) {
            this.root = root;
            Map<String, Map<String, Object>> properties = new LinkedHashMap<>();
            List<String> ids = new ArrayList<>();
            Map<String, Object> table = null;
            String section = "";
            // Unlike Forge, which parses mods.toml as full TOML, this reads it line by line: only
            // single-line key = value pairs count, one quote is trimmed from each end of a value,
            // and every property value is kept as a string, where Forge keeps TOML numbers and
            // booleans as they are.
            for (String raw : toml) {
                String line = raw.strip();
                if (line.startsWith("[")) {
                    section = line.replaceAll("[\\[\\]\\s]", "");
                    table = section.startsWith("modproperties.")
                            ? properties.computeIfAbsent(section.substring("modproperties.".length()), id -> new LinkedHashMap<>()) : null;
                } else if (line.contains("=") && !line.startsWith("#")) {
                    String key = line.substring(0, line.indexOf('=')).strip();
                    String value = line.substring(line.indexOf('=') + 1).strip().replaceAll("^[\"']|[\"']$", "");
                    if (section.equals("mods") && key.equals("modId")) {
                        ids.add(value);
                    } else if (table != null) {
                        table.put(key, value);
                    }
                }
            }
            for (String id : ids) {
                Map<String, Object> props = properties.getOrDefault(id, Map.of());
                mods.add(new IModInfo() {
                    @Override
                    public String getModId() {
                        return id;
                    }

                    @Override
                    public Map<String, Object> getModProperties() {
                        return props;
                    }
                });
            }
        }

        @Override
        public IModFile getFile() {
            return this;
        }

        @Override
        public List<IModInfo> getMods() {
            return mods;
        }

        @Override
        public Path findResource(String... path) {
            return root.resolve(String.join("/", path));
        }

        @Override
        public Path getFilePath() {
            return root;
        }
    }
}
