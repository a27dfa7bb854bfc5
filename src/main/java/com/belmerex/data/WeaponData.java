package com.belmerex.data;

import com.belmerex.compat.CompatDefinition;
import com.belmerex.item.WeaponType;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The typed configuration system. A {@link Snapshot} holds every tunable value;
 * {@link #current()} is the live snapshot, swapped wholesale through {@link #install}.
 */
public final class WeaponData {

    /** Generation source for {@link #versioned()}: bumped on every {@link #install}. */
    private static final AtomicInteger GENERATION = new AtomicInteger();

    /**
     * Volatile, so a reader without the lock sees either the old or the new pair. Snapshot and
     * generation are never mixed because they travel in one record.
     */
    private static volatile Versioned current;

    /** Built-in snapshot, loaded lazily once. */
    private static volatile Snapshot builtin;

    private WeaponData() {}

    /**
     * One complete generation of configuration data. Weapons without an entry resolve to
     * {@link WeaponDefinition#FALLBACK}.
     */
    public record Snapshot(Map<WeaponType, WeaponDefinition> weapons, CompatDefinition compat,
            GearDefinition gear) {

        public static final Codec<Snapshot> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.unboundedMap(WeaponType.CODEC, WeaponDefinition.CODEC)
                        .fieldOf("weapons").forGetter(Snapshot::weapons),
                CompatDefinition.CODEC.fieldOf("compat").forGetter(Snapshot::compat),
                GearDefinition.CODEC.fieldOf("gear").forGetter(Snapshot::gear)
        ).apply(i, Snapshot::new));

        public Snapshot {
            // The copy makes the map immutable and detached from the caller's map.
            weapons = Map.copyOf(weapons);
        }

        public WeaponDefinition weapon(WeaponType type) {
            // A missing type never yields null; it resolves to the fallback definition.
            return weapons.getOrDefault(type, WeaponDefinition.FALLBACK);
        }
    }

    /** A snapshot plus the generation it was installed at (see {@link #versioned()}). */
    public record Versioned(Snapshot snapshot, int generation) {}

    public static Snapshot current() {
        return versioned().snapshot();
    }

    /**
     * The current snapshot with its generation, so a cache can invalidate by comparing generations
     * (cheap, no content comparison). Lazily primed with the built-in snapshot.
     */
    public static Versioned versioned() {
        Versioned value = current;
        if (value == null) {
            synchronized (WeaponData.class) {
                // Checked again under the lock, so priming never overwrites a snapshot installed
                // in the meantime.
                if (current == null) current = new Versioned(builtin(), GENERATION.incrementAndGet());
                value = current;
            }
        }
        return value;
    }

    public static WeaponDefinition weapon(WeaponType type) {
        return current().weapon(type);
    }

    public static CompatDefinition compat() {
        return current().compat();
    }

    public static GearDefinition gear() {
        return current().gear();
    }

    /** Install a snapshot; bumps the generation so {@link #versioned()} caches rebuild. */
    public static synchronized void install(Snapshot snapshot) {
        current = new Versioned(snapshot, GENERATION.incrementAndGet());
    }

    public static void resetToBuiltin() {
        // The content may be unchanged, but the generation still advances, so caches rebuild.
        install(builtin());
    }

    /** The built-in snapshot, loaded once on first use. */
    public static Snapshot builtin() {
        Snapshot value = builtin;
        if (value == null) {
            synchronized (WeaponData.class) {
                // Reentrant with versioned(), which calls this while already holding the same
                // class lock.
                if (builtin == null) builtin = WeaponDataLoader.loadBuiltin();
                value = builtin;
            }
        }
        return value;
    }
}
