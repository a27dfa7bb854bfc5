/*
 * Lists the four kinds of mod gear, each with a lowercase string id.
 */
package com.belmerex.item;

public enum GearType
{
    SHIELD("shield"),
    BOW("bow"),
    CROSSBOW("crossbow"),
    SHURIKEN("shuriken");

    private final String id;

    GearType(String id)
    {
        this.id = id;
    }

    public String id()
    {
        return this.id;
    }
}
