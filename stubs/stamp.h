/*
 * STAND-IN, not the maker's code: the native image-code libraries that the Java wrappers load
 * can't be had here. This header and stamp.c are the code shared by the stand-ins: 8-bit gray
 * BMP files, the stand-in's own stamp grid (not a real nanogrid or datagrid code) and detection.
 */
#ifndef STAMP_H
#define STAMP_H

#include <stdint.h>

#define API __attribute__((visibility("default")))

#define STUB_MAJOR 1
#define STUB_MINOR 0
#define STUB_REVISION 0

#define STAMP_NONE (-3)     /* no dark pixel: nothing detected (S2iDecodeStatus.DETECT_FAILURE) */
#define STAMP_BAD (-4001)   /* a frame, but its payload does not check (S2I_RC_EC_ERROR) */

/* mirrors com.selvara.jna.model.SelvaRaImage */
typedef struct {
    int width;
    int height;
    uint8_t *data;
} SelvaRaImage;

/* mirrors com.selvara.jna.s2idetect.model.S2iDetectParam */
typedef struct {
    float EMetricThreshold;
    int MinDistToThreshold, MinDiffBW, MaxQuotAmplitudeBW, MinEdgeEnergy, rotate, improve_histogram,
        distance_bw_threshold, border, widthCrop, heightCrop, resizeWidth, resultImageWidth,
        resultImageHeight, reflection, checkCorner, codeType, whiteBorder, drawRect, checkBorder;
    float borderIntensity;
    int borderColor, newMinQA;
} S2iDetectParam;

/* mirrors com.selvara.jna.s2idetect.model.S2iDetectResult */
typedef struct {
    int x1, x2, y1, y2, codeType, detected, detectArea, reflection, idx, idx_hi, idx_lo,
        histogram_idx, histogram_idx_hi, histogram_idx_lo, corner1_nosharp, corner2_nosharp,
        corner3_nosharp, corner4_nosharp, MinEdgeEnergy;
    float EMetricThreshold;
    int MinDistToThreshold, MinDiffBW, MaxQuotAmplitudeBW, symbolsize;
    float size_ratio;
    int detectedImageWidth, detectedImageHeight, major_version, minor_version, revision_number,
        detectBorder;
    float dar;
    int histogram[256];
    float border_detection_threshold;
    int border_dist_x, border_dist_y, border_detection_zoom;
    float border_fmax_l[4], border_fmax_r[4], border_ratio_l[4], border_ratio_r[4];
    int newMinQA;
} S2iDetectResult;

/* the nanogrid stand-in's payload, written by the encoder and read by the decoder */
typedef struct {
    int version_major, version_minor;
    uint32_t timestamp;
    int client_id, product_id;
    uint32_t serial_number;
    int stamp_type, stamp_style, encryption_mode, coding_mode, use_mode, print_dpi;
    char brand_owner_name[36];
    int data_len;
    uint8_t data[128];
} NanogridBody;

/* the datagrid stand-in's payload: this head, then data_len bytes of data */
typedef struct {
    int major_version, minor_version, revision_number;
    uint32_t timestamp;
    int code_type, code_mode, fec, rsa, use_logo, content_type, content_one_length,
        content_two_length, encoding;
    char data_ext[38];
    int data_len;
} DatagridHead;

#define DATAGRID_MAX 10240

/* how clearly the cells of a stamp read */
typedef struct {
    float quality;      /* 0..12, contrast between black and white cells */
    int coefficient;    /* 0..1024, share of cells far from the middle gray */
} StampScore;

/* Draws magic, length, body and checksum as a grid of 1-pixel cells in a black frame inside a
 * white margin; returns the malloc'd gray pixels (top-down) and their size. */
uint8_t *stamp_draw(const char magic[4], const void *body, int len, int *width, int *height);
/* Reads the stamp in a gray picture: the body's length, STAMP_NONE or STAMP_BAD. */
int stamp_read(const uint8_t *px, int width, int height, const char magic[4], void *body, int max,
               StampScore *score);
/* 8-bit gray BMP with a 256-entry palette; write returns 0 or -1, read NULL on failure. */
int bmp_write(const char *path, const uint8_t *px, int width, int height);
uint8_t *bmp_read(const char *path, int *width, int *height);
/* Box {x1, x2, y1, y2} (inclusive) of the pixels darker than threshold; -1 when there are none. */
int find_box(const uint8_t *px, int width, int height, int threshold, int box[4]);
/* detectSelvaraImage of the decoder and the detector: fills result, the crop into data. */
int stamp_detect(const SelvaRaImage *image, const S2iDetectParam *param, S2iDetectResult *result,
                 uint8_t *data);

#endif
