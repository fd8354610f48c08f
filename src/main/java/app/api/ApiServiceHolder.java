package app.api;

import v5.i_2;

/**
 * Holds the lazily created API service.
 */
public final class ApiServiceHolder {
    /**
     * Returns the single ApiService; the first call builds it through ServiceFactory and later
     * calls reuse that instance.
     */
    public static final ApiService getService() {
        return (ApiService) serviceLazy.a();
    }

    public static final k5.e_2 serviceLazy = new k5.e_2(ServiceFactory.instance);

    public static final class ServiceFactory extends i_2 implements u5.a_2 {

        public static final ServiceFactory instance = new ServiceFactory();

        public ServiceFactory() {
            super(0);
        }

        @Override
        public Object b() {
            // Asks c7.b_2 to build the service for the ApiService interface.
            return (ApiService) c7.b_2.a(ApiService.class);
        }
    }
}
