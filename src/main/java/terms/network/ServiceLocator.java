/*
 * Holds the app-wide Retrofit and TermsService. Each is built on first access through a Kotlin
 * lazy value whose default mode lets only one thread run the initializer.
 */
package terms.network;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Retrofit;

public final class ServiceLocator
{
  public static final ServiceLocator INSTANCE = new ServiceLocator();
  private static final Lazy retrofitLazy = LazyKt.lazy(RetrofitFactory.INSTANCE);
  private static final Lazy serviceLazy = LazyKt.lazy(ServiceFactory.INSTANCE);
  
  private ServiceLocator() {}
  
  public static final Retrofit getRetrofit(ServiceLocator locator)
  {
    return locator.loadRetrofit();
  }
  
  private final Retrofit loadRetrofit()
  {
    return (Retrofit)retrofitLazy.getValue();
  }
  
  /**
   * Callers get the same instance on every call.
   */
  public static final TermsService getTermsService()
  {
    return (TermsService)serviceLazy.getValue();
  }
}
