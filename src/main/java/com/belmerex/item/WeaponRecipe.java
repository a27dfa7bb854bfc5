package com.belmerex.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Recette de craft d'une arme, dessinée comme une recette de vanilla.
 *
 * <p>Une grille de symboles, lue comme la table de craft (l'espace est un vide),
 * d'une à trois lignes de même largeur (trois au plus).
 *
 * <p>Symboles réservés :
 * <ul>
 *     <li>{@code M} — le matériau</li>
 *     <li>{@code S} — le manche</li>
 * </ul>
 *
 * Tout autre symbole s'attache à un ingrédient supplémentaire
 * ({@link #with(char, TagKey)} ou {@link #withItem(char, Supplier)}).
 */
public final class WeaponRecipe
{
    /** Le symbole du matériau. */
    public static final char MATERIAL = 'M';
    /** Le symbole du manche. */
    public static final char STICK = 'S';

    /**
     * Immutable copy. Rows are never null, because List.of and List.copyOf reject null elements.
     */
    private final List<String> pattern;
    /**
     * Insertion order is kept. Registering a symbol again replaces its tag.
     */
    private final Map<Character, TagKey<Item>> extraIngredients = new LinkedHashMap<>();
    private final Map<Character, Supplier<Item>> extraItems = new LinkedHashMap<>();

    private WeaponRecipe(final List<String> pattern)
    {
        // Zero rows or four rows throw.
        if (pattern.isEmpty() || pattern.size() > 3)
        {
            throw new IllegalArgumentException("Un motif de craft fait de 1 à 3 lignes : " + pattern);
        }
        // Every row must match the first row's width, and that width is at most 3. Both {"MM",
        // "M"} and {"MMMM"} throw.
        int width = pattern.get(0).length();
        for (String row : pattern)
        {
            if (row.length() != width || width > 3)
            {
                throw new IllegalArgumentException("Toutes les lignes doivent avoir la même largeur (max 3) : " + pattern);
            }
        }
        this.pattern = List.copyOf(pattern);
    }

    /**
     * @param rows les lignes du motif, longues d'un à trois caractères ;
     *             un espace est un vide
     */
    public static WeaponRecipe of(final String... rows)
    {
        return new WeaponRecipe(List.of(rows));
    }

    /** Symbole supplémentaire associé à un tag d'items. */
    public WeaponRecipe with(final char symbol, final TagKey<Item> ingredient)
    {
        if (symbol == MATERIAL || symbol == STICK || symbol == ' ')
        {
            throw new IllegalArgumentException("Symbole réservé : '" + symbol + "'");
        }
        extraIngredients.put(symbol, ingredient);
        return this;
    }

    /** Symbole défini par un item fixe — {@code with} ne prend que des tags. */
    public WeaponRecipe withItem(final char symbol, final Supplier<Item> item)
    {
        extraItems.put(symbol, item);
        return this;
    }

    /**
     * Returns the live map, not a copy; the same holds for extraIngredients.
     */
    public Map<Character, Supplier<Item>> extraItems()
    {
        return extraItems;
    }

    public List<String> pattern()
    {
        return pattern;
    }

    public Map<Character, TagKey<Item>> extraIngredients()
    {
        return extraIngredients;
    }

    /** Vrai si le symbole apparaît dans le motif. */
    public boolean uses(final char symbol)
    {
        // Example: CHAKRAM's pattern has no 'S', so uses(STICK) is false for it.
        return pattern.stream().anyMatch(row -> row.indexOf(symbol) >= 0);
    }
}
