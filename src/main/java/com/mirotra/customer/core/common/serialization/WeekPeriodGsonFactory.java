/*
 * Converts opening periods between the server's week-relative second counts and the date fields
 * the DTO reads. On read, fromServerJson rewrites the incoming JSON object in place: it replaces
 * secondsInWeekFrom and secondsInWeekTo with ISO date strings under startDate and endDate. On
 * write, toServerJson strips startDate and endDate from the serialized DTO and puts back second
 * counts computed from its from and to dates. The read path adds AppConstants.WEEK_OFFSET_SECONDS
 * and the write path subtracts the same offset.
 */
package com.mirotra.customer.core.common.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mirotra.customer.core.common.AppConstants;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.network.misc.CustomizedTypeAdapterFactory;
import com.mirotra.customer.core.store.network.dtos.OpeningPeriodDto;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class WeekPeriodGsonFactory extends CustomizedTypeAdapterFactory<OpeningPeriodDto> {

    public WeekPeriodGsonFactory() {
        super(OpeningPeriodDto.class);
    }

    @Override
    protected void fromServerJson(JsonElement serverJson) {
        // A null or JSON-null element is left untouched. Otherwise both second keys must be
        // present as numbers.
        if (serverJson != null && !serverJson.isJsonNull()) {
            JsonObject object = serverJson.getAsJsonObject();

            long secondsInWeekFrom = object.get("secondsInWeekFrom").getAsLong();
            // For example, secondsInWeekFrom 3600 becomes a Date at (WEEK_OFFSET_SECONDS + 3600) *
            // 1000 ms, formatted as startDate. The source key is removed only after it has been
            // read.
            object.add("startDate", new JsonPrimitive(DisplayFormatter.formatIsoDate(new Date(TimeUnit.SECONDS.toMillis(AppConstants.WEEK_OFFSET_SECONDS + secondsInWeekFrom)))));
            object.remove("secondsInWeekFrom");

            long secondsInWeekTo = object.get("secondsInWeekTo").getAsLong();
            object.add("endDate", new JsonPrimitive(DisplayFormatter.formatIsoDate(new Date(TimeUnit.SECONDS.toMillis(AppConstants.WEEK_OFFSET_SECONDS + secondsInWeekTo)))));
            object.remove("secondsInWeekTo");
        }
    }

    @Override
    protected void toServerJson(OpeningPeriodDto src, JsonElement serverJson) {
        if (src != null) {
            serverJson.getAsJsonObject().remove("startDate");
            serverJson.getAsJsonObject().remove("endDate");

            // toSeconds truncates, so a from date with 500 ms past a whole second sends the same
            // count as that whole second.
            long secondsInWeekFrom = TimeUnit.MILLISECONDS.toSeconds(src.from.getTime()) - AppConstants.WEEK_OFFSET_SECONDS;
            serverJson.getAsJsonObject().add("secondsInWeekFrom", new JsonPrimitive(secondsInWeekFrom));

            long secondsInWeekTo = TimeUnit.MILLISECONDS.toSeconds(src.to.getTime()) - AppConstants.WEEK_OFFSET_SECONDS;
            serverJson.getAsJsonObject().add("secondsInWeekTo", new JsonPrimitive(secondsInWeekTo));
        }
    }
}
