package com.mirotra.customer.core.common.network;

import com.google.gson.annotations.SerializedName;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Units a weighted item is sold in, with the name and abbreviation shown for each.
 */
public enum MeasureUnit {
    @SerializedName("kg")
    KG_KILOGRAM(R.string.measure_unit_kilogram, R.string.measure_unit_kilogram_abbr),

    @SerializedName("g")
    GRM_GRAM(R.string.measure_unit_gram, R.string.measure_unit_gram_abbr);

    public final int measurementRes;
    public final int abbreviationRes;

    MeasureUnit(int measurementRes, int abbreviationRes) {
        this.measurementRes = measurementRes;
        this.abbreviationRes = abbreviationRes;
    }
}
