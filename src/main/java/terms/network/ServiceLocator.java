package terms.network;

import g.f_2;
import g.g_2;

import j.N;

public final class ServiceLocator
{
  public static final ServiceLocator INSTANCE = new ServiceLocator();
  /**
   * Neither is built at class load; serviceLazy reaches retrofitLazy through ServiceFactory.
   */
  private static final f_2 retrofitLazy = g_2.a(RetrofitFactory.INSTANCE);
  private static final f_2 serviceLazy = g_2.a(ServiceFactory.INSTANCE);
  
  private ServiceLocator() {}
  
  /**
   * Static bridge so ServiceFactory can reach the private loader.
   */
  public static final N access$loadRetrofit(ServiceLocator locator)
  {
    return locator.loadRetrofit();
  }
  
  private final N loadRetrofit()
  {
    return (N)retrofitLazy.getValue();
  }
  
  public final TermsService getTermsService()
  {
    return (TermsService)serviceLazy.getValue();
  }
}
