package terms.network;

import android.util.Log;

import app.databinding.TermsAndConditions;

import g.f.b.l;

import j.N;
import j.a.a.k;

final class RetrofitFactory
  extends l<N>
  implements g.f.a.a_2<N>
{
  public static final RetrofitFactory INSTANCE = new RetrofitFactory();
  
  RetrofitFactory()
  {
    super(0);
  }
  
  @Override
  public final N invoke()
  {
    // The URL is read each time this factory runs, not when the class loads; later changes apply
    // only to a new instance.
    StringBuilder message = new StringBuilder();
    message.append("Retorfit initialized with url: ");
    message.append(TermsAndConditions.INSTANCE.getTermsUrl());
    Log.d("TermsService", message.toString());
    N.a_2 builder = new N.a_2();
    // Same URL that was logged above.
    builder.a(TermsAndConditions.INSTANCE.getTermsUrl());
    builder.a(k.a());
    builder.a(d.d.a.a.a.a.c_2.a.a());
    return builder.a();
  }
}
