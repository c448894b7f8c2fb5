/*
 * STAND-IN, not the maker's code: shared by the stand-in libraries of stubs/ (see stamp.h).
 * A stamp is a square grid of 1-pixel cells, black (0) for a 1 bit and white (255) for a 0 bit,
 * in a black frame one pixel wide inside a white margin. Its bits hold a 4-byte magic, the body's
 * length (4 bytes), the body and an FNV-1a checksum of all that (4 bytes).
 */
#include "stamp.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MARGIN 4
#define FRAME_BYTES 12

static uint32_t checksum(const uint8_t *p, int n)
{
    uint32_t h = 2166136261u;
    for (int i = 0; i < n; i++) {
        h = (h ^ p[i]) * 16777619u;
    }
    return h;
}

uint8_t *stamp_draw(const char magic[4], const void *body, int len, int *width, int *height)
{
    int total = len + FRAME_BYTES;
    uint8_t *bytes = malloc(total);
    memcpy(bytes, magic, 4);
    memcpy(bytes + 4, &len, 4);
    memcpy(bytes + 8, body, len);
    uint32_t sum = checksum(bytes, len + 8);
    memcpy(bytes + len + 8, &sum, 4);

    int n = 1;
    while (n * n < total * 8) {
        n++;
    }
    int side = n + 2 + 2 * MARGIN;
    uint8_t *px = malloc(side * side);
    memset(px, 255, side * side);
    int lo = MARGIN, hi = MARGIN + n + 1;
    for (int i = lo; i <= hi; i++) {
        px[lo * side + i] = px[hi * side + i] = px[i * side + lo] = px[i * side + hi] = 0;
    }
    for (int bit = 0; bit < total * 8; bit++) {
        if (bytes[bit / 8] & (0x80 >> (bit % 8))) {
            px[(lo + 1 + bit / n) * side + lo + 1 + bit % n] = 0;
        }
    }
    free(bytes);
    *width = *height = side;
    return px;
}

int stamp_read(const uint8_t *px, int width, int height, const char magic[4], void *body, int max,
               StampScore *score)
{
    int box[4];
    if (find_box(px, width, height, 128, box) != 0) {
        return STAMP_NONE;
    }
    int n = box[1] - box[0] - 1;
    if (n != box[3] - box[2] - 1 || n * n < FRAME_BYTES * 8) {
        return STAMP_BAD;
    }
    int capacity = n * n / 8;
    uint8_t *bytes = calloc(capacity, 1);
    long dark = 0, light = 0, darkCount = 0, clear = 0;
    for (int cell = 0; cell < n * n; cell++) {
        int v = px[(box[2] + 1 + cell / n) * width + box[0] + 1 + cell % n];
        if (v < 128) {
            dark += v;
            darkCount++;
            if (cell / 8 < capacity) {
                bytes[cell / 8] |= 0x80 >> (cell % 8);
            }
        } else {
            light += v;
        }
        if (v < 64 || v > 191) {
            clear++;
        }
    }
    int len;
    uint32_t sum;
    memcpy(&len, bytes + 4, 4);
    int rc = STAMP_BAD;
    if (memcmp(bytes, magic, 4) == 0 && len >= 0 && len <= max && len <= capacity - FRAME_BYTES) {
        memcpy(&sum, bytes + len + 8, 4);
        if (sum == checksum(bytes, len + 8)) {
            memcpy(body, bytes + 8, len);
            rc = len;
        }
    }
    free(bytes);
    if (score != NULL) {
        long lightCount = (long) n * n - darkCount;
        float meanDark = darkCount ? (float) dark / darkCount : 0;
        float meanLight = lightCount ? (float) light / lightCount : 255;
        score->quality = (meanLight - meanDark) * 12 / 255;
        score->coefficient = (int) (clear * 1024 / ((long) n * n));
    }
    return rc;
}

static void put16(uint8_t *p, int v) { p[0] = v; p[1] = v >> 8; }
static void put32(uint8_t *p, int v) { put16(p, v); put16(p + 2, v >> 16); }
static int get16(const uint8_t *p) { return p[0] | p[1] << 8; }
static int get32(const uint8_t *p) { return get16(p) | get16(p + 2) << 16; }

int bmp_write(const char *path, const uint8_t *px, int width, int height)
{
    FILE *f = fopen(path, "wb");
    if (f == NULL) {
        return -1;
    }
    int stride = (width + 3) & ~3;
    int offset = 14 + 40 + 1024;
    uint8_t head[14 + 40 + 1024] = {'B', 'M'};
    put32(head + 2, offset + stride * height);
    put32(head + 10, offset);
    put32(head + 14, 40);
    put32(head + 18, width);
    put32(head + 22, height);
    put16(head + 26, 1);
    put16(head + 28, 8);
    put32(head + 34, stride * height);
    put32(head + 46, 256);
    for (int i = 0; i < 256; i++) {
        head[54 + 4 * i] = head[55 + 4 * i] = head[56 + 4 * i] = i;
    }
    fwrite(head, 1, sizeof head, f);
    uint8_t *row = calloc(stride, 1);
    for (int y = height - 1; y >= 0; y--) {
        memcpy(row, px + (long) y * width, width);
        fwrite(row, 1, stride, f);
    }
    free(row);
    return fclose(f) == 0 ? 0 : -1;
}

uint8_t *bmp_read(const char *path, int *width, int *height)
{
    FILE *f = path ? fopen(path, "rb") : NULL;
    if (f == NULL) {
        return NULL;
    }
    uint8_t head[54], palette[1024];
    uint8_t *px = NULL;
    if (fread(head, 1, 54, f) == 54 && head[0] == 'B' && head[1] == 'M' && get16(head + 28) == 8
            && get32(head + 30) == 0) {
        int w = get32(head + 18), h = get32(head + 22), colors = get32(head + 46);
        int topDown = h < 0;
        h = topDown ? -h : h;
        colors = colors > 0 && colors <= 256 ? colors : 256;
        int stride = (w + 3) & ~3;
        if (w > 0 && h > 0 && w <= 1 << 15 && h <= 1 << 15
                && fseek(f, 14 + get32(head + 14), SEEK_SET) == 0
                && fread(palette, 4, colors, f) == (size_t) colors
                && fseek(f, get32(head + 10), SEEK_SET) == 0) {
            uint8_t *row = malloc(stride);
            px = malloc((long) w * h);
            for (int r = 0; r < h && px != NULL; r++) {
                if (fread(row, 1, stride, f) != (size_t) stride) {
                    free(px);
                    px = NULL;
                    break;
                }
                uint8_t *out = px + (long) (topDown ? r : h - 1 - r) * w;
                for (int x = 0; x < w; x++) {
                    const uint8_t *c = palette + 4 * (row[x] < colors ? row[x] : 0);
                    out[x] = (c[0] + c[1] + c[2]) / 3;
                }
            }
            free(row);
            *width = w;
            *height = h;
        }
    }
    fclose(f);
    return px;
}

int find_box(const uint8_t *px, int width, int height, int threshold, int box[4])
{
    box[0] = width;
    box[1] = -1;
    box[2] = height;
    box[3] = -1;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            if (px[(long) y * width + x] < threshold) {
                box[0] = x < box[0] ? x : box[0];
                box[1] = x > box[1] ? x : box[1];
                box[2] = y < box[2] ? y : box[2];
                box[3] = y > box[3] ? y : box[3];
            }
        }
    }
    return box[1] < 0 ? -1 : 0;
}

int stamp_detect(const SelvaRaImage *image, const S2iDetectParam *param, S2iDetectResult *result,
                 uint8_t *data)
{
    int box[4];
    memset(result, 0, sizeof *result);
    if (find_box(image->data, image->width, image->height, 128, box) != 0) {
        return STAMP_NONE;
    }
    result->x1 = box[0];
    result->x2 = box[1];
    result->y1 = box[2];
    result->y2 = box[3];
    result->detected = 1;
    result->detectArea = 1;
    result->codeType = param->codeType;
    result->detectedImageWidth = box[1] - box[0] + 1;
    result->detectedImageHeight = box[3] - box[2] + 1;
    result->size_ratio = (float) result->detectedImageWidth * result->detectedImageHeight
            / ((float) image->width * image->height);
    result->major_version = STUB_MAJOR;
    result->minor_version = STUB_MINOR;
    result->revision_number = STUB_REVISION;
    for (int y = 0; data != NULL && y < result->detectedImageHeight; y++) {
        memcpy(data + (long) y * result->detectedImageWidth,
               image->data + (long) (box[2] + y) * image->width + box[0], result->detectedImageWidth);
    }
    return 0;
}
