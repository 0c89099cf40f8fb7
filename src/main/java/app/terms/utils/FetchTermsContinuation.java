package app.terms.utils;

@g.c.b.a.f_2(c = "br.ufc.great.termsandconditionslib.utils.TermsAndConditionsChecker", f = "TermsAndConditionsChecker.kt", l = 41, m = "fetchTermsAndPrivacy")
final class FetchTermsContinuation
  extends g.c.b.a.d_2
{
  Object data;
  int label;
  Object result;
  final TermsAndConditionsChecker this$0;
  
  FetchTermsContinuation(TermsAndConditionsChecker checker, g.c.e_2 completion)
  {
    super(completion);
    this.this$0 = checker;
  }
  
  @Override
  public final Object invokeSuspend(Object result)
  {
    this.result = result;
    // sign bit marks the call as a resumption
    this.label |= 0x80000000;
    // Re-enters fetchTermsAndPrivacy with this object so it resumes from the saved label instead
    // of starting over.
    return this.this$0.fetchTermsAndPrivacy(this);
  }
}
