/*
 * Declares four Retrofit GET endpoints for terms and privacy texts and their versions. Each is
 * addressed by language, app name and package name relative to the base URL. Calls return Deferred
 * values for coroutines, and the scalars converter hands back each body as a raw string.
 * DefaultImpls holds static helpers that fill in the language from the device locale when a caller
 * leaves it out.
 */
package terms.network;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.http.Path;

import java.util.Locale;

import kotlinx.coroutines.Deferred;

public abstract interface TermsService
{
  @retrofit2.http.GET("privacy/{lang}/{appName}/{pkgName}")
  public abstract Deferred<String> getPrivacyAsync(@Path("lang") String lang, @Path("appName") String appName, @Path("pkgName") String pkgName);
  
  @retrofit2.http.GET("privacy/version/{lang}/{appName}/{pkgName}")
  public abstract Deferred<String> getPrivacyVersionAsync(@Path("lang") String lang, @Path("appName") String appName, @Path("pkgName") String pkgName);
  
  @retrofit2.http.GET("terms/{lang}/{appName}/{pkgName}")
  public abstract Deferred<String> getTermsAsync(@Path("lang") String lang, @Path("appName") String appName, @Path("pkgName") String pkgName);
  
  @retrofit2.http.GET("terms/version/{lang}/{appName}/{pkgName}")
  public abstract Deferred<String> getTermsVersionAsync(@Path("lang") String lang, @Path("appName") String appName, @Path("pkgName") String pkgName);
  
  public static final class DefaultImpls
  {
    /**
     * Bit 0 of mask marks lang as omitted. For example, with a default locale of pt_BR it becomes
     * "pt", giving the path privacy/pt/{appName}/{pkgName}.
     */
    public static Deferred getPrivacyAsync$default(TermsService service, String lang, String appName, String pkgName, int mask, Object handler)
    {
      if (handler == null)
      {
        if ((mask & 0x1) != 0)
        {
          Locale locale = Locale.getDefault();
          Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
          // getLanguage yields only the language code, so region variants such as en_US and en_GB
          // share one request path.
          lang = locale.getLanguage();
          Intrinsics.checkNotNullExpressionValue(lang, "Locale.getDefault().language");
        }
        return service.getPrivacyAsync(lang, appName, pkgName);
      }
      // Only a null handler is accepted; any other value signals a super call, which this helper
      // cannot serve.
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPrivacyAsync");
    }
    
    /**
     * Same default-language rule as getPrivacyAsync$default, applied to the privacy version path.
     */
    public static Deferred getPrivacyVersionAsync$default(TermsService service, String lang, String appName, String pkgName, int mask, Object handler)
    {
      if (handler == null)
      {
        if ((mask & 0x1) != 0)
        {
          Locale locale = Locale.getDefault();
          Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
          lang = locale.getLanguage();
          Intrinsics.checkNotNullExpressionValue(lang, "Locale.getDefault().language");
        }
        return service.getPrivacyVersionAsync(lang, appName, pkgName);
      }
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPrivacyVersionAsync");
    }
    
    /**
     * Same default-language rule, applied to the terms path.
     */
    public static Deferred getTermsAsync$default(TermsService service, String lang, String appName, String pkgName, int mask, Object handler)
    {
      if (handler == null)
      {
        if ((mask & 0x1) != 0)
        {
          Locale locale = Locale.getDefault();
          Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
          lang = locale.getLanguage();
          Intrinsics.checkNotNullExpressionValue(lang, "Locale.getDefault().language");
        }
        return service.getTermsAsync(lang, appName, pkgName);
      }
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTermsAsync");
    }
    
    /**
     * Same default-language rule, applied to the terms version path.
     */
    public static Deferred getTermsVersionAsync$default(TermsService service, String lang, String appName, String pkgName, int mask, Object handler)
    {
      if (handler == null)
      {
        if ((mask & 0x1) != 0)
        {
          Locale locale = Locale.getDefault();
          Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
          lang = locale.getLanguage();
          Intrinsics.checkNotNullExpressionValue(lang, "Locale.getDefault().language");
        }
        return service.getTermsVersionAsync(lang, appName, pkgName);
      }
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTermsVersionAsync");
    }
  }
}
