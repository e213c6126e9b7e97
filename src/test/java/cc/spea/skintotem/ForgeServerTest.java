/*
 * Starts the Forge entry point as a dedicated server and checks that it registers nothing
 * client-side. The test posts the client command and tick events and reads the config screen field
 * to confirm this.
 */
package cc.spea.skintotem;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

class ForgeServerTest {
    @Test
    void dedicatedServerRegistersNothing() throws Exception {
        // Set before the constructor runs, so construction sees the server side.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        new SkinTotemForge();
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        RegisterClientCommandsEvent.BUS.post(new RegisterClientCommandsEvent(commands));
        // The command is unknown to the dispatcher, so executing it throws a syntax exception.
        assertThrows(CommandSyntaxException.class, () -> commands.execute("skintotem", null));
        // With no game running, a registered tick listener would fail here.
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        // No config screen factory was installed.
        assertNull(MinecraftForge.configScreen);
    }
}
