/*
 * Creates the TermsService implementation from the shared Retrofit instance; the first call here
 * also builds that Retrofit.
 */
package terms.network;

import kotlin.jvm.internal.Lambda;

final class ServiceFactory
  extends Lambda<TermsService>
  implements kotlin.jvm.functions.Function0<TermsService>
{
  public static final ServiceFactory INSTANCE = new ServiceFactory();
  
  ServiceFactory()
  {
    super(0);
  }
  
  @Override
  public final TermsService invoke()
  {
    return ServiceLocator.getRetrofit(ServiceLocator.INSTANCE).create(TermsService.class);
  }
}
