/*
 * Tests the standalone detector, loaded from the project's libs folder, on a stamp encoded once at
 * setup. detect finds and crops the stamp in a white picture. slaviDetectWithImageProcess
 * thresholds a two-level picture and reports its measurements. Both refuse a blank picture or an
 * unknown format.
 */
package com.selvara.jna.s2idetect;

import com.selvara.jna.Stamps;
import com.selvara.jna.s2idetect.model.S2iDetectParam;
import com.selvara.jna.s2idetect.model.S2iDetectResult;
import com.selvara.jna.s2idetect.model.SlaviDetectParam;
import com.selvara.jna.s2idetect.model.SlaviDetectResult;
import com.sun.jna.Memory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class S2iDetectTest {

    @TempDir
    static Path dir;
    private static BufferedImage stamp;
    private static S2iDetect detect;

    @BeforeAll
    static void writeStamp() throws Exception {
        Path file = dir.resolve("stamp.bmp");
        assertEquals(0, Stamps.encodeNanogrid("detect me", "Acme", 1, file));
        stamp = Stamps.read(file);
        detect = new S2iDetect(List.of(System.getProperty("user.dir") + "/libs/"), false);
    }


    @Test
    void detectFindsTheStampAndCropsIt() {
        // framed is the stamp minus its 4-pixel white margin on each side, which is the size of
        // the crop detect writes.
        int side = stamp.getWidth(), framed = side - 8;
        S2iDetectResult.ByReference result = new S2iDetectResult.ByReference();
        Memory crop = new Memory(framed * framed);

        assertEquals(0, detect.detect(Stamps.selvaRaImage(Stamps.paste(stamp, 160, 120, 50, 40), 160, 120),
                new S2iDetectParam.ByValue(), result, crop, "out"));
        assertEquals(1, result.detected);
        assertEquals(54, result.x1);
        // Pasted at (50, 40), the box starts at (54, 44) with inclusive far edges framed - 1
        // further on, so the crop equals the stamp's sub-image from (4, 4).
        assertEquals(54 + framed - 1, result.x2);
        assertEquals(44, result.y1);
        assertEquals(44 + framed - 1, result.y2);
        byte[] expected = Stamps.gray(stamp.getSubimage(4, 4, framed, framed));
        assertArrayEquals(expected, crop.getByteArray(0, framed * framed));
    }

    @Test
    void slaviDetectTurnsThePictureBlackAndWhiteAndMeasuresIt() {
        byte[] px = Stamps.paste(stamp, 100, 100, 20, 30);
        for (int i = 0; i < px.length; i++) {
            // Black pixels become 40 and all others 220, so the expected black-white distance is
            // 220 - 40 = 180, with brightness between the two.
            px[i] = (byte) (px[i] == 0 ? 40 : 220);
        }
        Memory bw = new Memory(px.length);
        SlaviDetectResult.ByReference result = new SlaviDetectResult.ByReference();

        assertEquals(0, detect.slaviDetectWithImageProcess(Stamps.memory(px), 100, 100, 0,
                new SlaviDetectParam.ByReference(), result, bw, "out"));
        assertEquals(1, result.detectState);
        assertEquals(180, result.dist_bw);
        assertTrue(result.brightness > 40 && result.brightness < 220, "brightness " + result.brightness);
        assertEquals(24, result.x1);
        assertEquals(34, result.y1);
        // In the output picture, the stamp's corner at (24, 34), byte 34 * 100 + 24 = 3424, is
        // black, and the picture's own corner is white.
        assertEquals(0, bw.getByte(34 * 100 + 24));
        assertEquals((byte) 255, bw.getByte(0));
    }

    @Test
    void blankPictureAndUnknownFormatAreRefused() {
        byte[] white = new byte[50 * 40];
        Arrays.fill(white, (byte) 255);
        S2iDetectResult.ByReference result = new S2iDetectResult.ByReference();
        // This is set to 1 first so the check below shows that the refused detect resets it to 0.
        // On the blank picture, detect returns -3 with null given for the crop, and format 1 makes
        // slaviDetectWithImageProcess return -1.
        result.detected = 1;

        assertEquals(-3, detect.detect(Stamps.selvaRaImage(white, 50, 40), new S2iDetectParam.ByValue(), result, null, "out"));
        assertEquals(0, result.detected);
        assertEquals(-1, detect.slaviDetectWithImageProcess(Stamps.memory(white), 50, 40, 1,
                new SlaviDetectParam.ByReference(), new SlaviDetectResult.ByReference(), null, "out"));
    }
}
