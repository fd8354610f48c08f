package com.google.gson.internal.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Date;

import org.junit.Test;

/**
 * The app's DateTypeAdapter takes the place of Gson's own class, so every Gson the app builds
 * (the API converter too) goes through it.
 */
public class DateTypeAdapterTest {

    @Test
    public void gsonBuildsWithTheAppsAdapterAndRoundTripsADate() {
        Gson gson = new Gson();
        assertSame(DateTypeAdapter.class, gson.getAdapter(Date.class).getClass());
        Date date = new Date(1700000000000L);
        assertEquals(date, gson.fromJson(gson.toJson(date), Date.class));
        assertNull(gson.fromJson("null", Date.class));
    }

    @Test
    public void isoFallbackParsesZonesAndRejectsGarbage() {
        Gson gson = new Gson();
        assertEquals(1704450030123L, gson.fromJson("\"2024-01-05T10:20:30.123Z\"", Date.class).getTime());
        assertEquals(1704450030000L - 2 * 3600_000L, gson.fromJson("\"2024-01-05T10:20:30+02:00\"", Date.class).getTime());
        try {
            gson.fromJson("\"2024-01-05T10:20\"", Date.class);
            fail();
        } catch (JsonSyntaxException expected) {
            assertTrue(expected.getCause().getMessage().contains("No time zone indicator"));
        }
    }
}
