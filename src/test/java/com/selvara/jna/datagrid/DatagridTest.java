/*
 * Round-trips a full datagrid through the native encoder and decoder. A single encode in the
 * @BeforeAll method writes datagrid.bmp into a class-wide temporary folder and keeps its return
 * code and result in static fields. The tests check those fields and decode the picture both from
 * file and from in-memory gray pixels. The remaining tests give the encoder bad input and the
 * decoder a blank picture.
 */
package com.selvara.jna.datagrid;

import com.selvara.jna.Stamps;
import com.selvara.jna.datagrid.decoder.S2iDatagridDecoder;
import com.selvara.jna.datagrid.decoder.model.S2iDatagridDecodeParam;
import com.selvara.jna.datagrid.decoder.model.S2iDatagridDecodeScore;
import com.selvara.jna.datagrid.encoder.S2iDatagridEncoder;
import com.selvara.jna.datagrid.encoder.S2iDatagridEncoder.S2IENCODERESULT;
import com.selvara.jna.datagrid.encoder.model.S2iDatagridEncodeParam;
import com.selvara.jna.datagrid.encoder.model.S2iDatagridEncodeResult;
import com.selvara.jna.model.SelvaRaImage;
import com.selvara.jna.utils.DatagridUtils;
import com.sun.jna.Native;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class DatagridTest {

    @TempDir
    static Path dir;
    private static Path file;
    private static byte[] data;
    private static S2iDatagridEncoder encoder;
    private static S2iDatagridDecoder decoder;
    private static S2iDatagridEncodeResult.ByReference result;
    private static int code;

    /** The encoder loads from the given path, the decoder from the default ones. */
    @BeforeAll
    static void encodeFullDatagrid() {
        encoder = DatagridUtils.getS2iDatagridEncoder(System.getProperty("user.dir") + "/libs/");
        decoder = DatagridUtils.getS2iDatagridDecoder();
        data = new byte[10240];
        for (int i = 0; i < data.length; i++) {
            // Values repeat from 0 to 250, so a shifted or truncated decode fails the array
            // comparison; for example, i = 10 gives 310 % 251 = 59.
            data[i] = (byte) (i * 31 % 251);
        }
        file = dir.resolve("datagrid.bmp");
        result = new S2iDatagridEncodeResult.ByReference();
        code = encoder.encode(param(data, data.length, file), result);
    }

    private static S2iDatagridEncodeParam.ByValue param(byte[] bytes, int length, Path out) {
        S2iDatagridEncodeParam.ByValue param = new S2iDatagridEncodeParam.ByValue();
        // At most the field size is copied, while data_len is set from length on its own, which
        // lets the refusal test claim 0 or 10241 bytes with a one-byte array.
        System.arraycopy(bytes, 0, param.data, 0, Math.min(bytes.length, param.data.length));
        param.data_len = length;
        Stamps.put(param.output_path, out.toString());
        param.code_type = 2;
        param.code_mode = S2iDatagridEncodeParam.CODE_MODE.CODEMODE_UHD.ordinal();
        param.content_type = S2iDatagridEncodeParam.CONTENT_TYPE.CONTENT_TYPE_TEXT_IMAGE.key;
        // The two content lengths add up to 6000 + 4240 = 10240, the full data length.
        param.content_one_length = 6000;
        param.content_two_length = 4240;
        param.encoding = S2iDatagridEncodeParam.TEXT_ENCODING.TEXT_ENCODING_GB_18030.key;
        Stamps.put(param.data_ext, "ext");
        return param;
    }

    private static void assertDatagrid(S2iDatagridDecodeParam param) {
        // The round trip expects the constants set in param to come back as these numbers:
        // CODEMODE_UHD.ordinal() as 1, and CONTENT_TYPE_TEXT_IMAGE.key and
        // TEXT_ENCODING_GB_18030.key as 2 each. Changing those constants means changing these
        // checks.
        assertEquals(data.length, param.data_len);
        assertArrayEquals(data, param.data);
        assertEquals(2, param.code_type);
        assertEquals(1, param.code_mode);
        assertEquals(2, param.content_type);
        assertEquals(6000, param.content_one_length);
        assertEquals(4240, param.content_two_length);
        assertEquals(2, param.encoding);
        assertEquals("ext", Native.toString(param.data_ext));
        assertEquals(1, param.marjor_version);
    }

    @Test
    void encodeWritesTheDatagridFile() throws Exception {
        assertEquals(S2IENCODERESULT.S2IENCODE_SUCCESS.getCode(), code);
        assertEquals(file.toString(), Native.toString(result.output_file));
        assertEquals(1, result.version_major);
        assertEquals(1, result.marjor_version);
        BufferedImage image = Stamps.read(file);
        assertEquals(image.getWidth(), image.getHeight());
    }

    @Test
    void selfTestPasses() {
        assertEquals(S2IENCODERESULT.S2IENCODE_SUCCESS.getCode(), encoder.test());
    }

    @Test
    void decodeFileReadsTheDatagrid() {
        S2iDatagridDecodeParam.ByReference param = new S2iDatagridDecodeParam.ByReference();

        // The datagrid decoder reports success with 1; the blank-picture test shows it returns 0
        // when no code is found.
        assertEquals(1, decoder.decode_file(file.toString(), param));
        assertDatagrid(param);
    }

    @Test
    void decodeReadsTheDatagridInMemoryWithItsScore() throws Exception {
        BufferedImage image = Stamps.read(file);
        SelvaRaImage selvaRaImage = Stamps.selvaRaImage(Stamps.gray(image), image.getWidth(), image.getHeight());
        S2iDatagridDecodeParam.ByReference param = new S2iDatagridDecodeParam.ByReference();
        S2iDatagridDecodeScore.ByReference score = new S2iDatagridDecodeScore.ByReference();

        assertEquals(1, decoder.decode(selvaRaImage, param, score));
        assertDatagrid(param);
        // epicValidate stays -1 here. The score structure's native size must equal 16 bytes plus
        // its epic array, so adding or resizing a field fails the last check.
        assertEquals(12f, score.imageQuality);
        assertEquals(1024, score.nanoGridCoefficient);
        assertEquals(-1, score.epicValidate);
        assertEquals(16 + S2iDatagridDecodeScore.EPIC_DATA_LENGTH, score.size());
    }

    @Test
    void encodeRefusesNoDataTooMuchDataAndAnUnwritablePath() {
        // One real byte is enough, because the encoder judges data_len: 0 is invalid, 10241 is one
        // past the 10240 encoded at setup, and a path inside a missing folder fails when the image
        // is stored.
        byte[] one = {1};
        assertEquals(S2IENCODERESULT.S2IENCODE_DATA_INVALID.getCode(),
                encoder.encode(param(one, 0, dir.resolve("a.bmp")), new S2iDatagridEncodeResult.ByReference()));
        assertEquals(S2IENCODERESULT.S2IENCODE_DATA_LEN_EXCEEDED.getCode(),
                encoder.encode(param(one, 10241, dir.resolve("b.bmp")), new S2iDatagridEncodeResult.ByReference()));
        assertEquals(S2IENCODERESULT.S2IENCODE_STORE_IMAGE_ERROR.getCode(),
                encoder.encode(param(one, 1, dir.resolve("missing/c.bmp")), new S2iDatagridEncodeResult.ByReference()));
    }

    @Test
    void decodeFindsNoCodeInABlankPicture() {
        // A 40 by 30 all-white gray picture holds no code, so decode returns 0.
        byte[] white = new byte[40 * 30];
        Arrays.fill(white, (byte) 255);
        SelvaRaImage blank = Stamps.selvaRaImage(white, 40, 30);

        assertEquals(0, decoder.decode(blank, new S2iDatagridDecodeParam.ByReference(),
                new S2iDatagridDecodeScore.ByReference()));
    }
}
