package com.selvedex.parivaar;

import java.lang.reflect.Field;

/**
 * The DBHandlers keep their first instance in a static field, which outlives a Robolectric test;
 * dropping it gives each test the empty database of its own application.
 */
public final class FreshDatabases {

    public static void reset() throws Exception {
        for (Class<?> handler : new Class<?>[]{com.selvedex.parivaar.dbHandler.DBHandler.class, com.renrizo.ims.database.DBHandler.class}) {
            Field field = handler.getDeclaredField("dbHandler");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
