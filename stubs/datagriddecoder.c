/*
 * STAND-IN for libs2idatagriddecoder, the maker's datagrid decoder, which can't be had here.
 * Not a real datagrid codec: it reads back the stand-in's own stamp (stamp.c) that the
 * datagridencoder stand-in writes.
 */
#include "stamp.h"

#include <stdlib.h>
#include <string.h>

/* mirrors com.selvara.jna.datagrid.decoder.model.S2iDatagridDecodeParam */
typedef struct {
    int code_type;
    uint8_t data[DATAGRID_MAX];
    int data_len, timestamp, codemeter_sn;
    char client_name[34], serial_number[17];
    int rsa, fec, code_mode, content_type, content_one_length, content_two_length, encoding,
        license_type, use_logo, marjor_version, minor_version, revision_number, oversampling;
    char data_ext[38];
    char version;
} S2iDatagridDecodeParam;

/* mirrors com.selvara.jna.datagrid.decoder.model.S2iDatagridDecodeScore */
typedef struct {
    float imageQuality;
    int nanoGridCoefficient, nanoGridThreshold, epicValidate;
    uint8_t epic_data[2700];
} S2iDatagridDecodeScore;

/* 1 when the picture holds a stand-in datagrid stamp, read into param; else 0 */
static int decode_pixels(const uint8_t *px, int width, int height, S2iDatagridDecodeParam *param,
                         S2iDatagridDecodeScore *score)
{
    uint8_t body[sizeof(DatagridHead) + DATAGRID_MAX];
    DatagridHead head;
    StampScore st;
    int len = stamp_read(px, width, height, "SDG1", body, sizeof body, &st);
    if (len < (int) sizeof head) {
        return 0;
    }
    memcpy(&head, body, sizeof head);
    if (head.data_len < 0 || head.data_len != len - (int) sizeof head) {
        return 0;
    }
    memset(param, 0, sizeof *param);
    param->code_type = head.code_type;
    memcpy(param->data, body + sizeof head, head.data_len);
    param->data_len = head.data_len;
    param->timestamp = head.timestamp;
    param->rsa = head.rsa;
    param->fec = head.fec;
    param->code_mode = head.code_mode;
    param->content_type = head.content_type;
    param->content_one_length = head.content_one_length;
    param->content_two_length = head.content_two_length;
    param->encoding = head.encoding;
    param->use_logo = head.use_logo;
    param->marjor_version = head.major_version;
    param->minor_version = head.minor_version;
    param->revision_number = head.revision_number;
    memcpy(param->data_ext, head.data_ext, sizeof param->data_ext);
    if (score != NULL) {
        memset(score, 0, sizeof *score);
        score->imageQuality = st.quality;
        score->nanoGridCoefficient = st.coefficient;
        score->nanoGridThreshold = 512;
        score->epicValidate = -1;
    }
    return 1;
}

API int s2i_decode_file(const char *filename, S2iDatagridDecodeParam *param)
{
    int width, height;
    uint8_t *px = bmp_read(filename, &width, &height);
    if (px == NULL) {
        return 0;
    }
    int rc = decode_pixels(px, width, height, param, NULL);
    free(px);
    return rc;
}

API int s2i_decode(SelvaRaImage *image, S2iDatagridDecodeParam *param, S2iDatagridDecodeScore *score)
{
    return decode_pixels(image->data, image->width, image->height, param, score);
}
