/*
 * Forwards a view click to an ItemClickCallback, together with the item position fixed at
 * construction.
 */
package terms.ui.listener;

import android.view.View;

public final class ClickListener
  implements View.OnClickListener
{
  final ClickListener.ItemClickCallback callback;
  /**
   * Captured once, so a moved item needs a new listener to report its new position.
   */
  final int position;
  
  public ClickListener(ClickListener.ItemClickCallback callback, int position)
  {
    this.callback = callback;
    this.position = position;
  }
  
  @Override
  public void onClick(View view)
  {
    this.callback.onItemClick(this.position, view);
  }
  
  public static abstract interface ItemClickCallback
  {
    public abstract void onItemClick(int position, View view);
  }
}
