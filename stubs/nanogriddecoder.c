/*
 * STAND-IN for libs2inanogriddecoder, the maker's nanogrid decoder, which can't be had here.
 * Not a real nanogrid codec: it reads back the stand-in's own stamp (stamp.c) that the
 * nanogridencoder stand-in writes, and builds an EPIC block of its own layout. No CodeMeter
 * dongle is here: the CodeMeter calls answer 0.
 */
#include "stamp.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define EPIC_MARK "SEP"
#define EPIC_DATA_LENGTH 2762

/* mirrors com.selvara.jna.nanogrid.decoder.model.S2iDecodeInfo */
typedef struct {
    int marjor_version, minor_version, revision_number;
    uint32_t codemeter_decoder_sn;
    int has_decode, has_nano, has_epic, show_score;
} S2iDecodeInfo;

/* mirrors com.selvara.jna.nanogrid.decoder.model.S2iDecodeConfig */
typedef struct {
    int calculate_epic, check_nano, erosion_size;
} S2iDecodeConfig;

/* mirrors com.selvara.jna.nanogrid.decoder.model.S2iDecodeParam */
typedef struct {
    int version_major, version_minor;
    uint32_t timestamp;
    int client_id, product_id;
    uint32_t serial_number, codemeter_encoder_sn, codemeter_decoder_sn;
    char brand_owner_name[36];
    uint8_t data[128];
    int data_len;
    uint8_t des_password[8];
    uint32_t unique_number;
    int stamp_type, stamp_style, encryption_mode, coding_mode, use_mode, print_dpi;
} S2iDecodeParam;

/* mirrors com.selvara.jna.nanogrid.decoder.model.S2iDecodeScore */
typedef struct {
    float imageQuality;
    int nanoGridCoefficient, nanoGridThreshold, epicValidate;
    uint8_t epic_data[EPIC_DATA_LENGTH];
} S2iDecodeScore;

/* mirrors com.selvara.jna.nanogrid.decoder.model.S2iDecodeEpicScore */
typedef struct {
    int validate;
    float score, threshold;
} S2iDecodeEpicScore;

/* mirrors com.selvara.jna.nanogrid.decoder.model.S2iEpicHeader: packed, 62 bytes */
typedef struct __attribute__((packed)) {
    char mark[3];
    int8_t version;
    int16_t header_len, epic_layer_a_len, epic_layer_b_len, epic_layer_c_len,
        decoder_major_version, decoder_minor_version, decoder_revision_number;
    int32_t create_timestamp, decode_timestamp, create_codemeter, decode_codemeter;
    float image_quality;
    int16_t nanogrid;
    int8_t code_type, code_style, dpi, flags[3];
    char serial_number[16];
} S2iEpicHeader;

API int s2i_nanogrid_decode_init(S2iDecodeInfo *info)
{
    memset(info, 0, sizeof *info);
    info->marjor_version = STUB_MAJOR;
    info->minor_version = STUB_MINOR;
    info->revision_number = STUB_REVISION;
    info->has_decode = info->has_nano = info->has_epic = info->show_score = 1;
    return 0;
}

/* The EPIC block: the header, then layer A (the data) and layer B (the brand name). */
static void build_epic(const NanogridBody *body, const StampScore *st, uint8_t *out)
{
    S2iEpicHeader h;
    memset(&h, 0, sizeof h);
    memcpy(h.mark, EPIC_MARK, 3);
    h.version = 1;
    h.header_len = sizeof h;
    h.epic_layer_a_len = body->data_len;
    h.epic_layer_b_len = strnlen(body->brand_owner_name, sizeof body->brand_owner_name);
    h.decoder_major_version = STUB_MAJOR;
    h.decoder_minor_version = STUB_MINOR;
    h.decoder_revision_number = STUB_REVISION;
    h.create_timestamp = body->timestamp;
    h.decode_timestamp = (int32_t) time(NULL);
    h.image_quality = st->quality;
    h.nanogrid = st->coefficient;
    h.code_type = body->stamp_type;
    h.code_style = body->stamp_style;
    h.dpi = body->print_dpi;
    snprintf(h.serial_number, sizeof h.serial_number, "%u", body->serial_number);
    memcpy(out, &h, sizeof h);
    memcpy(out + sizeof h, body->data, h.epic_layer_a_len);
    memcpy(out + sizeof h + h.epic_layer_a_len, body->brand_owner_name, h.epic_layer_b_len);
}

static int decode_pixels(const uint8_t *px, int width, int height, const S2iDecodeConfig *config,
                         S2iDecodeParam *param, S2iDecodeScore *score)
{
    NanogridBody body;
    StampScore st;
    int len = stamp_read(px, width, height, "SNG1", &body, sizeof body, &st);
    if (len < 0) {
        return len;
    }
    if (len != sizeof body || body.data_len < 1 || body.data_len > 128) {
        return STAMP_BAD;
    }
    memset(param, 0, sizeof *param);
    param->version_major = body.version_major;
    param->version_minor = body.version_minor;
    param->timestamp = body.timestamp;
    param->client_id = body.client_id;
    param->product_id = body.product_id;
    param->serial_number = body.serial_number;
    memcpy(param->brand_owner_name, body.brand_owner_name, sizeof param->brand_owner_name);
    memcpy(param->data, body.data, body.data_len);
    param->data_len = body.data_len;
    param->stamp_type = body.stamp_type;
    param->stamp_style = body.stamp_style;
    param->encryption_mode = body.encryption_mode;
    param->coding_mode = body.coding_mode;
    param->use_mode = body.use_mode;
    param->print_dpi = body.print_dpi;

    score->imageQuality = st.quality;
    score->nanoGridCoefficient = st.coefficient;
    score->nanoGridThreshold = 512;
    memset(score->epic_data, 0, sizeof score->epic_data);
    score->epicValidate = -1;
    if (config != NULL && config->calculate_epic == 1) {
        build_epic(&body, &st, score->epic_data);
        score->epicValidate = 1;
    }
    return 0;
}

API int s2i_nanogrid_decode(const uint8_t *data, int width, int height, S2iDecodeConfig *config,
                            S2iDecodeParam *param, S2iDecodeScore *score)
{
    return decode_pixels(data, width, height, config, param, score);
}

API int s2i_nanogrid_decode_v3(SelvaRaImage *img, S2iDecodeConfig *config, S2iDecodeParam *param,
                               S2iDecodeScore *score)
{
    return decode_pixels(img->data, img->width, img->height, config, param, score);
}

API int s2i_nanogrid_decode_file_v3(const char *filename, S2iDecodeConfig *config,
                                    S2iDecodeParam *param, S2iDecodeScore *score)
{
    int width, height;
    uint8_t *px = bmp_read(filename, &width, &height);
    if (px == NULL) {
        return STAMP_BAD;
    }
    int rc = decode_pixels(px, width, height, config, param, score);
    free(px);
    return rc;
}

API int detectSelvaraImage(SelvaRaImage *image, S2iDetectParam param, S2iDetectResult *result,
                           uint8_t *data, const char *sessionId)
{
    return stamp_detect(image, &param, result, data);
}

API int s2i_nanogrid_decode_with_detect_v3(SelvaRaImage *img, S2iDetectParam detectParam,
                                           S2iDetectResult *detectResult, uint8_t *data,
                                           S2iDecodeConfig *config, S2iDecodeParam *param,
                                           S2iDecodeScore *score)
{
    uint8_t *crop = malloc((long) img->width * img->height);
    int rc = stamp_detect(img, &detectParam, detectResult, crop);
    if (rc == 0) {
        int w = detectResult->detectedImageWidth, h = detectResult->detectedImageHeight;
        if (data != NULL) {
            memcpy(data, crop, (long) w * h);
        }
        rc = decode_pixels(crop, w, h, config, param, score);
    }
    free(crop);
    return rc;
}

static int epic_layers(const uint8_t *epic, S2iEpicHeader *h)
{
    memcpy(h, epic, sizeof *h);
    if (memcmp(h->mark, EPIC_MARK, 3) != 0) {
        return -1;
    }
    return h->epic_layer_a_len + h->epic_layer_b_len + h->epic_layer_c_len;
}

API int s2i_nanogrid_parser_epic_header(const uint8_t *epic, S2iEpicHeader *header,
                                        uint8_t *package_info)
{
    S2iEpicHeader h;
    int len = epic_layers(epic, &h);
    if (len < 0) {
        return -1;
    }
    *header = h;
    if (package_info != NULL) {
        memcpy(package_info, epic + h.header_len, len);
    }
    return 0;
}

API int s2i_nanogrid_decode_verify_epic_v3(int stamp_type, int stamp_style, const uint8_t *verify_epic,
                                           const uint8_t *ref_epic, float epic_threshold,
                                           S2iDecodeEpicScore *score_out)
{
    S2iEpicHeader hv, hr;
    int lv = epic_layers(verify_epic, &hv), lr = epic_layers(ref_epic, &hr);
    if (lv < 0 || lr < 0) {
        return -1;
    }
    int equal = 0;
    for (int i = 0; i < lv && i < lr; i++) {
        equal += verify_epic[hv.header_len + i] == ref_epic[hr.header_len + i];
    }
    int most = lv > lr ? lv : lr;
    score_out->score = most ? (float) equal / most : 1;
    score_out->threshold = epic_threshold;
    score_out->validate = score_out->score >= epic_threshold
            && hv.code_type == stamp_type && hr.code_type == stamp_type
            && hv.code_style == stamp_style && hr.code_style == stamp_style;
    return 0;
}

API int get_nanogrid_codemeter_sn(void)
{
    return 0;
}

API int read_nanogrid_codemeter_encoder_counter(void)
{
    return 0;
}

API void get_naogrid_codemeter_expire_timestamp(int64_t *expire_time)
{
    *expire_time = 0;
}
