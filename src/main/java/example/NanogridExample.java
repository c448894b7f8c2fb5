/*
 * Encodes the command-line text into a nanogrid stamp image under target, then decodes that same
 * file and prints the recovered data, brand, serial and image quality. The encoder and decoder
 * come from NanogridUtils, and each native call fills a by-reference structure. A nonzero return
 * code prints and ends the run. Decoding reads the file the encode step wrote, so the two halves
 * must keep this order.
 */
package example;

import com.selvara.jna.model.Uint32_t;
import com.selvara.jna.nanogrid.decoder.S2iNanogridDecoder;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeConfig;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeParam;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeScore;
import com.selvara.jna.nanogrid.encoder.S2iNanogridEncoder;
import com.selvara.jna.nanogrid.encoder.model.S2iEncodeParam;
import com.selvara.jna.nanogrid.encoder.model.S2iEncodeResult;
import com.selvara.jna.utils.NanogridUtils;
import com.sun.jna.Native;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Example: encodes the text given on the command line into a nanogrid stamp BMP, decodes that
 * file and prints what came back. Run from the project's root after the build:
 * mvn -q compile exec:java -Dexec.args="hello world"
 */
public class NanogridExample {

    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("usage: mvn -q compile exec:java -Dexec.args=\"<text to encode>\"");
            return;
        }
        // Arguments are rejoined with single spaces, so the two arguments hello and world encode
        // as the 11 bytes of "hello world".
        byte[] data = String.join(" ", args).getBytes(StandardCharsets.UTF_8);
        byte[] brand = "Example Brand".getBytes(StandardCharsets.UTF_8);
        String output = new File("target", "nanogrid-example.bmp").getAbsolutePath();

        S2iNanogridEncoder encoder = NanogridUtils.getS2iNanogridEncoder();
        S2iEncodeParam.ByReference par = new S2iEncodeParam.ByReference();
        // The copy is capped at the field's size, so a text longer than the fixed native array is
        // cut instead of making arraycopy throw.
        System.arraycopy(data, 0, par.data, 0, Math.min(data.length, par.data.length));
        par.data_len = data.length;
        System.arraycopy(brand, 0, par.brand_owner_name, 0, brand.length);
        byte[] path = output.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(path, 0, par.output_path, 0, path.length);
        // Serial 1001 is stored as a 4-byte unsigned native value.
        par.serial_number = new Uint32_t(1001);
        par.stamp_type = S2iEncodeParam.STAMP_TYPE.ST30X30.key;
        int ret = encoder.encode(par, new S2iEncodeResult.ByReference());
        if (ret != 0) {
            System.out.println("encode failed: " + ret);
            return;
        }
        System.out.println("stamp written to " + output);

        S2iNanogridDecoder decoder = NanogridUtils.getS2iNanogridDecoder();
        S2iDecodeParam.ByReference param = new S2iDecodeParam.ByReference();
        S2iDecodeScore.ByReference score = new S2iDecodeScore.ByReference();
        // A default config is passed, and decode_file reads the image from the path the encoder
        // just wrote.
        ret = decoder.decode_file(output, new S2iDecodeConfig.ByReference(), param, score);
        if (ret != 0) {
            System.out.println("decode failed: " + ret);
            return;
        }
        // Only the first data_len bytes of the fixed data field become text, while Native.toString
        // reads the brand up to its first zero byte.
        System.out.println("data: " + new String(param.data, 0, param.data_len, StandardCharsets.UTF_8));
        System.out.println("brand: " + Native.toString(param.brand_owner_name));
        System.out.println("serial: " + param.serial_number);
        System.out.println("image quality: " + score.imageQuality);
    }
}
