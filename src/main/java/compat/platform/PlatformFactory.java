/*
 * Picks the default Random for the Kotlin standard library by Android SDK level. The level is read
 * through reflection, so the class also loads where android.os.Build is absent.
 */
package compat.platform;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class PlatformFactory extends kotlin.internal.jdk7.JDK7PlatformImplementations
{
    /**
     * Holder class: the reflective lookup runs once, on the first read of sdkInt, and its outcome
     * is then kept in that field.
     */
    public static final class SdkVersion
    {
        public static final Integer sdkInt;

        static
        {
            Integer version;
            try
            {
                Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (obj instanceof Integer)
                {
                    version = (Integer)obj;
                }
                else
                {
                    version = null;
                }
            }
            catch (Throwable e)
            {
                version = null;
            }
            // only a positive SDK level counts as known
            sdkInt = version != null && version.intValue() > 0 ? version : null;
        }
    }

    @Override
    public final Random defaultPlatformRandom()
    {
        Integer sdkInt = SdkVersion.sdkInt;
        // An unknown level, or one at or above 34, gets PlatformThreadLocalRandom; for example,
        // level 30 gets FallbackThreadLocalRandom.
        if (sdkInt == null || sdkInt.intValue() >= 34)
        {
            return new kotlin.random.jdk8.PlatformThreadLocalRandom();
        }
        return new FallbackThreadLocalRandom();
    }
}
