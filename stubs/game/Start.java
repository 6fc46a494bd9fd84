/*
 * The start (stubs/, beside the game stand-in): a short example that does the game's part. It
 * loads the mod through its @Mod class as Forge would, starts a server with one player in the
 * Overworld and a client playing that player, and runs the game loop.
 */
package game;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.example.ExampleMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Start {
    public static final int SCREEN_WIDTH = 640, SCREEN_HEIGHT = 360;
    /** What the creative tabs hold once the mod has filled them. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static Minecraft client;

    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player;
    public int ticks;

    private Start() {
        ServerLevel overworld = server.overworld();
        floor(overworld, 0, 63, 0, 24, Blocks.GRASS_BLOCK.defaultBlockState());
        floor(server.getLevel(net.minecraft.world.level.Level.END), 0, 60, 0, 12, Blocks.END_STONE.defaultBlockState());
        player = new ServerPlayer(overworld, "Player");
        player.moveTo(0.5, 64.0, 0.5, 0.0f, 0.0f);
        server.getPlayerList().placeNewPlayer(player);
        client.join(player);
    }

    /** A disc of blocks of the given radius. */
    private static void floor(ServerLevel level, int cx, int y, int cz, int radius, BlockState state) {
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++)
                if (x * x + z * z <= radius * radius) level.setBlock(new BlockPos(cx + x, y, cz + z), state, 3);
    }

    /** Loads the mod (once, as the game does) and starts a new world with one player in it. */
    public static synchronized Start boot() {
        if (client == null) loadMod();
        return new Start();
    }

    /** One game tick: the server's, then the client's. */
    public void tick() {
        server.tickServer();
        client.tick();
        ticks++;
    }

    /** One frame of the HUD. */
    public GuiGraphics frame() { return client.renderHud(SCREEN_WIDTH, SCREEN_HEIGHT); }

    private static void loadMod() {
        Class<ExampleMod> modClass = ExampleMod.class;
        String id = modClass.getAnnotation(Mod.class).value();
        String declared = declaredModId();
        if (!id.equals(declared)) throw new IllegalStateException("@Mod(\"" + id + "\") is not the mod of mods.toml (\"" + declared + "\")");

        // As in single player: the client is up when the mod is made.
        FMLEnvironment.dist = Dist.CLIENT;
        client = new Minecraft();
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        try {
            modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + modClass.getName(), e);
        }

        // Forge also posts lifecycle events such as FMLCommonSetupEvent and, on the client,
        // FMLClientSetupEvent to the mod bus; this loader posts neither, so work the mod does in
        // those handlers does not run here.
        IEventBus modBus = context.getModEventBus();
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new RegisterEvent(ForgeRegistries.PARTICLE_TYPES));
        modBus.post(new EntityAttributeCreationEvent());
        // Forge posts BuildCreativeModeTabContentsEvent for every creative tab; this loader posts
        // it only for the combat and spawn-egg tabs, so entries the mod adds to any other tab are
        // never collected.
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.COMBAT, CreativeModeTabs.SPAWN_EGGS)) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            TABS.put(tab, event.getEntries());
        }

        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        client.getEntityRenderDispatcher().createRenderers(renderers);
        modBus.post(new EntityRenderersEvent.AddLayers(client.getEntityRenderDispatcher()));
        modBus.post(new RegisterParticleProvidersEvent(client.particleEngine));
        modBus.post(new AddGuiOverlayLayersEvent(client.guiLayers));
    }

    private static String declaredModId() {
        try (InputStream in = Start.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("missing resource META-INF/mods.toml");
            Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("mods.toml declares no modId");
            return m.group(1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the loop for the given number of ticks (400 by default), printing what the player was shown. */
    public static void main(String[] args) {
        int total = args.length > 0 ? Integer.parseInt(args[0]) : 400;
        Start game = boot();
        System.out.println("Loaded mod " + ExampleMod.MOD_ID + "; running " + total + " ticks with " + game.player.getScoreboardName() + " in the Overworld.");
        int packets = 0, actionBar = 0, chat = 0;
        String hud = "";
        for (int i = 0; i < total; i++) {
            game.tick();
            List<Packet<?>> sent = game.player.connection.sent;
            for (; packets < sent.size(); packets++) {
                if (sent.get(packets) instanceof ClientboundSetTitleTextPacket p) show(game, "title", p.text().getString());
                if (sent.get(packets) instanceof ClientboundSetSubtitleTextPacket p) show(game, "subtitle", p.text().getString());
            }
            for (; actionBar < game.player.actionBar.size(); actionBar++) show(game, "action bar", game.player.actionBar.get(actionBar).getString());
            for (; chat < game.player.chat.size(); chat++) show(game, "chat", game.player.chat.get(chat).getString());
            StringBuilder drawn = new StringBuilder();
            for (GuiGraphics.Text t : game.frame().texts) drawn.append(drawn.length() == 0 ? "" : " | ").append(t.text());
            if (!drawn.toString().equals(hud)) {
                hud = drawn.toString();
                show(game, "HUD", hud.isEmpty() ? "(nothing)" : hud);
            }
            game.player.serverLevel().sentParticles.clear();
            game.player.serverLevel().playedSounds.clear();
        }
    }

    private static void show(Start game, String where, String text) {
        System.out.println("[tick " + game.ticks + "] " + where + ": " + net.minecraft.client.gui.Font.strip(text));
    }
}
