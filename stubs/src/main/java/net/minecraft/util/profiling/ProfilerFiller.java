// Stand-in for Minecraft 1.20.1: the profiler handed to reload listeners (does nothing).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {
    };
}
