/*
 * Builds the Retrofit instance that ServiceLocator's lazy holder creates on first use, pointed at
 * the configured terms URL.
 */
package terms.network;

import android.util.Log;

import app.databinding.TermsAndConditions;

import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

final class RetrofitFactory
  extends Lambda<Retrofit>
  implements kotlin.jvm.functions.Function0<Retrofit>
{
  public static final RetrofitFactory INSTANCE = new RetrofitFactory();
  
  RetrofitFactory()
  {
    super(0);
  }
  
  @Override
  public final Retrofit invoke()
  {
    StringBuilder message = new StringBuilder();
    message.append("Retorfit initialized with url: ");
    message.append(TermsAndConditions.INSTANCE.getTermsUrl());
    Log.d("TermsService", message.toString());
    Retrofit.Builder builder = new Retrofit.Builder();
    // The URL is read once, when the lazy value is first built, so later changes to it don't reach
    // this Retrofit. Retrofit rejects a base URL whose path does not end in a slash.
    builder.baseUrl(TermsAndConditions.INSTANCE.getTermsUrl());
    builder.addConverterFactory(ScalarsConverterFactory.create());
    builder.addCallAdapterFactory(com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory.create());
    return builder.build();
  }
}
