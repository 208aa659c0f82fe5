/*
 * Supplies version info in two ways: a shared default whose value is empty, or one built from the
 * package manager's record of the running app.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionProvider implements InfoProvider
{
	public static final AdInfo defaultInfo;

	static {
		AdInfo.Builder builder = AdInfo.newBuilder();
		builder.setValue("");
		defaultInfo = builder.V();
	}

	@Override
	public final AdInfo getVersionInfo() 	{
		return defaultInfo;
	}

	@Override
	public final AdInfo buildVersionInfo(Context context) throws PackageManager.NameNotFoundException {
		// Flag 0 asks for no extra package details. A NameNotFoundException reaches the caller
		// unchanged.
		PackageInfo packageInfo =
		context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		return  RequestFactory.createRequest(
		context, context.getPackageName(),
		Integer.toString( packageInfo.versionCode));
	}
}
