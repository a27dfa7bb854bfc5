/*
 * Registers the shuriken entity type through Platform under "shuriken". The type is built lazily
 * from ShurikenEntity::new in the MISC category. init() is empty and only forces class loading,
 * which runs this registration.
 */
package com.belmerex.registry;

import com.belmerex.entity.ShurikenEntity;
import com.belmerex.platform.Platform;
import com.belmerex.platform.Registered;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Entités du mod. */
public final class ModEntities {

    public static final Registered<EntityType<?>, EntityType<ShurikenEntity>> SHURIKEN = Platform.get()
            .register(Registries.f_256939_, "shuriken", () -> EntityType.Builder
                    .<ShurikenEntity>m_20704_(ShurikenEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F) // cube 8×8×8 px
                    .m_20702_(4)
                    .m_20717_(20)
                    .m_20712_("shuriken"));

    private ModEntities() {
    }

    public static void init() {
        // Force le chargement de la classe pour enregistrer l'entité au démarrage.
    }
}
