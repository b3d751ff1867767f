package com.garrolix.business.activities;

import static org.junit.Assert.fail;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper (its clock too, for layout frames) until the app reaches a state, at most 10 s. */
public final class Loop {

    private Loop() {
    }

    public static void until(BooleanSupplier condition) {
        // 400 rounds of 20 ms of looper time plus a 25 ms real sleep give about 10 s. The sleep
        // gives other threads time to answer.
        for (int i = 0; i < 400; i++) {
            // Advancing the clock also runs delayed posts and frame callbacks.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Lets pending answers arrive when nothing is expected to change. */
    public static void settle() {
        // Runs for about 1 s (40 × 25 ms) and checks no condition.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity the app started (from any of its screens). */
    public static Intent next() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The array lets the lambda keep it.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the exact runtime class, not its superclasses.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }
}
