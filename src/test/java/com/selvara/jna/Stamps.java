package com.selvara.jna;

import com.selvara.jna.model.SelvaRaImage;
import com.selvara.jna.model.Uint32_t;
import com.selvara.jna.nanogrid.encoder.model.S2iEncodeParam;
import com.selvara.jna.nanogrid.encoder.model.S2iEncodeResult;
import com.selvara.jna.utils.NanogridUtils;
import com.sun.jna.Memory;
import com.sun.jna.ptr.ByteByReference;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

/** Test helper: stamps written through the library, and their pictures as 8-bit gray pixels. */
public final class Stamps {

    private Stamps() {
    }

    /** Copies the UTF-8 bytes of text into a fixed native field; returns their count. */
    public static int put(byte[] field, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, bytes.length);
        return bytes.length;
    }

    public static S2iEncodeParam.ByReference nanogridParam(String data, String brand, int serial, Path out) {
        S2iEncodeParam.ByReference par = new S2iEncodeParam.ByReference();
        par.data_len = put(par.data, data);
        put(par.brand_owner_name, brand);
        put(par.output_path, out.toString());
        par.client_id = 7;
        par.product_id = 9;
        par.serial_number = new Uint32_t(serial);
        par.stamp_type = S2iEncodeParam.STAMP_TYPE.ST30X30S.key;
        par.stamp_style = S2iEncodeParam.STAMP_STYLE.S2I_LC_CONST_DARK.key;
        par.print_dpi = S2iEncodeParam.DPI._1200.key;
        return par;
    }

    /** Writes a nanogrid stamp with NanogridUtils' encoder; returns the encoder's code. */
    public static int encodeNanogrid(String data, String brand, int serial, Path out) {
        return NanogridUtils.getS2iNanogridEncoder().encode(nanogridParam(data, brand, serial, out),
                new S2iEncodeResult.ByReference());
    }

    /** The picture's gray pixels, top-down, one byte each. */
    public static byte[] gray(BufferedImage image) {
        byte[] px = new byte[image.getWidth() * image.getHeight()];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                px[y * image.getWidth() + x] = (byte) image.getRGB(x, y);
            }
        }
        return px;
    }

    public static BufferedImage read(Path file) throws IOException {
        return ImageIO.read(file.toFile());
    }

    /** A white picture of width x height with the stamp's pixels at (left, top). */
    public static byte[] paste(BufferedImage stamp, int width, int height, int left, int top) {
        byte[] px = new byte[width * height];
        Arrays.fill(px, (byte) 255);
        byte[] s = gray(stamp);
        for (int y = 0; y < stamp.getHeight(); y++) {
            System.arraycopy(s, y * stamp.getWidth(), px, (top + y) * width + left, stamp.getWidth());
        }
        return px;
    }

    /** A SelvaRaImage over a copy of the gray pixels, its data pointer set with setDataPointer. */
    public static SelvaRaImage.ByReference selvaRaImage(byte[] px, int width, int height) {
        SelvaRaImage.ByReference img = new SelvaRaImage.ByReference();
        img.width = width;
        img.height = height;
        img.data = new ByteByReference();
        img.setDataPointer(memory(px));
        return img;
    }

    public static Memory memory(byte[] bytes) {
        Memory memory = new Memory(bytes.length);
        memory.write(0, bytes, 0, bytes.length);
        return memory;
    }
}
