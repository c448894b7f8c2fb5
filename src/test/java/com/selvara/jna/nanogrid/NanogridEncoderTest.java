/*
 * Tests the nanogrid encoder wrapper. Setup hands NanogridUtils a codemeter info structure and
 * captures what the first getter prints. The tests then encode a stamp and inspect the result and
 * picture, check the refusals, and call close. The info structure and the captured text are static
 * and shared, while the temporary folder is made per test.
 */
package com.selvara.jna.nanogrid;

import com.selvara.jna.Stamps;
import com.selvara.jna.nanogrid.encoder.S2iNanogridEncoder;
import com.selvara.jna.nanogrid.encoder.model.S2iEncodeParam;
import com.selvara.jna.nanogrid.encoder.model.S2iEncodeResult;
import com.selvara.jna.nanogrid.encoder.model.S2iNanogridCodemeterInfo;
import com.selvara.jna.utils.NanogridUtils;
import com.sun.jna.Native;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NanogridEncoderTest {

    /**
     * This is not static, so JUnit makes a fresh folder for each test.
     */
    @TempDir
    Path dir;

    private static S2iNanogridCodemeterInfo info;
    private static String printed;

    /** The caller's codemeter info is set before the first getter, which runs encode_init. */
    @BeforeAll
    static void createEncoder() {
        info = new S2iNanogridCodemeterInfo();
        info.client_id = 7;
        info.product_id = 9;
        Stamps.put(info.brand_owner_name, "Acme");
        info.rest_count = 5;
        // It is assigned before the first NanogridUtils.getS2iNanogridEncoder() call so the init
        // that call runs sees this structure.
        NanogridUtils.s2iNanogridCodemeterInfo = info;
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            NanogridUtils.getS2iNanogridEncoder();
        } finally {
            System.setOut(out);
        }
        printed = bytes.toString();
    }

    @Test
    void initKeepsTheCallersCodemeterInfoAndShowsNoDongle() {
        assertTrue(printed.contains("encode_init version 1.0.0"), printed);
        assertEquals(7, info.client_id);
        assertEquals(9, info.product_id);
        assertEquals("Acme", Native.toString(info.brand_owner_name));
        // Client, product and brand pass through init unchanged, but the serial and rest_count,
        // which was set to 5 above, read back as 0.
        assertEquals(0, info.codemeter_encoder_sn.intValue());
        assertEquals(0, info.rest_count);
    }

    @Test
    void encodeWritesTheStampAndFillsTheResult() throws Exception {
        S2iNanogridEncoder encoder = NanogridUtils.getS2iNanogridEncoder();
        Path file = dir.resolve("stamp.bmp");
        S2iEncodeResult.ByReference result = new S2iEncodeResult.ByReference();

        assertEquals(0, encoder.encode(Stamps.nanogridParam("hello", "Acme", 4242, file), result));

        assertEquals(7, result.client_id);
        assertEquals(9, result.product_id);
        assertEquals(4242, result.serial_number.intValue());
        assertEquals("Acme", Native.toString(result.brand_owner_name));
        assertEquals(file.toString(), Native.toString(result.output_file));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - result.timestamp.longValue()) < 60);
        BufferedImage image = Stamps.read(file);
        int side = image.getWidth();
        assertEquals(side, image.getHeight());
        // The picture must be square with a white corner and a one-pixel black square outline 4
        // pixels in, along rows and columns 4 and side - 5; for a 40-pixel side, the loop checks i
        // from 4 to 35.
        assertEquals(0xffffffff, image.getRGB(0, 0));
        for (int i = 4; i < side - 4; i++) {
            assertEquals(0xff000000, image.getRGB(i, 4));
            assertEquals(0xff000000, image.getRGB(4, i));
            assertEquals(0xff000000, image.getRGB(i, side - 5));
            assertEquals(0xff000000, image.getRGB(side - 5, i));
        }
    }

    @Test
    void encodeRefusesTooMuchDataAndAnUnwritablePath() {
        S2iNanogridEncoder encoder = NanogridUtils.getS2iNanogridEncoder();
        Path file = dir.resolve("long.bmp");
        S2iEncodeParam.ByReference par = Stamps.nanogridParam("x", "Acme", 1, file);
        // A data_len of 129 is refused with -1 and no file is written, while a path in a missing
        // folder gives -2.
        par.data_len = 129;

        assertEquals(-1, encoder.encode(par, new S2iEncodeResult.ByReference()));
        assertFalse(Files.exists(file));
        assertEquals(-2, Stamps.encodeNanogrid("x", "Acme", 1, dir.resolve("missing/stamp.bmp")));
    }

    @Test
    void closeReturnsZero() {
        assertEquals(0, NanogridUtils.getS2iNanogridEncoder().s2i_nanogrid_encode_close());
    }
}
