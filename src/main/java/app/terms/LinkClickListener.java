package app.terms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
		// The address is the link's href value, with or without double quotes around it
		intent.setData(Uri.parse(this.url.replaceFirst("(?s)^.*?href=\"?([^\"> ]*).*$", "$1")));
		parent.fragment.startActivity(intent);
	}

	LinkClickListener(String url, LinkObserver parent)
	{
		super();
		this.url = url;
		this.parent = parent;
	}
}
