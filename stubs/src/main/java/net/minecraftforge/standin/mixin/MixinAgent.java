// Stand-in loader: java agent that bootstraps the real Mixin library and MixinExtras and applies the mixins to net.minecraft classes.
package net.minecraftforge.standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Use as {@code -javaagent:<stand-in jar>=a.mixins.json,b.mixins.json}; Mixin, MixinExtras and ASM must be on the
 * class path.
 */
public final class MixinAgent {
    /** The names Mixin gives the copies of anonymous classes declared in mixins. */
    private static final Pattern SYNTHETIC = Pattern.compile("net/minecraft/[\\w/$]+?\\$Anonymous\\$\\w+");
    private static final Set<String> DEFINED = ConcurrentHashMap.newKeySet();

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        StandinMixinService service = (StandinMixinService) MixinService.getService();
        IMixinTransformer transformer = service.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        if (args != null) {
            for (String config : args.split(",")) {
                if (!config.isBlank()) {
                    Mixins.addConfiguration(config.trim());
                }
            }
        }
        service.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        // The game's class loaders also serve the classes Mixin generates (copies of anonymous classes declared in
        // mixins), which no class path holds; here they are defined through ClassLoader.defineClass, opened to the agent.
        inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                // Only net/minecraft classes are offered to Mixin, so mixins aimed at Forge or mod
                // classes, which Forge's own loader would apply, stay unapplied here.
                if (name == null || !name.startsWith("net/minecraft/")) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    if (out != null && loader != null) {
                        defineSynthetic(transformer, loader, out);
                    }
                    return out == null || Arrays.equals(out, bytes) ? null : out;
                } catch (Throwable t) {
                    // The JVM silently ignores exceptions thrown from here.
                    System.err.println("Mixin failed on " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Defines in the target's loader the synthetic classes a transformed class refers to, which no class path holds. */
    private static void defineSynthetic(IMixinTransformer transformer, ClassLoader loader, byte[] target) throws Exception {
        Matcher names = SYNTHETIC.matcher(new String(target, StandardCharsets.ISO_8859_1));
        while (names.find()) {
            String name = names.group().replace('/', '.');
            // Each synthetic name is generated at most once per JVM, and is defined only in the
            // first loader whose class refers to it.
            byte[] bytes = DEFINED.add(name) ? transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name) : null;
            if (bytes != null) {
                Method define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
                define.setAccessible(true);
                define.invoke(loader, name, bytes, 0, bytes.length);
            }
        }
    }
}
