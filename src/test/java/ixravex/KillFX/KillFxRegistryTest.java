/*
 * Checks that a reload from a folder keeps the bundled demo and adds each readable user file under
 * its file name. It also checks that a file that is not JSON is skipped and that a user file named
 * demo replaces the bundled one.
 */
package ixravex.KillFX;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ixravex.KillFX.killfx.KillFxRegistry;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KillFxRegistryTest {
    @Test
    void reloadLoadsTheBuiltinAndUserFiles(@TempDir Path effects) throws Exception {
        new class_310(effects.toFile());
        String demo;
        try (InputStream in = KillFxRegistryTest.class.getResourceAsStream("/assets/killfx/effects/demo.bbmodel")) {
            demo = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Files.writeString(effects.resolve("My Boom.bbmodel"), demo);
        Files.writeString(effects.resolve("broken.bbmodel"), "{ not json");

        KillFxRegistry.reload(effects);
        // The bundled demo comes first, then the user file; broken adds no entry.
        assertEquals(List.of("demo", "My Boom"), List.copyOf(KillFxRegistry.getNames()));
        // The name is lowercased and its space turned into an underscore, so My Boom becomes
        // my_boom_tex0.
        assertEquals(new class_2960("killfx", "dynamic/killfx/my_boom_tex0"), KillFxRegistry.get("My Boom").textureIds[0]);
        assertEquals(new class_2960("killfx", "dynamic/killfx/demo_tex0"), KillFxRegistry.get("demo").textureIds[0]);

        Files.writeString(effects.resolve("demo.bbmodel"), demo.replace("\"name\": \"demo\"", "\"name\": \"user demo\""));
        KillFxRegistry.reload(effects);
        assertEquals("user demo", KillFxRegistry.get("demo").name);
    }
}
