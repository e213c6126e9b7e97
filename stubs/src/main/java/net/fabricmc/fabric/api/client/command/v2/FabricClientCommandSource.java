// Stand-in for Fabric.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {}
