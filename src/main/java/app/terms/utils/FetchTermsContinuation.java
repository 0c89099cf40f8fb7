/*
 * Holds the suspended state of fetchTermsAndPrivacy as a Kotlin coroutine continuation. The label
 * field tracks where to resume, and result receives the value the suspension resumed with.
 * invokeSuspend then re-enters fetchTermsAndPrivacy with this same object.
 */
package app.terms.utils;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "br.ufc.great.termsandconditionslib.utils.TermsAndConditionsChecker", f = "TermsAndConditionsChecker.kt", l = 41, m = "fetchTermsAndPrivacy")
final class FetchTermsContinuation
  extends kotlin.coroutines.jvm.internal.ContinuationImpl
{
  Object data;
  int label;
  Object result;
  final TermsAndConditionsChecker checker;
  
  FetchTermsContinuation(TermsAndConditionsChecker checker, kotlin.coroutines.Continuation completion)
  {
    super(completion);
    this.checker = checker;
  }
  
  @Override
  public final Object invokeSuspend(Object result)
  {
    this.result = result;
    // sign bit marks the call as a resumption
    this.label |= 0x80000000;
    return this.checker.fetchTermsAndPrivacy(this);
  }
}
