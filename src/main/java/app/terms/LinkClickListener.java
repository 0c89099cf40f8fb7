package app.terms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.text.StringsKt;

final class LinkClickListener implements View.OnClickListener
{
	final String url;
	final LinkObserver parent;

	@Override
	public final void onClick(View it)
	{
		// The dialog is dismissed before the browser view intent starts.
		this.parent.fragment.dismiss();
		Intent intent = new Intent("android.intent.action.VIEW");
		// The address is the part after the first double quote
		intent.setData(Uri.parse((String)StringsKt.split((CharSequence)this.url, new String[] {"\""}, false, 0).get(1)));
		// url must contain a double quote. Without one, split returns a single element and get(1)
		// throws IndexOutOfBoundsException.
		parent.fragment.startActivity(intent);
	}

	LinkClickListener(String $receiver, LinkObserver parent)
	{
		super();
		this.url = $receiver;
		this.parent = parent;
	}
}
