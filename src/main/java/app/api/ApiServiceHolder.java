package app.api;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Holds the lazily created API service.
 */
public final class ApiServiceHolder {
    /**
     * Returns the single ApiService; the first call builds it through ServiceFactory and later
     * calls reuse that instance.
     */
    public static final ApiService getService() {
        return (ApiService) serviceLazy.getValue();
    }

    public static final Lazy serviceLazy = LazyKt.lazy(ServiceFactory.instance);

    public static final class ServiceFactory extends Lambda implements Function0 {

        public static final ServiceFactory instance = new ServiceFactory();

        public ServiceFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            // Asks the network client to build the service for the ApiService interface.
            return c7.ApiClient.create(ApiService.class);
        }
    }
}
