package terms.network;

import g.f.b.l;

final class ServiceFactory
  extends l<TermsService>
  implements g.f.a.a_2<TermsService>
{
  public static final ServiceFactory INSTANCE = new ServiceFactory();
  
  ServiceFactory()
  {
    super(0);
  }
  
  @Override
  public final TermsService invoke()
  {
    // Builds the service from the instance ServiceLocator holds in retrofitLazy.
    return ServiceLocator.access$loadRetrofit(ServiceLocator.INSTANCE).a(TermsService.class);
  }
}
