/*
 * Loads the mod the way Fabric does: it reads the main entrypoint class from fabric.mod.json,
 * constructs it by reflection and initialises it. The test then checks the registered objects and
 * that Fabric's server tick reaches the motion controllers.
 */
package com.dranonor.minecraft.mods.adhooks;

import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.junit.jupiter.api.Test;

class AdHooksFabricTest {

    @Test
    void loadingRegistersTheObjectsAndListensToServerTicks() throws Exception {
        // Fabric constructs the main entry point that fabric.mod.json names.
        var entrypoints = JsonParser.parseString(Loading.resource("fabric.mod.json")).getAsJsonObject().getAsJsonObject("entrypoints");
        ((AdHooksFabric) Class.forName(entrypoints.getAsJsonArray("main").get(0).getAsString()).getConstructor().newInstance()).onInitialize();
        Loading.assertRegistered();
        // The tick is fired through Fabric's END_SERVER_TICK invoker, so the check only passes if
        // initialisation registered a listener there.
        Loading.assertServerTickMovesPulledEntity(server -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server));
    }
}
