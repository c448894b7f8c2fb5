/*
 * Tests the nanogrid decoder wrapper on stamps the native encoder writes at setup. The @BeforeAll
 * method writes two stamps with different content and reads the first back as a picture. It also
 * creates the decoder while standard output is captured, so the init message can be checked later.
 * Tests decode that stamp from memory, from file and after detection in a larger white picture,
 * and pull its epic block with epicOf for the header parser and verifier. All tests share the
 * static decoder and stamp.
 */
package com.selvara.jna.nanogrid;

import com.selvara.jna.Stamps;
import com.selvara.jna.nanogrid.decoder.S2iNanogridDecoder;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeConfig;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeEpicScore;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeParam;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeScore;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeStatus;
import com.selvara.jna.nanogrid.decoder.model.S2iEpicHeader;
import com.selvara.jna.nanogrid.encoder.model.S2iEncodeParam;
import com.selvara.jna.s2idetect.model.S2iDetectParam;
import com.selvara.jna.s2idetect.model.S2iDetectResult;
import com.selvara.jna.utils.NanogridUtils;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.LongByReference;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NanogridDecoderTest {

    @TempDir
    static Path dir;
    private static Path stamp;
    private static Path other;
    private static BufferedImage image;
    private static String printed;
    private static S2iNanogridDecoder decoder;

    @BeforeAll
    static void writeStampsAndCreateDecoder() throws Exception {
        stamp = dir.resolve("stamp.bmp");
        other = dir.resolve("other.bmp");
        // Both stamps take client, product, type and style from Stamps.nanogridParam and differ
        // only in data, brand and serial; the second one serves as the non-matching block in the
        // verify test.
        assertEquals(0, Stamps.encodeNanogrid("hello nanogrid", "Acme", 4242, stamp));
        assertEquals(0, Stamps.encodeNanogrid("other data here", "Beta", 7, other));
        image = Stamps.read(stamp);
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Output is captured only around the decoder's creation, when the init message checked in
        // initPrintsVersionAndCapabilities is printed; finally restores the real stream even if
        // creation throws.
        System.setOut(new PrintStream(bytes, true));
        try {
            decoder = NanogridUtils.getS2iNanogridDecoder();
        } finally {
            System.setOut(out);
        }
        printed = bytes.toString();
    }

    /**
     * With calculate_epic set to 1, the decoder fills epic_data and sets epicValidate to 1; with
     * 0, the tests see epicValidate as -1.
     */
    private static S2iDecodeConfig.ByReference config(int calculateEpic) {
        S2iDecodeConfig.ByReference config = new S2iDecodeConfig.ByReference();
        config.calculate_epic = calculateEpic;
        return config;
    }


    private static void assertStamp(S2iDecodeParam param) {
        assertEquals("hello nanogrid", new String(param.data, 0, param.data_len, StandardCharsets.UTF_8));
        assertEquals("Acme", Native.toString(param.brand_owner_name));
        assertEquals(7, param.client_id);
        assertEquals(9, param.product_id);
        assertEquals(4242, param.serial_number.intValue());
        assertEquals(S2iEncodeParam.STAMP_TYPE.ST30X30S.key, param.stamp_type);
        assertEquals(S2iEncodeParam.STAMP_STYLE.S2I_LC_CONST_DARK.key, param.stamp_style);
        // The timestamp is in seconds, so it is compared with the current time divided by 1000 and
        // must lie within 60 seconds.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - param.timestamp.longValue()) < 60);
    }

    private static Memory epicOf(Path file) {
        S2iDecodeScore.ByReference score = new S2iDecodeScore.ByReference();
        assertEquals(0, decoder.decode_file(file.toString(), config(1), new S2iDecodeParam.ByReference(), score));
        assertEquals(1, score.epicValidate);
        // The epic bytes are copied into native Memory because the parser and verifier take a
        // pointer.
        return Stamps.memory(score.epic_data);
    }

    @Test
    void initPrintsVersionAndCapabilities() {
        assertTrue(printed.contains("decode_init version 1.0.0"), printed);
        assertTrue(printed.contains("has_nano: 1 has_epic: 1 has_decode: 1"), printed);
    }

    @Test
    void decodeReadsAStampInMemory() {
        byte[] px = Stamps.gray(image);
        S2iDecodeParam.ByReference param = new S2iDecodeParam.ByReference();
        S2iDecodeScore.ByReference score = new S2iDecodeScore.ByReference();

        assertEquals(0, decoder.decode(Stamps.selvaRaImage(px, image.getWidth(), image.getHeight()), config(0), param, score));
        assertStamp(param);
        assertEquals(12f, score.imageQuality);
        assertEquals(1024, score.nanoGridCoefficient);
        assertEquals(-1, score.epicValidate);

        S2iDecodeParam.ByReference raw = new S2iDecodeParam.ByReference();
        // This calls the library function directly with a bare pixel pointer plus width and
        // height, skipping the image structure, and must yield the same stamp.
        assertEquals(0, S2iNanogridDecoder.LgetLib.INSTANCE.s2i_nanogrid_decode(Stamps.memory(px),
                image.getWidth(), image.getHeight(), config(0), raw, new S2iDecodeScore.ByReference()));
        assertStamp(raw);
    }

    @Test
    void decodeFileReadsTheStampAndItsEpicBlock() {
        S2iDecodeParam.ByReference param = new S2iDecodeParam.ByReference();
        S2iDecodeScore.ByReference score = new S2iDecodeScore.ByReference();

        assertEquals(0, decoder.decode_file(stamp.toString(), config(1), param, score));
        assertStamp(param);
        assertEquals(1, score.epicValidate);
        // The epic block starts with these three ASCII bytes, and epicCallsRefuseAWrongMark shows
        // that changing the first one makes the epic calls return -1.
        assertEquals("SEP", new String(score.epic_data, 0, 3, StandardCharsets.US_ASCII));
    }

    @Test
    void parserReadsTheEpicHeaderAndLayers() {
        S2iEpicHeader.ByReference header = new S2iEpicHeader.ByReference();
        Memory layers = new Memory(256);

        assertEquals(0, decoder.s2i_nanogrid_parser_epic_header(epicOf(stamp), header, layers));
        // Layer a holds the 14 data bytes and layer b the 4 brand bytes, written back to back, so
        // the first 18 bytes of layers read as data followed by brand.
        assertEquals(62, header.header_len);
        assertEquals("hello nanogrid".length(), header.epic_layer_a_len);
        assertEquals(4, header.epic_layer_b_len);
        assertEquals(S2iEncodeParam.STAMP_TYPE.ST30X30S.key, header.code_type);
        assertEquals("4242", Native.toString(header.serial_number));
        assertEquals("hello nanogridAcme", new String(layers.getByteArray(0, 18), StandardCharsets.UTF_8));
    }

    @Test
    void verifyPassesABlockAgainstItselfAndFailsItAgainstAnother() {
        int type = S2iEncodeParam.STAMP_TYPE.ST30X30S.key;
        int style = S2iEncodeParam.STAMP_STYLE.S2I_LC_CONST_DARK.key;
        Memory epic = epicOf(stamp);
        S2iDecodeEpicScore.ByReference same = new S2iDecodeEpicScore.ByReference();
        S2iDecodeEpicScore.ByReference differ = new S2iDecodeEpicScore.ByReference();

        // Both calls return 0 whether or not the blocks match; the outcome shows only in the score
        // structure, which echoes the 0.9 threshold.
        assertEquals(0, decoder.s2i_nanogrid_decode_verify_epic_v3(type, style, epic, epic, 0.9f, same));
        assertEquals(0, decoder.s2i_nanogrid_decode_verify_epic_v3(type, style, epicOf(other), epic, 0.9f, differ));

        assertEquals(1, same.validate);
        assertEquals(1f, same.score);
        assertEquals(0.9f, same.threshold);
        assertEquals(0, differ.validate);
        assertTrue(differ.score < 0.9f, "score " + differ.score);
    }

    @Test
    void detectFindsAStampInALargerPicture() {
        int side = image.getWidth();
        S2iDetectParam.ByValue param = new S2iDetectParam.ByValue();
        param.codeType = 3;
        S2iDetectResult.ByReference result = new S2iDetectResult.ByReference();
        Memory crop = new Memory(200 * 150);

        // The stamp is pasted at (30, 20) in a 200 by 150 white picture, and the detected box
        // starts 4 pixels further in, at (34, 24). Its inclusive corners span side - 8 pixels, so
        // a 40-pixel stamp gives x2 = 34 + 31 = 65.
        assertEquals(0, decoder.detect(Stamps.selvaRaImage(Stamps.paste(image, 200, 150, 30, 20), 200, 150),
                param, result, crop, "session"));
        assertEquals(1, result.detected);
        assertEquals(3, result.codeType);
        assertEquals(34, result.x1);
        assertEquals(24, result.y1);
        assertEquals(34 + side - 9, result.x2);
        assertEquals(24 + side - 9, result.y2);
        assertEquals(side - 8, result.detectedImageWidth);
        // The crop's first pixel is black, the corner of the stamp's frame.
        assertEquals(0, crop.getByte(0));
    }

    @Test
    void decodeWithDetectDecodesTheDetectedStamp() throws Exception {
        S2iDetectResult.ByReference result = new S2iDetectResult.ByReference();
        S2iDecodeParam.ByReference param = new S2iDecodeParam.ByReference();
        Pointer crop = new Memory(300 * 300);

        // Pasted at (120, 100), the stamp is found with the same 4-pixel offset at (124, 104) and
        // then decoded into param.
        assertEquals(0, decoder.s2i_nanogrid_decode_with_detect_v3(
                Stamps.selvaRaImage(Stamps.paste(image, 300, 300, 120, 100), 300, 300), new S2iDetectParam.ByValue(),
                result, crop, config(0), param, new S2iDecodeScore.ByReference()));
        assertEquals(124, result.x1);
        assertEquals(104, result.y1);
        assertStamp(param);
    }

    @Test
    void codemeterCallsAnswerNoDongle() {
        // Starting at -1 shows that the call wrote 0 into it.
        LongByReference expire = new LongByReference(-1);
        decoder.get_naogrid_codemeter_expire_timestamp(expire);

        assertEquals(0, decoder.get_nanogrid_codemeter_sn());
        assertEquals(0, decoder.read_nanogrid_codemeter_encoder_counter());
        assertEquals(0, expire.getValue());
    }

    @Test
    void decodeReportsNoStampADamagedStampAndABadFile() throws Exception {
        int w = image.getWidth(), h = image.getHeight();
        byte[] blank = new byte[w * h];
        Arrays.fill(blank, (byte) 255);
        byte[] damaged = Stamps.gray(image);
        for (int x = 5; x < 15; x++) {
            // XOR with 255 inverts ten gray pixels on row 6, x from 5 to 14, just inside the frame
            // line on row 4.
            damaged[6 * w + x] ^= (byte) 255;
        }
        Path notBmp = dir.resolve("not.bmp");
        Files.writeString(notBmp, "not a picture");

        // A picture with no stamp fails detection, while the damaged stamp and a file that is not
        // a picture both return S2I_RC_EC_ERROR.
        assertEquals(S2iDecodeStatus.DETECT_FAILURE, decoder.decode(Stamps.selvaRaImage(blank, w, h), config(0),
                new S2iDecodeParam.ByReference(), new S2iDecodeScore.ByReference()));
        assertEquals(S2iDecodeStatus.S2I_RC_EC_ERROR, decoder.decode(Stamps.selvaRaImage(damaged, w, h), config(0),
                new S2iDecodeParam.ByReference(), new S2iDecodeScore.ByReference()));
        assertEquals(S2iDecodeStatus.S2I_RC_EC_ERROR, decoder.decode_file(notBmp.toString(), config(0),
                new S2iDecodeParam.ByReference(), new S2iDecodeScore.ByReference()));
    }

    @Test
    void epicCallsRefuseAWrongMark() {
        Memory epic = epicOf(stamp);
        // The first 300 bytes are copied and the first byte becomes 'X', after which both epic
        // calls return -1; the parser does so even with null for its layers buffer.
        Memory wrong = Stamps.memory(epic.getByteArray(0, 300));
        wrong.setByte(0, (byte) 'X');

        assertEquals(-1, decoder.s2i_nanogrid_parser_epic_header(wrong, new S2iEpicHeader.ByReference(), null));
        assertEquals(-1, decoder.s2i_nanogrid_decode_verify_epic_v3(0, 0, wrong, epic, 0.5f,
                new S2iDecodeEpicScore.ByReference()));
    }
}
