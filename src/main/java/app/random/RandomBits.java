/*
 * Abstract source of random ints. Its shared DEFAULT instance reads from IMPL, the single platform
 * Random that Kotlin's platform implementations supply when this class loads.
 */
package app.random;

import java.io.Serializable;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.random.Random;

public abstract class RandomBits {

	public static final DefaultRandom DEFAULT = new DefaultRandom();
	public static final Random IMPL = PlatformImplementationsKt.IMPLEMENTATIONS.defaultPlatformRandom();

	abstract public int nextBits();

	// Delegates every call to the platform-provided implementation.
    public static final class DefaultRandom extends RandomBits implements Serializable {

		@Override
		public int nextBits() {
    		return RandomBits.IMPL.nextInt();
		}
    }

}
