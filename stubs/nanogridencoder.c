/*
 * STAND-IN for libs2inanogridencoder, the maker's nanogrid encoder, which can't be had here.
 * Not a real nanogrid codec: it writes the stand-in's own stamp (stamp.c) holding the fields
 * below. No CodeMeter dongle is here, and none is asked for: the stand-in reports it absent.
 */
#include "stamp.h"

#include <stdlib.h>
#include <string.h>
#include <time.h>

/* mirrors com.selvara.jna.nanogrid.encoder.model.S2iEncodeInfo */
typedef struct {
    int marjor_version, minor_version, revision_number;
} S2iEncodeInfo;

/* mirrors com.selvara.jna.nanogrid.encoder.model.S2iNanogridCodemeterInfo */
typedef struct {
    uint32_t codemeter_encoder_sn, expire_time;
    int client_id, product_id;
    char brand_owner_name[36];
    int rest_count, next_serial_number;
} S2iNanogridCodemeterInfo;

/* mirrors com.selvara.jna.nanogrid.encoder.model.S2iEncodeParam */
typedef struct {
    uint8_t data[128];
    int data_len;
    char logo_file[256], background_file[256], output_path[256];
    int stamp_style, stamp_type, encryption_mode, coding_mode, use_mode, print_dpi, border,
        image_format, color_space, client_id, product_id;
    uint32_t serial_number;
    char brand_owner_name[36];
    int no2x, qrcode_offset_x, qrcode_offset_y, qrcode_factor;
} S2iEncodeParam;

/* mirrors com.selvara.jna.nanogrid.encoder.model.S2iEncodeResult */
typedef struct {
    int version_major;
    uint32_t timestamp;
    int client_id, product_id;
    uint32_t serial_number, codemeter_encoder_sn;
    char brand_owner_name[36];
    char output_file[256];
} S2iEncodeResult;

API int s2i_nanogrid_encode_init(S2iEncodeInfo *info, S2iNanogridCodemeterInfo *cm)
{
    info->marjor_version = STUB_MAJOR;
    info->minor_version = STUB_MINOR;
    info->revision_number = STUB_REVISION;
    cm->codemeter_encoder_sn = 0;
    cm->expire_time = 0;
    cm->rest_count = 0;
    cm->next_serial_number = 0;
    return 0;
}

API int s2i_nanogrid_encode_v3(S2iEncodeParam *par, S2iEncodeResult *result)
{
    if (par->data_len < 1 || par->data_len > 128) {
        return -1;
    }
    NanogridBody body = {0};
    body.version_major = STUB_MAJOR;
    body.version_minor = STUB_MINOR;
    body.timestamp = (uint32_t) time(NULL);
    body.client_id = par->client_id;
    body.product_id = par->product_id;
    body.serial_number = par->serial_number;
    body.stamp_type = par->stamp_type;
    body.stamp_style = par->stamp_style;
    body.encryption_mode = par->encryption_mode;
    body.coding_mode = par->coding_mode;
    body.use_mode = par->use_mode;
    body.print_dpi = par->print_dpi;
    memcpy(body.brand_owner_name, par->brand_owner_name, sizeof body.brand_owner_name);
    body.data_len = par->data_len;
    memcpy(body.data, par->data, par->data_len);

    int width, height;
    char path[sizeof par->output_path + 1] = {0};
    memcpy(path, par->output_path, sizeof par->output_path);
    uint8_t *px = stamp_draw("SNG1", &body, sizeof body, &width, &height);
    int rc = bmp_write(path, px, width, height);
    free(px);
    if (rc != 0) {
        return -2;
    }
    memset(result, 0, sizeof *result);
    result->version_major = STUB_MAJOR;
    result->timestamp = body.timestamp;
    result->client_id = body.client_id;
    result->product_id = body.product_id;
    result->serial_number = body.serial_number;
    memcpy(result->brand_owner_name, body.brand_owner_name, sizeof result->brand_owner_name);
    memcpy(result->output_file, par->output_path, sizeof result->output_file);
    return 0;
}

API int s2i_nanogrid_encode_close(void)
{
    return 0;
}
