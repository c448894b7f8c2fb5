/*
 * STAND-IN for libs2idetect, the maker's stamp detector, which can't be had here. It finds the
 * box of the dark pixels (stamp.c) and turns a picture black and white at its mean brightness.
 */
#include "stamp.h"

#include <string.h>

/* mirrors com.selvara.jna.s2idetect.model.SlaviDetectParam */
typedef struct {
    int image_rotate, crop_center_x, crop_center_y, crop_width, crop_height, resize_width,
        resize_height, border_size, min_dist_bw, min_sharpness, min_mseq_intensitive;
    float min_mseq_snr;
    int min_brightness, max_brightness;
    float min_rescale_factor, max_rescale_factor;
    int offset_y, improve_histogram, thumbnail, detect_rotate, invert_image, color_channel,
        no_detect, no_mseq, detect_center;
    float rescale_factor;
    int code_type;
} SlaviDetectParam;

/* mirrors com.selvara.jna.s2idetect.model.SlaviDetectResult */
typedef struct {
    int mseq_x1, mseq_x2, mseq_x1_intensitive, mseq_x2_intensitive;
    float mseq_x1_snr, mseq_x2_snr;
    int dist_bw, sharpness, brightness, detect_rotate;
    float rescale_factor, rescale_factor_first;
    int detectState, max_mean_index, max_mean_index_first, major_version, minor_version,
        revision_number, detected_color_channel, x1, x2, y1, y2;
} SlaviDetectResult;

API int detectSelvaraImage(SelvaRaImage *selvaraImage, S2iDetectParam detectParam,
                           S2iDetectResult *detectResult, uint8_t *image_data, const char *file_name)
{
    return stamp_detect(selvaraImage, &detectParam, detectResult, image_data);
}

/* image_format 0 (8-bit gray) only */
API int slaviDetectWithImageProcess(const uint8_t *imageData, int width, int height, int image_format,
                                    SlaviDetectParam *param, SlaviDetectResult *result,
                                    uint8_t *detectedImageData, const char *file_name)
{
    if (image_format != 0) {
        return -1;
    }
    long n = (long) width * height, sum = 0, dark = 0, light = 0, darkCount = 0;
    for (long i = 0; i < n; i++) {
        sum += imageData[i];
    }
    int mean = n ? (int) (sum / n) : 0;
    for (long i = 0; i < n; i++) {
        int black = imageData[i] < mean;
        if (black) {
            dark += imageData[i];
            darkCount++;
        } else {
            light += imageData[i];
        }
        if (detectedImageData != NULL) {
            detectedImageData[i] = black ? 0 : 255;
        }
    }
    int box[4];
    memset(result, 0, sizeof *result);
    result->brightness = mean;
    result->dist_bw = darkCount && darkCount < n
            ? (int) (light / (n - darkCount) - dark / darkCount) : 0;
    result->major_version = STUB_MAJOR;
    result->minor_version = STUB_MINOR;
    result->revision_number = STUB_REVISION;
    if (find_box(imageData, width, height, mean, box) != 0) {
        return STAMP_NONE;
    }
    result->x1 = box[0];
    result->x2 = box[1];
    result->y1 = box[2];
    result->y2 = box[3];
    result->detectState = 1;
    return 0;
}
