package com.google.gson.internal.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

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
        // Same class proves Gson picked up the app's DateTypeAdapter at this name.
        assertSame(DateTypeAdapter.class, gson.getAdapter(Date.class).getClass());
        // A fixed instant, so the round trip is repeatable.
        Date date = new Date(1700000000000L);
        assertEquals(date, gson.fromJson(gson.toJson(date), Date.class));
        // A JSON null reads back as null, not as a Date.
        assertNull(gson.fromJson("null", Date.class));
    }
}
