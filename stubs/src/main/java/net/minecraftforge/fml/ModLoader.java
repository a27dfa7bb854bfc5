// Stand-in for Forge 47's loader: constructs each mod's @Mod class with its own mod event bus, and posts mod bus events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class ModLoader {
    private static final ModLoader INSTANCE = new ModLoader();
    private final Map<String, IEventBus> buses = new LinkedHashMap<>();

    public static ModLoader get() {
        return INSTANCE;
    }

    public void postEvent(Event event) {
        buses.values().forEach(bus -> bus.post(event));
    }

    /** Posts a setup event to every mod, then runs the work they queued. */
    public void dispatch(ParallelDispatchEvent event) {
        // Forge hands parallel dispatch events to mods on worker threads; here every mod bus gets
        // the event in turn on the calling thread, before the queued work runs.
        postEvent(event);
        event.runQueuedWork();
    }

    /** Constructs the mods in mod list order; mods without an @Mod class are only listed. */
    public void loadMods() {
        for (IModFileInfo file : ModList.get().getModFiles()) {
            Map<String, String> entries = modClasses(file.getFile().getFilePath());
            for (IModInfo mod : file.getMods()) {
                String className = entries.get(mod.getModId());
                if (className == null) {
                    continue;
                }
                IEventBus bus = new EventBus();
                buses.put(mod.getModId(), bus);
                FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
                try {
                    Class.forName(className).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not construct mod " + mod.getModId(), e);
                } finally {
                    FMLJavaModLoadingContext.set(null);
                }
            }
        }
    }

    /** Fires a RegisterEvent per registry, in registry order, on every mod bus. */
    public void registerAll() {
        List.copyOf(BuiltInRegistries.REGISTRIES.entrySet()).forEach(entry -> postEvent(new RegisterEvent(entry.getKey(), entry.getValue())));
    }

    private static Map<String, String> modClasses(Path root) {
        Map<String, String> classes = new HashMap<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        private String name;

                        @Override
                        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                            this.name = name.replace('/', '.');
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (!descriptor.equals("Lnet/minecraftforge/fml/common/Mod;")) {
                                return null;
                            }
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String key, Object value) {
                                    classes.put((String) value, name);
                                }
                            };
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return classes;
    }
}
