/*
 * Checks that a jna.library.path pointing at the project's libs folder survives the creation of
 * each native wrapper, and that the libraries then answer calls.
 */
package com.selvara.jna;

import com.selvara.jna.datagrid.encoder.S2iDatagridEncoder;
import com.selvara.jna.datagrid.encoder.S2iDatagridEncoder.S2IENCODERESULT;
import com.selvara.jna.nanogrid.decoder.S2iNanogridDecoder;
import com.selvara.jna.nanogrid.encoder.S2iNanogridEncoder;
import com.selvara.jna.s2idetect.S2iDetect;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LibraryPathTest {

    /** A library found only through -Djna.library.path still loads after the wrappers are created. */
    @Test
    void wrappersKeepTheConfiguredLibraryPath() {
        String libs = System.getProperty("user.dir") + "/libs";
        // This is set before any wrapper is made, so each wrapper loads with this path, and the
        // later assertion proves none of them replaced it.
        System.setProperty("jna.library.path", libs);
        new S2iNanogridEncoder();
        new S2iNanogridDecoder();
        new S2iDetect();
        S2iDatagridEncoder encoder = new S2iDatagridEncoder(null, false);

        assertEquals(libs, System.getProperty("jna.library.path"));
        assertEquals(S2IENCODERESULT.S2IENCODE_SUCCESS.getCode(), encoder.test());
        assertEquals(0, new S2iNanogridEncoder().s2i_nanogrid_encode_close());
    }
}
