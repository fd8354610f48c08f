package app.random;

import java.util.Random;

import app.lang.Checks;

public final class ThreadLocalRandomSource extends RandomBase {
	public final RandomStorage implStorage = new RandomStorage();

	@Override
	public Random getImpl() {
		// Each thread gets its own Random from the storage.
		Object value = this.implStorage.get();
		Checks.checkValue(value, "implStorage.get()");
		return (Random) value;
	}
	
}
