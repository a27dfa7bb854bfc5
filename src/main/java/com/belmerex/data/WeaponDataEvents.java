package com.belmerex.data;

import com.belmerex.item.WeaponItem;
import com.belmerex.network.WeaponDataSyncPayload;
import com.belmerex.platform.Platform;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Sync hooks that send the current data and load problems to players. */
public final class WeaponDataEvents {

    private static final int MAX_PROBLEMS_IN_CHAT = 8;
    private static final int OPERATOR_LEVEL = 2;

    private WeaponDataEvents() {}

    /**
     * Datapack sync hook: sends the current data to each player, refreshes equipped modifiers
     * after a reload and reports load problems to players allowed to see them.
     */
    public static void onDatapackSync(boolean afterReload, Stream<ServerPlayer> players) {
        players.forEach(player -> {
            // Every player receives the full snapshot on each sync, whether or not a reload
            // happened.
            Platform.get().sendToPlayer(player, new WeaponDataSyncPayload(WeaponData.current()));
            // Data changed, so equipped item modifiers are stale.
            if (afterReload) WeaponItem.refreshEquippedModifiers(player);
            // The problems come from the last load, so they are resent on every sync, not only
            // after a reload.
            if (canSeeProblems(player)) sendProblems(player, WeaponDataLoader.lastProblems());
        });
    }

    /** Sends the current data to all online players and refreshes their equipped modifiers. */
    public static void syncToAll(MinecraftServer server) {
        // Built once and shared by all players, since they all receive the same snapshot.
        WeaponDataSyncPayload payload = new WeaponDataSyncPayload(WeaponData.current());
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            Platform.get().sendToPlayer(player, payload);
            // Unlike the datapack hook, this always refreshes equipped modifiers.
            WeaponItem.refreshEquippedModifiers(player);
            if (canSeeProblems(player)) sendProblems(player, WeaponDataLoader.lastProblems());
        }
    }

    /** Problem reports are for operators and the singleplayer owner only. */
    public static boolean canSeeProblems(ServerPlayer player) {
        return player.m_20310_(OPERATOR_LEVEL)
                || player.f_8924_.m_7779_(player.m_36316_());
    }

    /** The load report in chat: header, first problems, "… and N more". No-op when clean. */
    public static void sendProblems(ServerPlayer player, List<DataProblem> problems) {
        if (problems.isEmpty()) return;
        // The header states the total count, not the number shown.
        player.m_213846_(Component.m_237110_(
                "better_weaponry.data.problems.header", problems.size())
                .m_130940_(ChatFormatting.GOLD));
        problems.stream().limit(MAX_PROBLEMS_IN_CHAT)
                .forEach(problem -> player.m_213846_(problem.toComponent()));
        // For example, 11 problems show 8 lines plus "3 more". At 8 or fewer, no trailer line is
        // sent.
        int rest = problems.size() - MAX_PROBLEMS_IN_CHAT;
        if (rest > 0) {
            player.m_213846_(Component.m_237110_(
                    "better_weaponry.data.problems.more", rest)
                    .m_130940_(ChatFormatting.GRAY));
        }
    }

}
