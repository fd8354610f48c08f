/*
 * Kotlin Random backed by a java.util.Random kept per thread, so each thread draws from its own
 * instance.
 */
package app.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
	/**
	 * withInitial builds a fresh Random the first time each thread reads it.
	 */
	public final ThreadLocal<Random> implStorage = ThreadLocal.withInitial(Random::new);

	@Override
	public Random getImpl() {
		Object value = this.implStorage.get();
		Intrinsics.checkNotNullExpressionValue(value, "implStorage.get()");
		return (Random) value;
	}
	
}
