/*
 * Starts the game host once for the whole class in a temporary directory. Before each test, the
 * shared config is reset and two players are reconnected. The mod is then driven through typed
 * commands, and the checks look at what was printed and at the active effects in KillFxManager.
 * Frame results only appear on standard output, so capture swaps System.out around each batch of
 * commands.
 */
package ixravex.KillFX;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixravex.KillFX.config.KillFXConfig;
import ixravex.KillFX.killfx.ActiveKillEffect;
import ixravex.KillFX.killfx.KillFxManager;
import ixravex.KillFX.killfx.KillFxRegistry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the example host starts it from fabric.mod.json, driven by typed commands. */
class GameTest {
    /**
     * Matches one drawn layer of frame output. Group 1 is the texture id and group 2 the quad
     * count. Groups 3 to 8 are the min..max bounds on x, then y, then z, so groups 3 and 4 bound
     * x.
     */
    private static final Pattern LAYER = Pattern.compile(
            "(\\S+): (\\d+) quads, x (\\S+)\\.\\.(\\S+), y (\\S+)\\.\\.(\\S+), z (\\S+)\\.\\.(\\S+)");

    /**
     * Static, so JUnit makes one directory for the class, which matches the single game started in
     * start().
     */
    @TempDir
    static Path gameDir;
    static Main game;
    static String startOutput;

    @BeforeAll
    static void start() throws Exception {
        // The startup output is kept so that a test can look later for the texture the demo effect
        // registered.
        startOutput = capture(() -> game = new Main(gameDir.toFile()));
    }

    @BeforeEach
    void inTheWorld() throws Exception {
        KillFXConfig config = KillFXConfig.get();
        config.enabled = true;
        config.showOnSelf = true;
        config.renderDistance = 128;
        config.selectedEffect = "demo";
        // Disconnecting first clears the effects and players left by the previous test. Steve at x
        // 0 and Alex at x 3 give the death positions that the assertions expect.
        run("disconnect", "join Steve 0 64 0", "join Alex 3 64 0");
    }

    interface Action {
        void run() throws Exception;
    }

    static String capture(Action action) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored in finally so that a command that throws still leaves System.out as it was
            // for later tests.
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    static String run(String... commands) throws Exception {
        return capture(() -> {
            for (String command : commands) game.command(command);
        });
    }

    static List<ActiveKillEffect> effects() {
        return KillFxManager.getActiveEffects();
    }

    @Test
    void startCallsTheEntrypointsWritesTheConfigAndLoadsDemo() {
        assertNotNull(KillFXConfig.get());
        assertTrue(Files.exists(gameDir.resolve("config/killfx.json5")));
        assertTrue(Files.isDirectory(gameDir.resolve("config/killfx/effects")));
        assertTrue(KillFxRegistry.getNames().contains("demo"));
        assertTrue(startOutput.contains("texture killfx:dynamic/killfx/demo_tex0 16x16"), startOutput);
    }

    @Test
    void aDeathSpawnsOneEffectAtTheDeathPosition() throws Exception {
        run("die Alex", "tick 3");
        assertEquals(1, effects().size());
        assertEquals(3.0, effects().get(0).worldX);
        assertEquals(KillFxRegistry.get("demo"), effects().get(0).model);
    }

    @Test
    void noEffectWhenDisabledNorForYouWithoutShowOnSelf() throws Exception {
        KillFXConfig.get().enabled = false;
        run("die Alex", "tick");
        assertTrue(effects().isEmpty());

        KillFXConfig.get().enabled = true;
        KillFXConfig.get().showOnSelf = false;
        // Alex respawns before dying again. With showOnSelf off, Steve's own death at x 0 adds
        // nothing, so the only effect left is Alex's, at an x other than 0.
        run("respawn Alex", "tick", "die Steve", "die Alex", "tick");
        assertEquals(1, effects().size());
        assertNotEquals(0.0, effects().get(0).worldX);
    }

    @Test
    void anEffectEndsOnRespawnAndWhenItsAnimationFinishes() throws Exception {
        run("die Alex", "tick", "respawn Alex", "tick");
        assertTrue(effects().isEmpty());

        // The demo animation lasts longer than 20 ticks but ends within 40, so the effect is still
        // there after the first 20 ticks and gone after the next 20.
        run("die Alex", "tick 20");
        assertEquals(1, effects().size());
        run("tick 20");
        assertTrue(effects().isEmpty());
    }

    @Test
    void disconnectClearsEverything() throws Exception {
        run("die Alex", "tick");
        assertEquals(1, effects().size());
        run("disconnect", "join Steve 0 64 0", "join Alex 3 64 0");
        assertTrue(effects().isEmpty());
        // Alex is listed again, so reconnecting also clears the set of hidden players.
        assertTrue(run("frame").contains("players drawn: Steve, Alex"));
    }

    @Test
    void aFrameDrawsTheAnimatedEffectAtTheDeathWithinRenderDistance() throws Exception {
        String first = run("die Alex", "tick", "frame");
        Matcher layer = LAYER.matcher(first);
        assertTrue(layer.find(), first);
        assertEquals("killfx:dynamic/killfx/demo_tex0", layer.group(1));
        // The demo draws 12 quads with its first texture. Its x bounds straddle the death x of 3,
        // and its y bounds sit between 64 and 66.
        assertEquals(12, Integer.parseInt(layer.group(2)));
        assertTrue(Float.parseFloat(layer.group(3)) < 3 && Float.parseFloat(layer.group(4)) > 3, first);
        assertTrue(Float.parseFloat(layer.group(5)) >= 64 && Float.parseFloat(layer.group(6)) < 66, first);
        String later = run("tick 5", "frame");
        assertTrue(LAYER.matcher(later).find(), later);
        // Five ticks later the printed bounds must differ, which shows that the animation moves
        // the model.
        assertNotEquals(layer.group(), LAYER.matcher(later).results().findFirst().orElseThrow().group());

        KillFXConfig.get().renderDistance = 2;
        // Alex is 3 blocks away, beyond a render distance of 2, so the frame draws nothing.
        assertTrue(run("frame").contains("nothing drawn"));
    }

    @Test
    void theDeadPlayersOwnModelIsHiddenUntilRespawn() throws Exception {
        // The newline right after Steve makes sure Alex is not listed at all.
        assertTrue(run("die Alex", "tick", "frame").contains("players drawn: Steve\n"));
        assertTrue(run("respawn Alex", "tick", "frame").contains("players drawn: Steve, Alex\n"));
    }

    @Test
    void saveWritesTheConfigAndReloadsEffectsWithASkinTexture() throws Exception {
        String demo;
        try (InputStream in = GameTest.class.getResourceAsStream("/assets/killfx/effects/demo.bbmodel")) {
            demo = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Files.writeString(gameDir.resolve("config/killfx/effects/mine.bbmodel"), demo.replace("\"demo.png\"", "\"Skin\""));

        // Before saving, the screen only knows the effects loaded at start, so choosing mine
        // fails. After save, mine is among the choices.
        assertTrue(run("config", "set Kill Effect = mine").contains("error"));
        run("save");
        String screen = run("config", "set Kill Effect = mine", "set Render Distance = 64", "save");
        assertTrue(screen.contains("General | Kill Effect = demo [demo, mine]"), screen);
        String file = Files.readString(gameDir.resolve("config/killfx.json5"));
        assertTrue(file.contains("\"selectedEffect\": \"mine\"") && file.contains("\"renderDistance\": 64"), file);

        // The texture of mine is now named Skin, so its quads use Alex's skin instead of the
        // model's own texture.
        assertTrue(run("die Alex", "tick", "frame").contains("minecraft:skins/alex: 12 quads"));
    }
}
