// Stand-in for Forge 47: data generation never runs in the stand-in.
package net.minecraftforge.data.loading;

public final class DatagenModLoader {
    private DatagenModLoader() {
    }

    public static boolean isRunningDataGen() {
        return false;
    }
}
