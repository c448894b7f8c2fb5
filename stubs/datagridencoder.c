/*
 * STAND-IN for libs2idatagridencoder, the maker's datagrid encoder, which can't be had here.
 * Not a real datagrid codec: it writes the stand-in's own stamp (stamp.c) holding the fields
 * below. No CodeMeter dongle is here, and none is asked for.
 */
#include "stamp.h"

#include <stdlib.h>
#include <string.h>
#include <time.h>

/* S2iDatagridEncoder.S2IENCODERESULT */
#define S2IENCODE_SUCCESS 1
#define S2IENCODE_DATA_INVALID 8
#define S2IENCODE_DATA_LEN_EXCEEDED 9
#define S2IENCODE_ENCODE_ERROR 10
#define S2IENCODE_STORE_IMAGE_ERROR 13

/* mirrors com.selvara.jna.datagrid.encoder.model.S2iDatagridEncodeParam */
typedef struct {
    uint8_t data[DATAGRID_MAX];
    int data_len;
    char logo_file[256], output_path[256];
    int code_type, code_mode, fec, use_logo, rsa, print_dpi, content_type, content_one_length,
        content_two_length, encoding;
    char data_ext[38];
} S2iDatagridEncodeParam;

/* mirrors com.selvara.jna.datagrid.encoder.model.S2iDatagridEncodeResult */
typedef struct {
    int version_major;
    uint32_t timestamp;
    int client_id, product_id;
    uint32_t serial_number, codemeter_encoder_sn;
    char brand_owner_name[34];
    char output_file[256];
    int license_type, marjor_version, minor_version, revision_number;
} S2iDatagridEncodeResult;

/* The stamp's payload: the head, then the data. Returns the malloc'd pixels. */
static uint8_t *draw(const S2iDatagridEncodeParam *param, uint32_t timestamp, int *width, int *height)
{
    DatagridHead head = {STUB_MAJOR, STUB_MINOR, STUB_REVISION, timestamp, param->code_type,
                         param->code_mode, param->fec, param->rsa, param->use_logo,
                         param->content_type, param->content_one_length,
                         param->content_two_length, param->encoding};
    memcpy(head.data_ext, param->data_ext, sizeof head.data_ext);
    head.data_len = param->data_len;
    uint8_t *body = malloc(sizeof head + param->data_len);
    memcpy(body, &head, sizeof head);
    memcpy(body + sizeof head, param->data, param->data_len);
    uint8_t *px = stamp_draw("SDG1", body, sizeof head + param->data_len, width, height);
    free(body);
    return px;
}

API int s2i_encode(S2iDatagridEncodeParam param, S2iDatagridEncodeResult *result)
{
    if (param.data_len < 1) {
        return S2IENCODE_DATA_INVALID;
    }
    if (param.data_len > DATAGRID_MAX) {
        return S2IENCODE_DATA_LEN_EXCEEDED;
    }
    int width, height;
    uint32_t now = (uint32_t) time(NULL);
    char path[sizeof param.output_path + 1] = {0};
    memcpy(path, param.output_path, sizeof param.output_path);
    uint8_t *px = draw(&param, now, &width, &height);
    int rc = bmp_write(path, px, width, height);
    free(px);
    if (rc != 0) {
        return S2IENCODE_STORE_IMAGE_ERROR;
    }
    memset(result, 0, sizeof *result);
    result->version_major = STUB_MAJOR;
    result->timestamp = now;
    memcpy(result->output_file, param.output_path, sizeof result->output_file);
    result->marjor_version = STUB_MAJOR;
    result->minor_version = STUB_MINOR;
    result->revision_number = STUB_REVISION;
    return S2IENCODE_SUCCESS;
}

API int test_encode(void)
{
    S2iDatagridEncodeParam sample = {0};
    uint8_t back[sizeof(DatagridHead) + 64];
    const char *text = "datagrid self-test";
    int len = strlen(text), width, height;
    memcpy(sample.data, text, len);
    sample.data_len = len;
    uint8_t *px = draw(&sample, 0, &width, &height);
    int n = stamp_read(px, width, height, "SDG1", back, sizeof back, NULL);
    free(px);
    int same = n == (int) sizeof(DatagridHead) + len
            && memcmp(back + sizeof(DatagridHead), text, len) == 0;
    return same ? S2IENCODE_SUCCESS : S2IENCODE_ENCODE_ERROR;
}
